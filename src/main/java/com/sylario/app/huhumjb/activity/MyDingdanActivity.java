/*
 * Shows the user's orders in a two-tab pager: "已支付" backed by MyPayFrgment1 and "未支付" backed by
 * MyPayFrgment2. onCreate wires the header, builds both fragments, stores them in static fields
 * and opens the second tab when any "tag" extra is present. Each fragment sets up a refresh layout
 * whose gestures end at once. It then asks ShopedModel for its list and, in the callback, shows or
 * hides an empty-state view and installs an adapter. Leaving while the activity finishes also
 * closes PayStoryActivity.
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.BaseFragment;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.BaseFrgAdapter;
import com.sylario.app.huhumjb.adapter.MyDingdan1Adapter;
import com.sylario.app.huhumjb.adapter.MyDingdan2Adapter;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.ShopedModel;
import com.sylario.app.widget.view.PagerSlidingTabStrip;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的支付
 */

public class MyDingdanActivity extends BaseActivity{
    /**
     * Static, so these hold the latest instances for every MyDingdanActivity and are replaced on
     * each onCreate.
     */
    public static MyPayFrgment1 frgment1;
    public static MyPayFrgment2 frgment2;
    /**
     * Public so the view binding can assign them; onCreate uses them right after super.onCreate,
     * so they must be set by then.
     */
    public ImageView header_back;
    public TextView header_title;
    public ViewPager viewPager;
    public PagerSlidingTabStrip tab;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_dingdan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen by class through ActivityManager, the same manager onPause
                // uses.
                ActivityManager.getAppManager().finishActivity(MyDingdanActivity.class);
            }
        });
        header_title.setText("我的订单");

        List<Fragment> fragmentList = new ArrayList<Fragment>();
        frgment1 = new MyPayFrgment1();
        frgment2 = new MyPayFrgment2();
        fragmentList.add(frgment1);
        fragmentList.add(frgment2);
        // With only two pages, a limit of 4 keeps both fragments retained when off screen.
        viewPager.setOffscreenPageLimit(4);
        // Titles pair with fragmentList by index: index 0 is frgment1, index 1 is frgment2.
        viewPager.setAdapter(new BaseFrgAdapter(getSupportFragmentManager(), new String[]{"已支付", "未支付"}, fragmentList));
        tab.setViewPager(viewPager);

        // Only presence is checked: any non-null "tag" value selects index 1, the "未支付" tab;
        // without the extra the pager stays on index 0.
        if (getIntent().getStringExtra("tag") != null){
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing is true only when the activity is closing, not on a plain pause, so
        // PayStoryActivity is finished only then.
        if (isFinishing()){
            ActivityManager.getAppManager().finishActivity(PayStoryActivity.class);
        }
    }

    /**
     * First tab: requests list "2" from ShopedModel and renders it with MyDingdan1Adapter.
     */
    public static class MyPayFrgment1 extends BaseFragment{
        public TwinklingRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        public RelativeLayout layout_null;
        public MyDingdan1Adapter myPay1Adapter;
        @Override
        public int rootLayout() {
            return R.layout.item_layout_dingdan;
        }

        @Override
        public void initView() {
            // Both handlers end their gesture immediately, so pull-to-refresh and load-more fetch
            // nothing new.
            refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
            refreshLayout.setBottomView(new LoadingView(getContext()));
            refreshLayout.setAutoLoadMore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(TwinklingRefreshLayout layout) {
                    layout.finishRefreshing();
                }

                @Override
                public void onLoadMore(TwinklingRefreshLayout layout) {
                    layout.finishLoadmore();
                }
            });

            // The model gets this fragment's context, and one request is made per initView call.
            final ShopedModel shopedModel = new ShopedModel(MyPayFrgment1.this.getContext());
            shopedModel.loadShopedProgram("2", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    // mObj1 is cast to a raw ArrayList; a null or empty list shows layout_null,
                    // while a list of, say, 3 items hides it.
                    ArrayList productArrayList = (ArrayList) event.getmObj1();

                    if (productArrayList != null && productArrayList.size() > 0){
                        layout_null.setVisibility(View.GONE);
                    }else {
                        layout_null.setVisibility(View.VISIBLE);
                    }

                    // The adapter is built and installed even for a null or empty list.
                    myPay1Adapter = new MyDingdan1Adapter(productArrayList);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(MyPayFrgment1.this.getContext()));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(myPay1Adapter);
                }

                @Override
                public void onException(String msg) {
                    // unbind sets layout_null to null, so this check skips the update once the
                    // binding is cleared.
                    if (layout_null != null){
                        layout_null.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    /**
     * Second tab: same flow as MyPayFrgment1 but requests list "1" and renders with
     * MyDingdan2Adapter.
     */
    public static class MyPayFrgment2 extends BaseFragment{

        public TwinklingRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        public RelativeLayout layout_null;
        public MyDingdan2Adapter myDingdan2Adapter;

        @Override
        public int rootLayout() {
            return R.layout.item_layout_dingdan;
        }

        @Override
        public void initView() {
            refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
            refreshLayout.setBottomView(new LoadingView(getContext()));
            refreshLayout.setAutoLoadMore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(TwinklingRefreshLayout layout) {
                    layout.finishRefreshing();
                }

                @Override
                public void onLoadMore(TwinklingRefreshLayout layout) {
                    layout.finishLoadmore();
                }
            });

            ShopedModel shopedModel = new ShopedModel(MyPayFrgment2.this.getContext());
            shopedModel.loadShopedProgram("1", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    // Same rule as the first tab: null or empty shows the empty view, anything
                    // else hides it.
                    ArrayList productArrayList = (ArrayList) event.getmObj1();

                    if (productArrayList != null && productArrayList.size() > 0){
                        layout_null.setVisibility(View.GONE);
                    }else {
                        layout_null.setVisibility(View.VISIBLE);
                    }

                    // The adapter is created even when productArrayList is null.
                    myDingdan2Adapter = new MyDingdan2Adapter(productArrayList);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(MyPayFrgment2.this.getContext()));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(myDingdan2Adapter);
                }

                @Override
                public void onException(String msg) {
                    layout_null.setVisibility(View.VISIBLE);
                }
            });

        }
    }
}
