/*
 * Shows a list of points records with an empty-state placeholder and pull-to-refresh. On create it
 * sets up the refresh layout and asks SignInModel for page pg. Each response either builds the
 * RecyclerView and adapter (first time) or passes the new list to the existing adapter. The view
 * fields are read right after super.onCreate returns, so they must be bound by then. The back
 * button's click arrives through onClick.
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
import com.sylario.app.huhumjb.adapter.SignInDetailAdapter;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.SignInModel;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;

public class SignInDetailActivity extends BaseActivity {

    public TextView header_title;
    public TwinklingRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RelativeLayout layout_null;

    /**
     * The page number sent with every request. It starts at 1 and nothing in this class changes
     * it, so a refresh reloads page 1 again.
     */
    private int pg = 1;
    /**
     * Null until the first response arrives. initData checks for null to choose between building
     * the list and updating it.
     */
    private SignInDetailAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.sign_in_detail_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        header_title.setText("积分明细");

        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more is accepted but finishes at once without fetching another page.
                refreshLayout.finishLoadmore();

            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The refresh indicator closes before the request is made. It does not wait for
                // the new data.
                refreshLayout.finishRefreshing();
                initData();
            }
        });


        initData();
    }


    private void initData() {
        new SignInModel(this).loadSignInDetailList(pg, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                ArrayList list = (ArrayList) event.getmObj1();
                // A null or empty list shows layout_null, and a non-empty one hides it. In both
                // cases the list then goes on to the adapter.
                if (list != null && list.size() > 0) {
                    layout_null.setVisibility(View.GONE);
                } else {
                    layout_null.setVisibility(View.VISIBLE);
                }
                if (adapter == null) {
                    adapter = new SignInDetailAdapter(list);
                    // The RecyclerView is configured only in this branch, so these settings are
                    // applied once, on the first response.
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(SignInDetailActivity.this));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyData(list);
                }
            }

            @Override
            public void onException(String message) {
                // On failure only the placeholder is shown. The adapter is not touched, so rows
                // from an earlier load stay in place.
                layout_null.setVisibility(View.VISIBLE);
            }
        });
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }
}
