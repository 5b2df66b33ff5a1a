/*
 * Shows a list of VIP detail records, one page per request. initView sets up the title and the
 * pull-to-refresh container, reads a type code from the launching intent, then calls initData;
 * each pull-down calls initData again with the same page and type. The adapter is created on the
 * first successful reply and reused afterwards, receiving later replies through notifyData. The
 * empty-state layout is shown whenever a reply has no rows or the request fails.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.WrapContentLinearLayoutManager;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.VipDetailListAdapter;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.VipModel;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class VIPDetailListActivity extends BaseActivity {
    //绑定头部标题 返回按钮
    public TextView header_title;
    //绑定刷新控件
    public TwinklingRefreshLayout refreshLayout;
    //绑定数据列表控件
    public RecyclerView recyclerView;
    //绑定空数据提示
    public RelativeLayout layout_null;

    /**
     * Null until the first successful reply. Whether it is null decides if initData attaches a new
     * adapter or passes rows to the existing one.
     */
    private VipDetailListAdapter adapter;

    //定义请求参数
    private int pg = 1;
    /**
     * pg is never changed in this class, so every request, refreshes included, asks for page 1.
     * type starts at 0 and is replaced by the intent's "type" extra before the first request.
     */
    private int type = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.vip_detail_list_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences the bound view fields, so binding must be complete by the time
        // super.onCreate returns.
        initView();
    }

    /**
     * 初始化界面 数据
     */
    private void initView() {
        //初始化标题
        header_title.setText("VIP获取明细");

        //下拉刷新和上拉加载的设置
        SinaRefreshView refreshView = new SinaRefreshView(this);
        refreshLayout.setHeaderView(refreshView);
        refreshLayout.setBottomView(new LoadingView(this));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setAutoLoadMore(false);
        RefreshListenerAdapter mRefreshListenerAdapter = new RefreshListenerAdapter() {
            //下拉刷新中
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The refresh spinner is closed before the new request starts, so it does not wait
                // for the reply.
                refreshLayout.finishRefreshing();
                initData();
            }

            //上拉加载中
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Load-more only ends its animation; no next page is requested.
                refreshLayout.finishLoadmore();
            }
        };
        refreshLayout.setOnRefreshListener(mRefreshListenerAdapter);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves type at 0; a null intent skips the read entirely.
            type = intent.getIntExtra("type", 0);
        }
        initData();
    }

    //请求数据方法
    private void initData() {
        // A new model is created for every request; the callbacks below update the views when it
        // completes.
        VipModel model = new VipModel(this);
        model.loadVipDetailList(pg, type, new AppPostListener() {
            @Override
            public void onException(String msg) {
                // On failure only the empty-state layout is shown; the adapter and any rows it
                // already holds are left as they are.
                layout_null.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCompletion(TestEvent event) {
                //获取数据中心返回的数据
                ArrayList<HashMap<String, Object>> datas = (ArrayList<HashMap<String, Object>>) event.getmObj1();
                //根据是否有数据 设置界面提示是否显示
                if (datas != null && datas.size() > 0) {
                    layout_null.setVisibility(View.GONE);
                } else {
                    layout_null.setVisibility(View.VISIBLE);
                }

                // On the first reply the list is configured and the adapter attached once. Later
                // replies go to notifyData, even when empty or null.
                if (adapter == null) {
                    adapter = new VipDetailListAdapter(datas);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(VIPDetailListActivity.this));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyData(datas);
                }
            }
        });
    }


    public void onClick(View view) {
        if (view.getId() == R.id.header_back) {
            finish();
        }
    }

}
