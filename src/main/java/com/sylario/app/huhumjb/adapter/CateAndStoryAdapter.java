/*
 * Renders a mixed list of album rows and story rows. Each item's "View" entry holds a layout
 * resource id, and that id chooses which branch binds the row. Items titled "故事" or "专辑" also get
 * heading margins on text_title. Click handlers write opentype, openvar and optionally opentag
 * into the item map itself before passing it to GoActivity, so those keys remain on the list data
 * afterwards. With the presenter constructors, the backing list is presenter.cate_and_story_ls.
 */
package com.sylario.app.huhumjb.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylario.app.EtxgsApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.dialog.LoginDialog;
import com.sylario.app.huhumjb.mvp.presenter.ActSearchPresenter;
import com.sylario.app.huhumjb.service.PlayMusicService;

import java.util.ArrayList;
import java.util.HashMap;

/**
* @className : CateAndStoryAdapter
*/

public class CateAndStoryAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * This stays null when the plain list constructor is used. convert checks it to decide whether
     * the first album row gets its own top margin.
     */
    public ActSearchPresenter mPresenter;
    /**
     * When true, each click adds an opentag key naming a search click.
     */
    public boolean fromSearch = false;

    public CateAndStoryAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.item_cate_and_story, data);
    }

    public CateAndStoryAdapter(ActSearchPresenter presenter) {
        super(R.layout.item_cate_and_story, presenter.cate_and_story_ls);
        mPresenter = presenter;
    }

    public CateAndStoryAdapter(ActSearchPresenter presenter, boolean fromSearch) {
        super(R.layout.item_cate_and_story, presenter.cate_and_story_ls);
        mPresenter = presenter;
        this.fromSearch = fromSearch;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        // Only these two exact title values get the heading treatment: left and top margins of x20
        // and the fixed heading text.
        if (item.containsKey("title") && MapUtils.getValue(item, "title").equals("故事")) {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int x20 = context.getResources().getDimensionPixelSize(R.dimen.x20);
            p.leftMargin = x20;
            p.topMargin = x20;
            helper.getView(R.id.text_title).setLayoutParams(p);
            helper.setText(R.id.text_title, "故事");
        } else if (item.containsKey("title") && MapUtils.getValue(item, "title").equals("专辑")) {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int x20 = context.getResources().getDimensionPixelSize(R.dimen.x20);
            p.leftMargin = x20;
            p.topMargin = x20;
            helper.getView(R.id.text_title).setLayoutParams(p);
            helper.setText(R.id.text_title, "专辑");
        }
        // A "View" value that is not numeric makes Integer.valueOf throw NumberFormatException.
        // Items matching neither layout id are left unbound.
        if (Integer.valueOf(MapUtils.getValue(item, "View")) == R.layout.item_class_theme) {
            helper.setVisible(R.id.img_delete, false);
            int x20 = context.getResources().getDimensionPixelSize(R.dimen.x20);
            int x25 = context.getResources().getDimensionPixelSize(R.dimen.x25);
            int x220 = context.getResources().getDimensionPixelSize(R.dimen.x220);
            // The separate first-row margin applies only when there is no presenter. The last-row
            // rule below applies in both cases.
            if (mPresenter == null) {
                if (position == 0) {
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, x220);
                    p.leftMargin = x25;
                    p.rightMargin = x25;
                    p.topMargin = x20;
                    helper.getView(R.id.layout_item).setLayoutParams(p);
                }
            }
                // With 5 items, position 4 is last and gets x20 top and bottom margins, plus x25
                // on each side.
                if (position==(data.size()-1)) {
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, x220);
                    p.leftMargin = x25;
                    p.rightMargin = x25;
                    p.bottomMargin = x20;
                    p.topMargin = x20;
                    helper.getView(R.id.layout_item).setLayoutParams(p);
                }
            helper.asBitmap(R.id.img_title, R.drawable.load_default_icon, MapUtils.getValue(item, "image"));
            helper.setText(R.id.text_title, MapUtils.getValue(item, "name"));
            helper.setText(R.id.text_story_num, "集数：" + MapUtils.getValue(item, "story_num"));
            helper.setText(R.id.text_view_num, "收听量：" + MapUtils.getValue(item, "views"));
            helper.setText(R.id.text_introduction, MapUtils.getValue(item, "introduction"));
            helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When getNetWorkState returns -1, the no-network toast is shown instead of
                    // navigating.
                    if (NetUtils.getNetWorkState(EtxgsApp.context) == -1) {
                        T.showShort(context, EtxgsApp.NetWorkStateNo);
                    } else {
                        // openvar takes cate_id when the item has one and falls back to id
                        // otherwise.
                        if (!item.containsKey("cate_id"))
                            item.put("openvar", MapUtils.getValue(item, "id"));
                        else
                            item.put("openvar", MapUtils.getValue(item, "cate_id"));
                        item.put("opentype", "theme");
                        if (fromSearch) {
                            item.put("opentag", "search_cate_click");
                        }
                        GoActivity.startActivity(context, item);
                    }
                }
            });
        } else if (Integer.parseInt(MapUtils.getValue(item, "View")) == R.layout.item_story) {
            // The playing story is matched by filename and its title is tinted orange, while other
            // rows get grey. With no current story, the title color is not set at all.
            if (PlayMusicService.story != null) {
                if (MapUtils.getValue(PlayMusicService.story, "filename").equals(MapUtils.getValue(item, "filename"))) {
                    helper.setTextColor(R.id.text_title, Color.parseColor("#f6a623"));
                } else {
                    helper.setTextColor(R.id.text_title, Color.parseColor("#515151"));
                }
            }
            helper.setVisible(R.id.img_down, false);
            helper.setImageUrl(R.id.img_title, MapUtils.getValue(item, "image"), R.drawable.load_default_icon, 2);
            helper.setText(R.id.text_title, MapUtils.getValue(item, "title"));
            helper.setText(R.id.text_view_num, MapUtils.getValue(item, "view_num"));
            // A null cate_name shows an empty line; otherwise it shows the album name in
            // book-title brackets.
            helper.setText(R.id.text_from_cate, MapUtils.getValue(item, "cate_name") == null ? "" : "来自专辑：《" + MapUtils.getValue(item, "cate_name") + "》");
            helper.setText(R.id.text_duration, MapUtils.getValue(item, "duration"));
            helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty sign, only items whose islogin is "0" open; any other value
                    // shows LoginDialog with "listen_trigger_login".
                    if (EtxgsApp.getSign().equals("")) {
                        if (MapUtils.getValue(item, "islogin").equals("0")) {
                            item.put("opentype", "story");
                            item.put("openvar", MapUtils.getValue(item, "id"));
                            if (fromSearch) {
                                item.put("opentag", "search_story_click");
                            }
                            GoActivity.startActivity(context, item);
                        } else {
                            LoginDialog loginDialog = new LoginDialog(context);
                            loginDialog.showTsDialog("listen_trigger_login");
                        }
                    } else {
                        // With a non-empty sign, the story opens without checking islogin.
                        item.put("opentype", "story");
                        item.put("openvar", MapUtils.getValue(item, "id"));
                        if (fromSearch) {
                            item.put("opentag", "search_story_click");
                        }
                        GoActivity.startActivity(context, item);
                    }
                }
            });
        }
    }
}
