/*
 * Shows feedback records in a pull-to-refresh list, with an empty-state view. onCreate only
 * configures the refresh layout; data is fetched in onResume and again on each pull through
 * UserModel.loadFeedBackRecord. The first non-empty result creates the adapter and wires the
 * RecyclerView, and later ones go through notifyData. An empty result or an error shows
 * layout_null.
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.WrapContentLinearLayoutManager;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.FeedBackAdapter;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.UserModel;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;

public class FeedBackListActivity extends BaseActivity {
    @BindView(R.id.header_title)
    public TextView header_title;
    @BindView(R.id.refreshLayout)
    public TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.layout_null)
    public RelativeLayout layout_null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        header_title.setText("反馈记录");
        // Pull-down refresh is on and automatic load-more is off. onLoadMore only closes its
        // footer, because no paging is done.
        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The spinner closes at once, before the reload returns, so it never waits on the
                // request.
                refreshLayout.finishRefreshing();
                initData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void initData() {
        // A new UserModel bound to this activity is made for each load.
        UserModel userModel = new UserModel(this);
        userModel.loadFeedBackRecord(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // The result is read as a raw ArrayList from the event's first object. Null and
                // empty are handled the same way.
                ArrayList data = (ArrayList) event.getmObj1();
                if (data != null && data.size() > 0){
                    layout_null.setVisibility(View.GONE);
                    // The RecyclerView is configured only on the first non-empty result; later
                    // results reuse the adapter.
                    if (adapter == null) {
                        adapter = new FeedBackAdapter(data);
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(FeedBackListActivity.this));
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(adapter);
                    }else{
                        adapter.notifyData(data);
                    }
                }else{
                    // Only the empty view changes here; rows from an earlier load stay in the
                    // adapter.
                    layout_null.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onException(String message) {
                layout_null.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.header_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                this.finish();
                break;
        }
    }

    /**
     * Null until the first non-empty load.
     */
    private FeedBackAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        // Loads each time the screen resumes, including the first show right after onCreate.
        initData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.feed_back_list_layout;
    }
}
