/*
 * Home screen fragment that loads home data, then builds a looping banner with page dots and a
 * two-column grid from values read out of the app cache. Pull-to-refresh repeats that load. A
 * separate user-data request decides whether the download button is shown. Once the home load
 * completes, a broadcast receiver is registered; it checks accumulated play time and submits the
 * listening task when a threshold is reached. onResume toggles a no-network overlay, and onDestroy
 * unregisters the receiver.
 */
package com.sylario.app.huhumjb.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseMvpFragment;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.HomeAdapter;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.HomeModel;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;
import com.sylario.app.huhumjb.mvp.model.UserModel;
import com.sylario.app.huhumjb.mvp.presenter.FrgHomePresenter;
import com.sylario.app.huhumjb.mvp.view.FrgHomeView;
import com.sylario.app.huhumjb.scrollview.MyScrollView;
import com.sylario.app.widget.view.LoopViewPager.banner.HeaderAdapter;
import com.sylario.app.widget.view.LoopViewPager.banner.LoopViewPager;
import com.sylario.app.widget.view.LoopViewPager.transformer.AlphaAndScalePageTransformer;
import com.sylario.app.widget.view.LoopViewPager.transformer.ViewPagerScroller;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseMvpFragment<FrgHomeView, FrgHomePresenter> implements FrgHomeView {


    public LoopViewPager banner;
    public RecyclerView rv_home;
    public TwinklingRefreshLayout refreshLayout;
    public MyScrollView my_scrollView;
    public LinearLayout ll_point;
    public HomeAdapter adapter;
    public TextView titleText;
    /**
     * Holds one dot view per banner page, in page order. The page listener indexes into it by
     * position.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * A single 25x25 pixel params object shared by every dot, so all dots get the same size and
     * margin.
     */
    private LinearLayout.LayoutParams paramsL = new LinearLayout.LayoutParams(25, 25);
    /**
     * Stays null until the first completed home load registers it. initBroadCast uses that null to
     * register only once.
     */
    BroadcastReceiveForJava receiver;
    public RelativeLayout layout_null;

    @Override
    public int rootLayout() {
        return R.layout.fragment_home2;
    }

    @Override
    protected FrgHomePresenter createPresenter() {
        return new FrgHomePresenter(this, getContext());
    }

    @Override
    public void initHeader() {
        layout_null = (RelativeLayout) this.rootView.findViewById(R.id.layout_null);
    }

    @Override
    public void initView() {

        // initPlayer and mPresenter.onCreate come from the MVP base class, and both run before the
        // data requests start.
        initPlayer();
        mPresenter.onCreate();

        initData();

        titleText.setText("首页");

    }

    private void initData() {
        //请求主页数据
        HomeModel homeModel = new HomeModel(getContext());
        // The listener ignores the event itself, because initMyView reads what it needs from
        // EtxgsApp.cache. The view is therefore built only after this request completes, and a
        // failed request leaves the screen unbuilt.
        homeModel.loadHomeIndex(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                initMyView();
            }

            @Override
            public void onException(String msg) {

            }
        });

        UserModel userModel = new UserModel(getContext());
        userModel.loadUserData(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // Any value of "jump" other than the string "1", including a missing key, hides
                // the download button. A null payload leaves the stored setting untouched.
                HashMap<String, Object> data = (HashMap<String, Object>) event.getmObj1();
                if (data != null) {
                    String jump = "0";
                    if (data.get("jump") != null) {
                        jump = data.get("jump").toString();
                    }

                    if (jump.equals("1")) {
                        SessionUtil.setShowDownloadBtn(true);
                    } else {
                        SessionUtil.setShowDownloadBtn(false);
                    }
                }
            }

            @Override
            public void onException(String msg) {

            }
        });
    }

    private void initMyView() {
        // Runs after the first home load and again after every refresh, so each step here has to
        // tolerate being repeated.
        ArrayList<Object> list = (ArrayList<Object>) EtxgsApp.cache.getAsObject("home_list");
        //轮播图
        initBanner();

        //播放时长统计 广播
        initBroadCast();

        rv_home.setNestedScrollingEnabled(false);
        rv_home.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv_home.setHasFixedSize(true);
        // A missing cached list skips the adapter, leaving any adapter set by an earlier run in
        // place.
        if (list != null) {
            adapter = new HomeAdapter(list);
            rv_home.setAdapter(adapter);
        }
        // The refresh layout is looked up again on every run, and its header, footer and listener
        // are set again each time.
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        refreshLayout.setBottomView(new LoadingView(getContext()));
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // A refresh repeats the home load and rebuilds the view through initMyView.
            // finishRefreshing is called on both success and failure so the refresh indicator is
            // closed either way.
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                //请求主页数据
                HomeModel homeModel = new HomeModel(getContext());
                homeModel.loadHomeIndex(new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        initMyView();
                        refreshLayout.finishRefreshing();
                    }

                    @Override
                    public void onException(String msg) {
                        refreshLayout.finishRefreshing();
                    }
                });
            }

            // Auto load-more is enabled but nothing is fetched; the footer is closed immediately.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void initBanner() {
        ArrayList<HashMap<String, Object>> bannerList = (ArrayList<HashMap<String, Object>>) EtxgsApp.cache.getAsObject("banner_list");
        // With no cached banners, the banner and the dots are left untouched.
        if (bannerList == null || bannerList.size() == 0) {
            return;
        }
        initPoint(bannerList);

        // Tapping a banner passes that page's map to GoActivity.startActivity.
        HeaderAdapter adapter = new HeaderAdapter(getContext(), bannerList, new HeaderAdapter.HeaderLisenter() {
            @Override
            public void onClick(HashMap<String, Object> item) {
                GoActivity.startActivity(getContext(), item);
            }
        });
        banner.setAdapter(adapter);
        banner.setPageTransformer(true, new AlphaAndScalePageTransformer());
        banner.setPageMargin(30);
        banner.setOffscreenPageLimit(8);
        banner.setAutoLoop(true, 3000);
        ViewPagerScroller viewPagerScroller = new ViewPagerScroller(getContext());
        viewPagerScroller.initViewPagerScroll(banner);
        // The page listener keeps the dots built by initPoint in step with the selected page.
        banner.setOnPageChangeListener(getListener());
    }

    private void initPoint(ArrayList<HashMap<String, Object>> bannerList) {
        // The list and the container are both emptied first, so a rebuild does not leave dots from
        // an earlier banner list.
        views.clear();
        ll_point.removeAllViews();
        for (int i = 0; i < bannerList.size(); i++) {
            View view = new View(getContext().getApplicationContext());
            // Every dot gets the same left margin from dimen x10. The first dot starts highlighted
            // to match page 0.
            paramsL.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.x10), 0, 0, 0);
            view.setLayoutParams(paramsL);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.white_dot);
            } else {
                view.setBackgroundResource(R.drawable.white_light_dot);
            }
            views.add(view);
            ll_point.addView(view);
        }


    }

    private ViewPager.OnPageChangeListener getListener() {
        ViewPager.OnPageChangeListener mListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Example: with three banners and position 1, dot 1 gets white_dot while dots 0
                // and 2 get white_light_dot.
                if (views.size() == 0 || views.get(position) == null) {
                    return;
                }

                for (int i = 0; i < views.size(); i++) {
                    if (i == position) {
                        views.get(i).setBackgroundResource(R.drawable.white_dot);
                    } else {
                        views.get(i).setBackgroundResource(R.drawable.white_light_dot);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        return mListener;
    }


    @Override
    public void onResume() {
        super.onResume();

        // A state of -1 shows the layout_null overlay and any other value hides it. The check runs
        // on every resume, so the overlay updates when the user returns.
        int ret = NetUtils.getNetWorkState(getContext());
        if (ret == -1) {
            layout_null.setVisibility(View.VISIBLE);
        } else {
            layout_null.setVisibility(View.GONE);
        }
    }

    private void initBroadCast() {
        // initMyView runs again on every refresh; register the receiver only once
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiveForJava();
        // Only broadcasts with this action reach the receiver, and priority 999 orders it ahead of
        // lower-priority receivers for ordered broadcasts. It is registered on the host context,
        // so onDestroy must unregister it.
        IntentFilter mFilter = new IntentFilter("com.sylario.app.widget.view.daily.broadcast");

        mFilter.setPriority(999);
        getContext().
                registerReceiver(receiver, mFilter);
    }


    private void checkPlayTime() {
        // Example: if getPlayMinutesToSeconds returns 600 and 650 seconds have been played while
        // the task flag is false, the task is submitted. Zero played seconds returns at once.
        int playtime = SessionUtil.getPlayTimeSeconds();
        if (playtime == 0) return;

        if (playtime >= SessionUtil.getPlayMinutesToSeconds() && !SessionUtil.getIsFinishPlayTask()) {
            StatisticsModel loginModel = new StatisticsModel(getContext());
            loginModel.submitPlayTask(new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    // Only a successful submit shows the toast; failures are dropped without
                    // notice.
                    T.showLong(getContext(), "收听任务已完成");
                }

                @Override
                public void onException(String msg) {

                }
            });
        }

    }


    @Override
    public void onDestroy() {

        // If the home load never completed, the receiver was never registered and
        // unregisterReceiver throws. The catch logs it so that super.onDestroy still runs.
        try {
            getContext().unregisterReceiver(receiver);
        } catch (Exception ex) {
            L.e(ex.getMessage());
        }

        super.onDestroy();
    }

    /**
     * Declared as an inner class so that onReceive can call the fragment's checkPlayTime on each
     * matching broadcast.
     */
    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkPlayTime();
        }
    }
}
