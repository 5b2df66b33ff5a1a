/*
 * Shows the home feed: a two-column RecyclerView driven by HomeAdapter, a header holding a banner,
 * and pull-to-refresh that calls the presenter. The presenter answers through refreshSuccess,
 * refreshFailure or showEmptyData. Success fills the banner and the list, while the other two
 * remove the header, clear the list and show a state view as the adapter's empty view. Taps on
 * cards and banner pages turn the bean into a map with a JSON round trip and pass it to
 * GoActivity.
 */
package com.sylario.app.huhumjb.module.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.common.KotlinExtension;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.common.widget.StateViewHelper;
import com.sylario.app.common.widget.banner.Banner;
import com.sylario.app.common.widget.banner.IBannerImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.beans.HomeDataBean;
import com.sylario.app.huhumjb.beans.HomeDataBean.HomeItemBean;
import com.sylario.app.huhumjb.module.base.BasePlayFragment;
import com.sylario.app.widget.view.LoopViewPager.transformer.AlphaAndScalePageTransformer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BasePlayFragment<HomeContract.Presenter> implements HomeContract.View, BaseQuickAdapter.OnItemClickListener {

    private static final String TAG = "HomeFragment";

    private SmartRefreshLayout mRefreshLayout;

    //首页数据
    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;

    //轮播图
    private Banner mBanner;
    /**
     * Inflated once and reused: it is removed from the adapter on error or empty data, and set
     * again whenever banners arrive.
     */
    private View mHeaderView;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected HomeContract.Presenter getPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        findViews(view);
        initRecyclerView();
        initRefreshLayout();

        //头布局
        initHeaderView();
    }

    private void findViews(View view) {
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }

    private void initHeaderView() {
        // Inflated against mRecyclerView with attachToRoot false, so it gets matching layout
        // params without being attached; the adapter adds it later.
        mHeaderView = LayoutInflater.from(mRecyclerView.getContext()).inflate(R.layout.layout_home_header, mRecyclerView, false);
        mBanner = mHeaderView.findViewById(R.id.banner);

        initBanner();
    }

    private void initBanner() {
        // Pages are spaced 30 dp apart and every image loads with rounded corners; start() is
        // called here once, before any banner data exists.
        mBanner.setPageMargin(KotlinExtension.dp2Px(30))
               .setPageTransformer(new AlphaAndScalePageTransformer())
               .setImageLoader(new IBannerImageLoader() {
                    @Override
                    public void displayImage(ImageView iv, Object bannerUrl) {
                        ImageLoader.getInstance().cornerRadius().loadImage(bannerUrl, iv);
                    }
                }).start();
    }

    private void initRecyclerView() {
        Context context = mRecyclerView.getContext();
        mRecyclerView.setNestedScrollingEnabled(true);
        final int spanCount = 2;
        //网格布局
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);

        // Tags and full cards take both columns; any other type takes one, since
        // spanCount / spanCount is 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads from mAdapter, which is assigned a few lines below. The lookup is only
                // queried during layout, which happens after the adapter is set.
                int viewType = mAdapter.getItemViewType(position);
                return viewType == HomeItemBean.ITEM_TYPE_TAG ||  //item占满整行
                        viewType == HomeItemBean.ITEM_TYPE_FULL ? spanCount :
                        spanCount / spanCount; //这里实际是   1， 每个item占1个
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setHasFixedSize(true); //RecyclerView的大小不随内容变化

        mAdapter = new HomeAdapter();
        // Gives the adapter its RecyclerView, which HomeAdapter.setMargin reads through
        // getRecyclerView to find the grid layout manager.
        mAdapter.bindToRecyclerView(mRecyclerView);

        //显示空视图时同时显示headerView和footerView
        mAdapter.setHeaderFooterEmpty(true, true);
        mRecyclerView.setAdapter(mAdapter);

        //添加监听事件
        mAdapter.setOnItemClickListener(this);
    }

    private void initRefreshLayout() {
        // Each pull calls refreshData. Every answer path calls finishRefresh, so the pull
        // indicator is always released.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.refreshData());
    }

    @Override
    public void refreshSuccess(List<HomeDataBean.BannerItemBean> bannerList, List<HomeItemBean> list) {
        mRefreshLayout.finishRefresh();

        //1.刷新banner
        refreshBanner(bannerList);
        //2.刷新列表
        mAdapter.setNewData(list);
    }

    private void refreshBanner(List<HomeDataBean.BannerItemBean> bannerList) {
        // A null banner list leaves the banner and header untouched. An empty list still clears
        // the banner images, drops the click listener and sets the header.
        if (bannerList != null) {
            // Only the image of each bean goes to the banner, in order, so banner position i
            // matches bannerList index i in the click handler.
            List<String> list = new ArrayList<>(bannerList.size());
            for (HomeDataBean.BannerItemBean itemBean : bannerList) {
                list.add(itemBean.getImage());
            }

            //Banner数据
            mBanner.update(list, null);

            //点击事件
            if (!bannerList.isEmpty()) {
                mBanner.setOnBannerClickListener(position -> {
                    // Ignores positions beyond the list captured by this handler.
                    if (position < bannerList.size()) {
                        // The clicked bean becomes a map of its fields through a JSON round trip.
                        HashMap<String, Object> params = JSON.parseObject(JSON.toJSONString(bannerList.get(position)), new TypeReference<HashMap<String, Object>>(){});
                        GoActivity.startActivity(getContext(), params);
                    }
                });
            }else{
                //数据为空需要移除原有事件
                mBanner.removeBannerClickListener();
            }

            // Set on every non-null banner list, because showStateView may have removed the header
            // earlier.
            mAdapter.setHeaderView(mHeaderView);
        }
    }

    @Override
    public void refreshFailure() {
        // Passing false reports the refresh as failed; the error view's retry calls refreshData
        // again.
        mRefreshLayout.finishRefresh(false);
        showStateView(StateViewHelper.getErrorView(() -> mPresenter.refreshData()));
    }

    private void showStateView(View stateView) {
        // Removing the header and all data leaves only the state view. Without this,
        // setHeaderFooterEmpty(true, true) would show the banner header alongside the empty view.
        mAdapter.removeHeaderView(mHeaderView); //去除轮播图
        mAdapter.setNewData(null); //去除所有数据

        mAdapter.setEmptyView(stateView);
    }

    @Override
    public void showEmptyData() {
        mRefreshLayout.finishRefresh();
        //显示空数据
        showStateView(StateViewHelper.getNoDataView());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position >= adapter.getItemCount()) {
            return;
        }

        // Tag rows match no case below, so tapping them does nothing.
        HomeItemBean itemBean = mAdapter.getItem(position);
        if (itemBean != null) {
            int itemType = itemBean.getItemType();
            switch (itemType) {
                // Cards first clear the stored play list, then open through GoActivity with the
                // bean's fields as a map.
                case HomeItemBean.ITEM_TYPE_FULL:
                case HomeItemBean.ITEM_TYPE_HALF:
                    //清空播放列表
                    Data.putData("PlayMusicActivity-storyList", null);
                    GoActivity.startActivity(view.getContext(), convert2Map(itemBean));
                    break;
            }
        }
    }

    /**
     * Any JSON failure is swallowed, and GoActivity gets an empty map instead of an exception.
     */
    private HashMap<String, Object> convert2Map(Object itemBean) {
        try {
            return JSON.parseObject(JSON.toJSONString(itemBean), new TypeReference<HashMap<String, Object>>(){});
        } catch (Exception e) {}

        return new HashMap<String, Object>();
    }

    @Override
    protected int getLayoutId() {
        // BasePlayFragment.onCreateView places this layout inside the base_play_layout frame.
        return R.layout.fragment_home;
    }

    @Override
    protected String getPageTitle() {
        // Shown in the frame's title view through BasePlayFragment.onViewCreated.
        return "首页";
    }
}
