/*
 * Shows purchased programs in two tabs of a ViewPager driven by a PagerSlidingTabStrip. Each tab
 * is a HeaderViewPagerFragment that, when its view is created, asks ShopedModel for one purchase
 * category, code "2" for the first tab and "9" for the second. It then fills a RecyclerView with a
 * MyPayAdapter or shows an empty-state layout. The activity keeps the two fragments in a list and
 * in static fields, and onDestroy clears the static fields. Header views and the tab strip must be
 * bound by MyPayActivity_ViewBinding by the time onCreate uses them.
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.BaseHeaderViewPagerFrgAdapter;
import com.sylario.app.huhumjb.adapter.MyPayAdapter;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.ShopedModel;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;
import com.sylario.app.widget.view.PagerSlidingTabStrip;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyPayActivity extends BaseActivity {

    public ImageView header_back;
    public TextView header_title;

    public PagerSlidingTabStrip tabs;
    public ViewPager viewPager;

    /**
     * Filled in initView; its order is the tab order.
     */
    public List<HeaderViewPagerFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header_title.setText("我的购买");
        initView();
    }

    /**
     * Uses viewPager and tabs, so it must run after the views are bound; the adapter is set on
     * viewPager before the strip is attached to it.
     */
    private void initView(){
        fragments = new ArrayList<>();
        frgment1= new MyPayForever();
        frgment2 = new MyPayTimeLimit();
        fragments.add(frgment1);
        fragments.add(frgment2);
        // Titles pair with fragments by index: the first title labels MyPayForever and the second
        // MyPayTimeLimit, so the array and the list must keep the same order and length.
        BaseHeaderViewPagerFrgAdapter adapter = new BaseHeaderViewPagerFrgAdapter(getSupportFragmentManager(), new String[]{"永久", "有期限"}, fragments);
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_pay;
    }

    @Override
    protected void onDestroy() {
        // The static fields are shared by every instance of this activity, and a later instance's
        // initView replaces them. The contains checks clear a field only while it still holds this
        // instance's fragment: if instance A made F1 and instance B then stored F1b, A's list does
        // not contain F1b and A leaves it in place.
        if (fragments != null && fragments.contains(frgment1)) {
            frgment1 = null;
        }
        if (fragments != null && fragments.contains(frgment2)) {
            frgment2 = null;
        }
        super.onDestroy();
    }


    /**
     * Set in initView and cleared in onDestroy; null before the first initView and after its owner
     * is destroyed.
     */
    public static MyPayForever frgment1;
    public static  MyPayTimeLimit frgment2;

    /**
     * First tab: loads category "2" and shows it with the one-argument MyPayAdapter.
     */
    public static class MyPayForever extends HeaderViewPagerFragment {

        public TwinklingRefreshLayout refreshLayout;

        public RecyclerView recyclerView;

        public RelativeLayout layout_null;

        public MyPayAdapter myPayAdapter;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Each call inflates a fresh view and starts a new request, so recreating the view
            // reloads the list; the views come from findViewById here.
            View contentView = inflater.inflate(R.layout.item_layout_mypay, container, false);
            refreshLayout = (TwinklingRefreshLayout) contentView.findViewById(R.id.refreshLayout);
            layout_null = (RelativeLayout) contentView.findViewById(R.id.layout_null);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
            refreshLayout.setHeaderView(new SinaRefreshView(EtxgsApp.context));
            refreshLayout.setBottomView(new LoadingView(EtxgsApp.context));
            refreshLayout.setAutoLoadMore(false);
            // Both handlers end the gesture at once; neither reloads the purchases.
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishRefreshing();
                }

                @Override
                public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishLoadmore();
                }
            });
            ShopedModel shopedModel = new ShopedModel(EtxgsApp.context);
            shopedModel.loadShopedProgram("2", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    ArrayList list = (ArrayList) event.getmObj1();
                    if (list != null && list.size() > 0) {
                        layout_null.setVisibility(View.GONE);
                    } else {
                        layout_null.setVisibility(View.VISIBLE);
                    }
                    myPayAdapter = new MyPayAdapter(list);
                    // Nested scrolling is turned off on the list; getScrollableView hands this
                    // same list to the header pager base class.
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(EtxgsApp.context));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(myPayAdapter);
                }

                @Override
                public void onException(String msg) {
                    layout_null.setVisibility(View.VISIBLE);
                }
            });
            return contentView;
        }

        @Override
        public View getScrollableView() {
            return recyclerView;
        }
    }


    /**
     * Second tab: same flow as MyPayForever but loads category "9" and builds MyPayAdapter with
     * the extra true flag.
     */
    public static class  MyPayTimeLimit extends HeaderViewPagerFragment {
        public TwinklingRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        public RelativeLayout layout_null;
        public MyPayAdapter myPayAdapter;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View contentView = inflater.inflate(R.layout.item_layout_mypay, container, false);
            refreshLayout = (TwinklingRefreshLayout) contentView.findViewById(R.id.refreshLayout);
            layout_null = (RelativeLayout) contentView.findViewById(R.id.layout_null);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
            refreshLayout.setHeaderView(new SinaRefreshView(EtxgsApp.context));
            refreshLayout.setBottomView(new LoadingView(EtxgsApp.context));
            refreshLayout.setAutoLoadMore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishRefreshing();
                }

                @Override
                public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishLoadmore();
                }
            });
            ShopedModel shopedModel = new ShopedModel(EtxgsApp.context);
            shopedModel.loadShopedProgram("9", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    ArrayList list = (ArrayList) event.getmObj1();
                    if (list != null && list.size() > 0) {
                        layout_null.setVisibility(View.GONE);
                    } else {
                        layout_null.setVisibility(View.VISIBLE);
                    }
                    // The second argument true is the only difference in how the two tabs build
                    // their adapters.
                    myPayAdapter = new MyPayAdapter(list,true);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(EtxgsApp.context));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(myPayAdapter);
                }

                @Override
                public void onException(String msg) {
                    layout_null.setVisibility(View.VISIBLE);
                }
            });
            return contentView;
        }

        @Override
        public View getScrollableView() {
            return recyclerView;
        }
    }
}
