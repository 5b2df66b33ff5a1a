/*
 * Shows the ringtone names from Contexts.musics as a list on the "选择闹铃" screen. initView sets up
 * the refresh layout so pull-down refresh is off and load-more ends at once. initListData then
 * builds one row per name and hands the rows to MorningCallMusicListAdapter. The back button,
 * wired by the binding class, finishes the activity.
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.RecyclerAdapter.WrapContentLinearLayoutManager;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.MorningCallMusicListAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @des:音乐
 */
public class MorningCallMusicListActivity extends BaseActivity {

    public TextView header_title;
    public TwinklingRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    // 无数据显示
    public RelativeLayout layout_null;

    /**
     * Created once in initListData over a list whose content does not change afterwards.
     */
    private MorningCallMusicListAdapter adapter;
    @Override
    public int getLayoutResId() {
        return R.layout.morning_call_music_list_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {

        header_title.setText("选择闹铃");

        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
        // Refresh is off and the load-more callback finishes straight away, because every row is
        // present from the start.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setAutoLoadMore(true);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {}
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // 上拉加载更多
                refreshLayout.finishLoadmore();
            }
        });

        // 铃声列表项
        initListData();
    }

    private void initListData() {
        // Each row is a map with a single "name" key, in the order of Contexts.musics, so row
        // position i matches index i of that array, the same index MorningCallActivity clamps and
        // displays.
        ArrayList<HashMap<String, Object>> timeline = new ArrayList<>();
        HashMap<String, Object> newRow;
        for (int i = 0; i < Contexts.musics.length; i++) {
            newRow = new HashMap<>();
            newRow.put("name", Contexts.musics[i]);
            timeline.add(i, newRow);
        }

        adapter = new MorningCallMusicListAdapter(timeline);
        // With nested scrolling off, the list does not take part in scrolling shared with an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Only the back button is handled; any other id does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
