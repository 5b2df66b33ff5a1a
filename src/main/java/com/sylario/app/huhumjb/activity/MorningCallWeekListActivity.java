/*
 * Shows the seven repeat-day choices on the "重复" screen as a list. initView sets up the refresh
 * layout with refresh off and load-more ending at once. initListData then builds one row per label
 * from the weeks array and hands the rows to MorningCallWeekListAdapter. The back button, wired by
 * the binding class, finishes the activity.
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.RecyclerAdapter.WrapContentLinearLayoutManager;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.MorningCallWeekListAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @des:重复
 */
public class MorningCallWeekListActivity extends BaseActivity {

    public TextView header_title;
    public TwinklingRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    // 无数据显示
    public RelativeLayout layout_null;

    /**
     * Created once in initListData; the seven rows do not change afterwards.
     */
    private MorningCallWeekListAdapter adapter;

    /**
     * Exactly seven labels, Monday first; initListData reads indices 0 to 6, the same count as the
     * day keys MorningCallActivity seeds.
     */
    private String[] weeks = {
        "每周一",
        "每周二",
        "每周三",
        "每周四",
        "每周五",
        "每周六",
        "每周日",
    };

    @Override
    public int getLayoutResId() {
        // Reuses the music list layout, which holds the header, refresh layout, list and
        // empty-state ids that the binding class requires.
        return R.layout.morning_call_music_list_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {

        header_title.setText("重复");

        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
        // Refresh is off and load-more finishes straight away, because the list is complete from
        // the start.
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

        // 星期列表项
        initListData();
    }

    private void initListData() {
        // Each row is a map with a single "name" key, and row position i holds weeks[i].
        ArrayList<HashMap<String, Object>> timeline = new ArrayList<>();
        HashMap<String, Object> newRow;
        for (int i = 0; i < 7; i++) {
            newRow = new HashMap<>();
            newRow.put("name", weeks[i]);
            timeline.add(i, newRow);
        }

        adapter = new MorningCallWeekListAdapter(timeline);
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
