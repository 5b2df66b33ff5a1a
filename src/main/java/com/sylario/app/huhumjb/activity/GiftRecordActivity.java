/*
 * Lists gift records in a RecyclerView, loading them through GiftRecordModel.loadGiftRecord on
 * start and on each pull-to-refresh. The first successful response creates the GiftRecordAdapter
 * and configures the list; later responses hand the new list to that adapter. An empty list or a
 * failed request shows layout_null.
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.WrapContentLinearLayoutManager;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.GiftRecordAdapter;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.GiftRecordModel;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;

/**
 * 赠送记录
 */
public class GiftRecordActivity extends BaseActivity {
    public TextView header_title;
    public TwinklingRefreshLayout refreshLayout;

    public RecyclerView recyclerView;
    public RelativeLayout layout_null;
    /**
     * Page requested by initData. Nothing here changes it, so every load, including a refresh,
     * asks for page 1.
     */
    private int page = 1;//数据加载页数
    private GiftRecordAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.gift_record_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        header_title.setText("赠送记录");
        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
        refreshLayout.setEnableRefresh(true);// 可以刷新
        refreshLayout.setAutoLoadMore(false);//是否开启自动加载更多
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The refresh indicator is closed before the request is sent, so it does not wait
                // for the data to arrive.
                refreshLayout.finishRefreshing();
                initData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more only closes the footer and fetches nothing.
                refreshLayout.finishLoadmore();
            }
        });
        initData();
    }

    //加载数据
    private void initData() {
        GiftRecordModel giftRecordModel = new GiftRecordModel(this);
        giftRecordModel.loadGiftRecord(page, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // Raw list from the event. A null or empty list shows the empty layout, and the
                // list is still handed to the adapter either way.
                ArrayList dataList = (ArrayList) event.getmObj1();
                if (dataList != null && dataList.size() > 0) {
                    layout_null.setVisibility(View.GONE);
                } else
                    layout_null.setVisibility(View.VISIBLE);
                // The RecyclerView is set up only once, on the first response; later responses
                // reuse the same adapter and layout manager.
                if (adapter == null) {
                    adapter = new GiftRecordAdapter(dataList);
                    recyclerView.setNestedScrollingEnabled(false);//禁用嵌套滑动
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(GiftRecordActivity.this));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyData(dataList);
                }
            }

            @Override
            public void onException(String data) {
                // A failure shows the empty layout but leaves the adapter and any rows it already
                // holds untouched.
                layout_null.setVisibility(View.VISIBLE);//显示无数据
            }
        });
    }

    public void onClick(View view) {
        int vID = view.getId();
        // Only the back button is handled; any other id is ignored.
        if (vID == R.id.header_back) {
            finish();
        }
    }
}
