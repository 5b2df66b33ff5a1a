/*
 * Coupon screen with three tabs held in a ViewPager, each a fragment that loads one coupon list.
 * onCreate builds the fragments and the tab strip. The fragments' initView configures the refresh
 * widget and requests data, then fills a RecyclerView, or shows an empty panel when no rows
 * arrive. The header back arrow and the add-coupon text reach onClick through
 * CouponActivity_ViewBinding. When the activity restarts, for example after AddCouponActivity
 * closes, onRestart reruns initView on every fragment whose view exists, so the lists reload.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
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
import com.sylario.app.huhumjb.adapter.CouponAdapter;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.CouponModel;
import com.sylario.app.widget.view.PagerSlidingTabStrip;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponActivity extends BaseActivity {
    public ImageView header_back;
    public TextView header_title;
    public ViewPager viewPager;
    public PagerSlidingTabStrip tab;
    public TextView text_addCoupon;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // header_title is assigned by CouponActivity_ViewBinding, so the binding must be in place
        // before this line runs.
        header_title.setText("优惠券");
        List<Fragment> framentList = new ArrayList<>();
        myPayFrgment1 = new MyPayFrgment1();
        myPayFrgment2 = new MyPayFrgment2();
        myPayFrgment3 = new MyPayFrgment3();
        framentList.add(myPayFrgment1);
        framentList.add(myPayFrgment2);
        framentList.add(myPayFrgment3);
        // With three pages, a limit of 4 covers every page from any position, so no tab's fragment
        // view is released while swiping.
        viewPager.setOffscreenPageLimit(4);
        // The titles are matched to framentList by position, so their order must follow fragment1,
        // fragment2, fragment3.
        viewPager.setAdapter(new BaseFrgAdapter(getSupportFragmentManager(), new String[]{"未使用", "已使用", "已失效"}, framentList));
        tab.setViewPager(viewPager);
    }

    /**
     * Called only through the debounced listeners set in CouponActivity_ViewBinding for
     * header_back and text_addCoupon.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.text_addCoupon:
                Intent intentAddCoupon = new Intent(this,AddCouponActivity.class);
                startActivity(intentAddCoupon);
                break;
            default:
                break;

        }
    }

    /**
     * Kept as fields so that onRestart can reach the fragments again after onCreate.
     */
    public CouponActivity.MyPayFrgment1 myPayFrgment1;
    public CouponActivity.MyPayFrgment2 myPayFrgment2;
    public CouponActivity.MyPayFrgment3 myPayFrgment3;
    /**
     * Tab for the first title. Its view fields are set by
     * CouponActivity$MyPayFrgment1_ViewBinding.
     */
    public static class MyPayFrgment1 extends BaseFragment {
        public TwinklingRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        public RelativeLayout layout_null;
        public CouponAdapter couponAdapter;
        @Override
        public int rootLayout() {
            return R.layout.item_layout_coupon;
        }
        @Override
        public void initView() {
            refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
            refreshLayout.setBottomView(new LoadingView(getContext()));
            // With auto load-more off, loading more happens only through the explicit pull
            // gesture.
            refreshLayout.setAutoLoadMore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                    // Both gestures are ended at once without a new request. Data comes only from
                    // the load issued below each time initView runs.
                    refreshLayout.finishRefreshing();
                }
                @Override
                public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishLoadmore();
                }
            });
            CouponModel couponModel = new CouponModel(getContext());
            // The second argument is the only difference between the three tab requests, and it
            // runs "1", "2", "3" in tab order.
            couponModel.loadCouponData("1", "1", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    // The panel is hidden first and then set from the result, so an empty or null
                    // list ends with it visible.
                    layout_null.setVisibility(View.GONE);
                    // Unchecked cast: the payload in getmObj1 must be a list of maps, or a
                    // ClassCastException occurs when it is read.
                    ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) event.getmObj1();
                    if (list != null && list.size() > 0) {
                        layout_null.setVisibility(View.GONE);
                    } else {
                        layout_null.setVisibility(View.VISIBLE);
                    }
                    // A new adapter and layout manager are installed on every completion, so a
                    // reload replaces the old list instead of merging with it. A null list is
                    // still passed to the adapter.
                    couponAdapter = new CouponAdapter(list,"未使用");
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(couponAdapter);
                }
                @Override
                public void onException(String msg) {
                    // A failed request shows the empty panel and leaves any earlier adapter in
                    // place.
                    layout_null.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    /**
     * Tab for the second title. It follows the same flow as MyPayFrgment1 and differs only in the
     * request argument and the adapter label.
     */
    public static class MyPayFrgment2 extends BaseFragment {
        public TwinklingRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        public RelativeLayout layout_null;
        public CouponAdapter couponAdapter;
        @Override
        public int rootLayout() {
            return R.layout.item_layout_coupon;
        }

        @Override
        public void initView() {
            refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
            refreshLayout.setBottomView(new LoadingView(getContext()));
            refreshLayout.setAutoLoadMore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishRefreshing();
                }
                @Override
                public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishLoadmore();
                }
            });
            CouponModel couponModel = new CouponModel(getContext());
            // "2" selects this tab's data. The label given to the adapter below must stay
            // consistent with the tab title.
            couponModel.loadCouponData("1", "2", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    layout_null.setVisibility(View.GONE);
                    ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) event.getmObj1();
                    if (list != null && list.size() > 0) {
                        layout_null.setVisibility(View.GONE);
                    } else {
                        layout_null.setVisibility(View.VISIBLE);
                    }
                    couponAdapter = new CouponAdapter(list,"已使用");
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(couponAdapter);
                }
                @Override
                public void onException(String msg) {
                    layout_null.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    /**
     * Tab for the third title. It is identical to the other two except for "3" and its adapter
     * label.
     */
    public static class MyPayFrgment3 extends BaseFragment {
        public TwinklingRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        public RelativeLayout layout_null;
        public CouponAdapter couponAdapter;
        @Override
        public int rootLayout() {
            return R.layout.item_layout_coupon;
        }

        @Override
        public void initView() {
            refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
            refreshLayout.setBottomView(new LoadingView(getContext()));
            refreshLayout.setAutoLoadMore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishRefreshing();
                }

                @Override
                public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishLoadmore();
                }
            });
            CouponModel couponModel = new CouponModel(getContext());
            // Each initView call creates a new CouponModel and a new listener, so a restart issues
            // a new request.
            couponModel.loadCouponData("1", "3", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    layout_null.setVisibility(View.GONE);
                    ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) event.getmObj1();
                    if (list != null && list.size() > 0) {
                        layout_null.setVisibility(View.GONE);
                    } else {
                        layout_null.setVisibility(View.VISIBLE);
                    }
                    couponAdapter = new CouponAdapter(list,"已失效");
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(couponAdapter);
                }

                @Override
                public void onException(String msg) {
                    layout_null.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    /**
     * getView() is non-null only after a fragment has created its view. The check skips fragments
     * that are not yet created and whose bound fields would be unset.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (myPayFrgment1 != null && myPayFrgment1.getView() != null){
            myPayFrgment1.initView();
        }
        if (myPayFrgment2 != null && myPayFrgment2.getView() != null){
            myPayFrgment2.initView();
        }
        if (myPayFrgment3 != null && myPayFrgment3.getView() != null){
            myPayFrgment3.initView();
        }
    }
}
