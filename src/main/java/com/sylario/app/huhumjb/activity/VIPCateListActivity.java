/*
 * Shows a one-screen list of category entries. On creation it sets the title, shows a progress
 * dialog, configures the pull-to-refresh container, then requests the list once and fills a
 * RecyclerView in the callback. Refresh and load-more gestures only end their animations and never
 * request again. The empty-state layout follows whether the reply carried any rows, and the back
 * button closes the screen.
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.CateAndStoryAdapter;
import com.sylario.app.huhumjb.dialog.DialogProgress;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.SearchModel;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class VIPCateListActivity extends BaseActivity {
    //绑定头部标题 返回按钮
    public TextView header_title;
    //绑定刷新控件
    public TwinklingRefreshLayout refreshLayout;
    //绑定数据列表控件
    public RecyclerView recyclerView;
    //绑定空数据提示
    public RelativeLayout layout_null;
    /**
     * Built anew in each successful callback from the reply's rows; stays null until the first
     * reply arrives.
     */
    public CateAndStoryAdapter cateAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.user_vip_list_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView dereferences header_title, refreshLayout, recyclerView and layout_null
        // directly, so they must already be bound when super.onCreate returns.
        initView();
    }

    /**
     * 初始化界面 数据
     */
    private void initView() {
        //初始化标题
        header_title.setText("精品故事");

        //添加一个进度框
        dialogProgress = new DialogProgress(this);
        dialogProgress.showTsDialog("加载中...");

        //下拉刷新和上拉加载的设置
        SinaRefreshView refreshView = new SinaRefreshView(this);
        refreshLayout.setHeaderView(refreshView);
        refreshLayout.setBottomView(new LoadingView(this));
        refreshLayout.setAutoLoadMore(false);
        RefreshListenerAdapter mRefreshListenerAdapter = new RefreshListenerAdapter() {
            //下拉刷新中
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishRefreshing();
            }

            //上拉加载中
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        };
        refreshLayout.setOnRefreshListener(mRefreshListenerAdapter);

        SearchModel model = new SearchModel(this);
        // Both callbacks dismiss the progress dialog shown above: on failure before the
        // empty-state layout is shown, on success after the adapter is attached. The failure path
        // never creates an adapter.
        model.loadClassCate("42", new AppPostListener() {
            @Override
            public void onException(String msg) {
                dialogProgress.dismiss();
                layout_null.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCompletion(TestEvent event) {
                layout_null.setVisibility(View.GONE);
                //获取数据中心返回的数据
                ArrayList<HashMap<String, Object>> datas = (ArrayList<HashMap<String, Object>>) event.getmObj1();
                if (datas != null && datas.size() > 0) {
                    layout_null.setVisibility(View.GONE);

                    HashMap<String, Object> m0 = new HashMap<>();
                    m0.put("title", "专辑");
                    m0.put("View", R.layout.item_class_title);
                    // Each row map is tagged in place with the layout id item_class_theme under
                    // the key "View", so the adapter receives the same map objects with that extra
                    // entry.
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).put("View", R.layout.item_class_theme);
                    }
                } else {
                    layout_null.setVisibility(View.VISIBLE);
                }
                // This also runs for an empty or null reply, so the adapter is created with
                // whatever datas holds, including null.
                cateAdapter = new CateAndStoryAdapter(datas);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(VIPCateListActivity.this));
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(cateAdapter);
                dialogProgress.dismiss();
            }
        });
    }


    public void onClick(View view) {
        // Only the back button is handled; any other view passed in is ignored.
        if (view.getId() == R.id.header_back) {
            finish();
        }
    }

}
