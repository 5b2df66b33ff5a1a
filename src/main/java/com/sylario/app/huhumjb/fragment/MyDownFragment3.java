/*
 * Shows the in-progress download rows stored under key "2-3", with a top bar to start or pause all
 * downloads and to delete them all. onCreateView registers on EventBus, binds the views, and
 * builds the adapter before setting up the bar, because initDownTop reads the adapter's list. The
 * static downTag holds the play or pause state. initDownTop derives it from the database, and the
 * play click flips it and calls DownUtils. onMessage passes progress events to MyDowningAdapter
 * and updates the empty state.
 */
package com.sylario.app.huhumjb.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.DownUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.MyDowningAdapter;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDownFragment3 extends HeaderViewPagerFragment {

    public static MyDownFragment3 newInstance() {
        return new MyDownFragment3();
    }

    @BindView(R.id.layout_down_top)
    public RelativeLayout layout_down_top;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.layout_default)
    public RelativeLayout layout_default;
    private Unbinder unbinder;


    @BindView(R.id.layout_down_play)
    public LinearLayout layout_down_play;
    @BindView(R.id.layout_down_delete)
    public LinearLayout layout_down_delete;

    @BindView(R.id.img_down_play)
    public ImageView img_down_play;
    @BindView(R.id.img_down_delete)
    public ImageView img_down_delete;

    @BindView(R.id.text_down_play)
    public TextView text_down_play;

    private MyDowningAdapter myDowningAdapter;
    /**
     * Static, so every instance and the click handler share one value; 1 goes with the pause icon
     * and a click that stops, 0 with the play icon and a click that starts.
     */
    public static int downTag = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View rootView = inflater.inflate(R.layout.item_mydown3, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The order matters: initRecyclerView creates myDowningAdapter, which initDownTop
        // dereferences at once and the play handler at click time, so running them first would
        // throw a NullPointerException.
        initRecyclerView();
        initDownTop();
        initStartOrPause();
        initDelete();
        return rootView;
    }

    /**
     * 开始暂停全部
     */
    private void initStartOrPause() {
        layout_down_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows the click only passes a prompt to T.showShort and leaves downTag
                // unchanged.
                if (myDowningAdapter.data != null && myDowningAdapter.data.size() > 0) {
                    // Each click flips downTag: from 1 it sets 0, shows the play icon and
                    // start-all label and stops DownUtils; from 0 it does the reverse and starts
                    // DownUtils with the context.
                    if (MyDownFragment3.downTag == 1) {
                        MyDownFragment3.downTag = 0;
                        img_down_play.setImageResource(R.mipmap.ic_play1_no);
                        text_down_play.setText("全部开始");
                        DownUtils.stop();
                    } else {
                        MyDownFragment3.downTag = 1;
                        img_down_play.setImageResource(R.mipmap.ic_pause1_no);
                        text_down_play.setText("全部暂停");
                        DownUtils.start(getContext());

                    }
                } else {
                    T.showShort(getContext(), "请先添加下载");
                }
            }
        });
    }

    /**
     * 全部删除
     */
    private void initDelete() {
        layout_down_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownUtils.stop();

                OrmliteUtils.deleteDownLoading();
                // The adapter is cleared only if it exists and has rows; the database delete runs
                // either way.
                if (myDowningAdapter != null) {
                    if (myDowningAdapter.data.size() > 0) {
                        myDowningAdapter.data.clear();
                        myDowningAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(TestEvent event) {
        // A null event returns at once; a message matches at most one branch below.
        if (event == null) {
            return;
        }
        if (event.getmMsg().equals("UI_DOWN_START")) {
            HashMap<String, Object> map = (HashMap<String, Object>) event.getmObj1();
            if (myDowningAdapter != null) {
                myDowningAdapter.down(map);
            }
        }
        if (event.getmMsg().equals("UI_DOWN_LOADING")) {
            HashMap<String, Object> map = (HashMap<String, Object>) event.getmObj1();
            if (myDowningAdapter != null) {
                myDowningAdapter.loading(map);
            }
        }
        if (event.getmMsg().equals("UI_DOWN_END")) {
            HashMap<String, Object> map = (HashMap<String, Object>) event.getmObj1();
            if (myDowningAdapter != null) {
                myDowningAdapter.removed(map);
                // After a row ends, the bar is recomputed from the database, and when the list
                // empties the bar hides and the empty state shows.
                initDownTop();
                if (myDowningAdapter.data.size() < 1) {
                    layout_down_top.setVisibility(View.GONE);
                    layout_default.setVisibility(View.VISIBLE);
                }
            }
        }

        // The delete branch removes the row and updates the empty state but leaves downTag and the
        // bar label as they were.
        if (event.getmMsg().equals("UI_DOWN_DELETE")) {
            HashMap<String, Object> map = (HashMap<String, Object>) event.getmObj1();
            if (myDowningAdapter != null) {
                myDowningAdapter.removed(map);
                if (myDowningAdapter.data.size() < 1) {
                    layout_down_top.setVisibility(View.GONE);
                    layout_default.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initDownTop() {
        // With rows listed, the result depends only on whether findDown("2") returns a list: "2"
        // non-null with "3" null gives 1 and the pause icon, while "2" null with "3" non-null
        // gives 0 and the play icon. With no rows listed it is always 0.
        if (myDowningAdapter.data != null && myDowningAdapter.data.size() > 0) {
            if (OrmliteUtils.findDown("2") == null && OrmliteUtils.findDown("3") == null) {
                downTag = 0;
                img_down_play.setImageResource(R.mipmap.ic_play1_no);
                text_down_play.setText("全部开始");
            } else if (OrmliteUtils.findDown("2") != null && OrmliteUtils.findDown("3") != null) {
                downTag = 1;
                img_down_play.setImageResource(R.mipmap.ic_pause1_no);
                text_down_play.setText("全部暂停");
            } else if (OrmliteUtils.findDown("2") != null && OrmliteUtils.findDown("3") == null) {
                downTag = 1;
                img_down_play.setImageResource(R.mipmap.ic_pause1_no);
                text_down_play.setText("全部暂停");
            } else if (OrmliteUtils.findDown("2") == null && OrmliteUtils.findDown("3") != null) {
                downTag = 0;
                img_down_play.setImageResource(R.mipmap.ic_play1_no);
                text_down_play.setText("全部开始");
            } else {
                downTag = 0;
                img_down_play.setImageResource(R.mipmap.ic_play1_no);
                text_down_play.setText("全部开始");
            }

        } else {
            downTag = 0;
            img_down_play.setImageResource(R.mipmap.ic_play1_no);
            text_down_play.setText("全部开始");
        }
    }

    public void initRecyclerView() {
        // A null result becomes an empty list, so the adapter always holds a list and the size
        // checks elsewhere never meet null.
        ArrayList<HashMap<String, Object>> data2 = OrmliteUtils.findDown("2-3");
        if (data2 == null) {
            data2 = new ArrayList<HashMap<String, Object>>();
        }
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        // The top bar and the empty-state layout are shown as opposites: no rows hides the bar and
        // shows the empty state.
        if (data2.size() < 1) {
            layout_down_top.setVisibility(View.GONE);
            layout_default.setVisibility(View.VISIBLE);
        } else {
            layout_down_top.setVisibility(View.VISIBLE);
            layout_default.setVisibility(View.GONE);
        }
        myDowningAdapter = new MyDowningAdapter(data2);
        recyclerView.setAdapter(myDowningAdapter);

    }


    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Unregistering here pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(MyDownFragment3.this);
    }
}
