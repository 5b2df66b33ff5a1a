/*
 * Screen for picking stories of one category to download in pages of up to 50. It implements
 * ActDownView, so its init methods fill the header, the range title and a list whose DownAdapter
 * wraps one page of the presenter's storyList. The select-all box, the download button and the
 * delete events all act on that adapter. Tapping the range row opens a popup grid with one entry
 * per 50 stories, built from the first story's story_num. The download button asks for storage
 * write permission before it queues the checked items with DownUtils.
 */
package com.sylario.app.huhumjb.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.base.BaseMvpActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Glide.LinearSpacingItemDecoration;
import com.sylario.app.base.Glide.SpaceItemDecoration;
import com.sylario.app.base.Utils.DownUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.DownAdapter;
import com.sylario.app.huhumjb.adapter.StoryNumSelectAdapter;
import com.sylario.app.huhumjb.dialog.SelectWhiteDialog;
import com.sylario.app.huhumjb.mvp.presenter.ActDownPresenter;
import com.sylario.app.huhumjb.mvp.view.ActDownView;
import com.sylario.app.widget.view.PopupWindowHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * mPresenter comes from createPresenter through BaseMvpActivity. The header, the range popup and
 * the paging all read its storyList, and the header and popup use entry 0, so that list must not
 * be empty when they run.
 */
public class DownActivity extends BaseMvpActivity<ActDownView, ActDownPresenter> implements ActDownView {
    @BindView(R.id.header_title)
    public TextView header_title;
    @BindView(R.id.header_text_right)
    public TextView header_text_right;
    @BindView(R.id.text_story_num)
    public TextView text_story_num;
    @BindView(R.id.text_select)
    public TextView text_select;
    @BindView(R.id.layout_select)
    public LinearLayout layout_select;
    @BindView(R.id.checkBox)
    public CheckBox checkBox;
    @BindView(R.id.rv_story_ls)
    public RecyclerView rv_story_ls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.onCreate();
    }

    @Override
    protected ActDownPresenter createPresenter() {
        // Passes this activity to the presenter as the ActDownView it works with.
        return new ActDownPresenter(this);
    }

    @Override
    public void onMessage(TestEvent event) {
        super.onMessage(event);
        // Any of the four delete messages makes the current page rebuild its rows. An adapter with
        // no rows is left alone, so an empty page is not refreshed.
        if (event.getmMsg().equals("UI_DOWN_DELETE") ||
                event.getmMsg().equals("UI_DOWN_DELETE_CATE") ||
                event.getmMsg().equals("UI_DOWN_DELETE_LOADING") ||
                event.getmMsg().equals("UI_DOWN_DELETE_ALL")) {
            if (downAdapter.data != null && downAdapter.data.size() > 0) {
                // initData runs before notifyDataSetChanged so the redraw sees the rebuilt rows.
                downAdapter.initData();
                downAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initHeader() {
        // The title is cate_name of the first story, so storyList needs at least one entry here.
        // The right header button shown below opens MyDownActivity in onClick.
        header_title.setText(MapUtils.getValue(mPresenter.storyList.get(0), "cate_name"));
        header_text_right.setText("我的下载");
        header_text_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void initSelectTitle(String storyNum, String start, String end) {
        text_story_num.setText(storyNum);
        // start and end are shown as given inside the range label. For example, 51 and 100 show
        // the 51～100 range.
        text_select.setText("选集（" + start + "～" + end + "）");
    }

    /**
     * Adapter for the page now shown. It is null until initStoryList runs, which is why the click
     * handlers and initCheckBox check it first. Each page switch replaces it.
     */
    private DownAdapter downAdapter;
    /**
     * Grid inside the range popup; it is reassigned each time the popup opens.
     */
    private RecyclerView rv_story_num_ls;

    @Override
    public void initStoryList(Integer position) {
        ArrayList<HashMap<String, Object>> storyList = new ArrayList<>();
        if (position == null) {
            // With 50 or more stories only indices 0 to 49 are copied. With fewer, the presenter's
            // own list reference goes to the adapter, not a copy.
            if (mPresenter.storyList.size() >= 50) {
                ArrayList<HashMap<String, Object>> temp = new ArrayList<>();
                for (int i = 0; i < mPresenter.storyList.size(); i++) {
                    HashMap<String, Object> map = mPresenter.storyList.get(i);
                    if (i <= 49) {
                        temp.add(map);
                    }
                }
                storyList = temp;
            } else {
                storyList = mPresenter.storyList;
            }
        } else {
            //计算start~end
            ArrayList<HashMap<String, Object>> temp = new ArrayList<>();
            for (int i = position - 1; i < mPresenter.storyList.size(); i++) {
                // The upper bound caps the page at 50 entries. The lower bound always holds, since
                // i starts at position - 1.
                if (i >= (position - 1) & i < ((position - 1) + 50)) {
                    temp.add(mPresenter.storyList.get(i));
                }
            }
            storyList = temp;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        LinearSpacingItemDecoration decoration = new LinearSpacingItemDecoration(0);
        rv_story_ls.addItemDecoration(decoration);
        rv_story_ls.setHasFixedSize(true);
        rv_story_ls.setLayoutManager(layoutManager);
        // The new adapter replaces downAdapter, which the checkbox, download and delete handlers
        // use from then on.
        downAdapter = new DownAdapter(storyList, mPresenter);
        rv_story_ls.setAdapter(downAdapter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_down;
    }

    @Override
    public void initCheckBox() {
        // Unchecks select-all and empties the adapter's checked list. It does nothing before an
        // adapter exists, and it skips the clear once a download has set checkList to null.
        if (downAdapter != null) {
            checkBox.setChecked(false);
            if (downAdapter.checkList != null) {
                downAdapter.checkList.clear();
            }
        }
    }

    @OnClick({R.id.header_back, R.id.header_text_right, R.id.layout_select, R.id.text_down, R.id.layout_checkbox})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                this.finish();
                break;
            case R.id.header_text_right:
                Intent intent = new Intent(DownActivity.this, MyDownActivity.class);
                // The cate map and story list are copied from the DownActivity keys to the
                // MyDownActivity keys before startActivity, so the next screen can read them under
                // its own names.
                Data.putData("MyDownActivity-cateMap", Data.getObjectMap("DownActivity-cateMap"));
                Data.putData("MyDownActivity-storyList", Data.getList("DownActivity-storyList"));
                intent.putExtra("tag", "批量下载");
                startActivity(intent);
                break;
            case R.id.layout_checkbox:
                if (downAdapter != null) {
                    // The row toggles the box itself and pushes the box's new state to every item,
                    // so the box decides whether everything is selected.
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        downAdapter.setCheckAllItem(false);
                    } else {
                        checkBox.setChecked(true);
                        downAdapter.setCheckAllItem(true);
                    }
                }
                break;
            case R.id.text_down:
                // If there is no adapter, nothing is checked, or a previous download has nulled
                // checkList, a hint toast is shown and nothing is queued.
                if (downAdapter == null || downAdapter.checkList == null || downAdapter.checkList.size() <= 0) {
                    T.showShort(this, "请选择未下载的音频！");
                    return;
                }
                Acp.getInstance(DownActivity.this)
                        .request(new AcpOptions.Builder()
                                        .setPermissions(
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        ).build(),
                                new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        // Order matters here. The checked items are queued and the
                                        // download thread is started, then the adapter marks that
                                        // same list, and only then is checkList set to null. A
                                        // second tap therefore hits the empty check above until a
                                        // new selection list exists.
                                        DownUtils.addDownList(downAdapter.checkList);
                                        DownUtils.startDownThread(DownActivity.this, new SelectWhiteDialog(DownActivity.this, null));
                                        downAdapter.startDown(downAdapter.checkList);
                                        downAdapter.checkList = null;
                                        T.showShort(DownActivity.this, "已添加到下载列表中");
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions) {
                                        T.showShort(DownActivity.this, "请");
                                    }
                                });
                break;
            case R.id.layout_select:
                // A fresh popup is built on every tap, full width and as tall as its content, and
                // anchored under the range row.
                View view1 = LayoutInflater.from(this).inflate(R.layout.ppw_story_num_select, null);
                popupWindowHelper = new PopupWindowHelper(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        R.style.Animation_Open50, true);
                popupWindowHelper.showAsDropDown(layout_select, 0, 0);
                popupWindowHelper.setOnDismissListener(new PopupWindowHelper.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupWindowHelper.dismiss();
                    }
                });
                rv_story_num_ls = view1.findViewById(R.id.rv_story_num_ls);
                //支持布局控制的GridLayoutManager
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4) {//设置垂直滚动是否可用
                    @Override
                    public boolean canScrollVertically() {
                        //禁止上下滚动
                        return false;
                    }
                };

                // Left, right, top and column gaps all use the same x20 dimension.
                SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration.Builder()
                        .setLeftEdge((int) getResources().getDimension(R.dimen.x20)).setRightEdge((int) getResources().getDimension(R.dimen.x20))
                        .setTopEdge((int) getResources().getDimension(R.dimen.x20))
                        .setHSpace((int) getResources().getDimension(R.dimen.x20))
                        .build();
                rv_story_num_ls.setHasFixedSize(true);
                rv_story_num_ls.addItemDecoration(spaceItemDecoration);
                rv_story_num_ls.setLayoutManager(gridLayoutManager);

                //初始化数据
                HashMap<String, Object> story = mPresenter.storyList.get(0);
                //判断story_num<50集 or story_num>50
                int pageCount = 0;
                // pageCount is story_num divided by 50, rounded up, and at least 1. So 30 gives 1
                // and 100 gives 2, while 120 gives 2 and then 3 because 100 < 120. A missing
                // story_num reads as 0 and still yields one page.
                if (Integer.parseInt(MapUtils.getValue(story, "story_num", "0")) < 50) {
                    pageCount = 1;
                } else {
                    pageCount = (Integer.parseInt(MapUtils.getValue(story, "story_num", "0")) / 50);
                    L.i("=====================" + pageCount);
                    if (pageCount * 50 < Integer.parseInt(MapUtils.getValue(story, "story_num", "0"))) {
                        pageCount = pageCount + 1;
                    }
                    L.i("=====================" + pageCount);
                }
                ArrayList<HashMap<String, Object>> list = new ArrayList<>();
                // One map per page, holding the label under story_num and the integer start and
                // end.
                for (int i = 0; i < pageCount; i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    if (i == 0) {
                        if (Integer.parseInt(MapUtils.getValue(story, "story_num", "0")) < 50) {
                            int start = (i * 50) + 1;
                            int end = Integer.valueOf(MapUtils.getValue(story, "story_num", "0"));
                            map.put("story_num", start + "～" + end);
                            map.put("start", start);
                            map.put("end", end);
                        } else {
                            int start = (i * 50) + 1;
                            int end = (i + 1) * 50;
                            map.put("story_num", start + "～" + end);
                            map.put("start", start);
                            map.put("end", end);
                        }
                    }
                    // Page i covers i*50+1 to (i+1)*50, except the last page, which ends at
                    // story_num. For 120 stories this gives 1～50, 51～100 and 101～120; for 30
                    // stories it gives the single page 1～30.
                    if (i == pageCount - 1) {
                        int start = (i * 50) + 1;
                        int end = Integer.valueOf(MapUtils.getValue(story, "story_num"));
                        map.put("story_num", start + "～" + end);
                        map.put("start", start);
                        map.put("end", end);
                    } else {
                        int start = (i * 50) + 1;
                        int end = (i + 1) * 50;
                        map.put("story_num", start + "～" + end);
                        map.put("start", start);
                        map.put("end", end);
                    }
                    list.add(map);
                }
                // The range adapter gets the page maps and the presenter; each item carries the
                // start and end of its page.
                StoryNumSelectAdapter storyNumSelectAdapter = new StoryNumSelectAdapter(list, mPresenter);
                rv_story_num_ls.setAdapter(storyNumSelectAdapter);
                break;
        }
    }
}
