/*
 * Shows the user's saved items on two pager tabs, albums and stories, each held by a nested
 * fragment that loads its own list. initView creates both child fragments, stores them in static
 * fields, and gives them with their tab titles to a pager adapter that the tab strip follows. Each
 * time the outer fragment switches from hidden back to shown, onHiddenChanged reruns both
 * children's initView so their lists reload. Each child checks the network and asks
 * CollectionModel for its list, passing "1" or "2". It then fills a two-column grid or shows a
 * placeholder image and message.
 */
package com.sylario.app.huhumjb.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylario.app.base.BaseFragment;
import com.sylario.app.base.BaseMvpFragment;
import com.sylario.app.base.Bean.MultipleItem;
import com.sylario.app.base.Bean.MultipleItemQuickAdapter;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.BaseFrgAdapter;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.CollectionModel;
import com.sylario.app.huhumjb.mvp.presenter.FrgCollectionPresenter;
import com.sylario.app.huhumjb.mvp.view.FrgCollectionView;
import com.sylario.app.widget.L;
import com.sylario.app.widget.view.PagerSlidingTabStrip;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏界面
 */
public class CollectionFragment extends BaseMvpFragment<FrgCollectionView,FrgCollectionPresenter> implements FrgCollectionView {


    /**
     * Set by CollectionFragment_ViewBinding; null before binding and again after unbind.
     */
    @BindView(R.id.collectio_viewPager)
    public ViewPager collectio_viewPager;
    @BindView(R.id.collection_tab)
    public PagerSlidingTabStrip collection_tab;
    /**
     * Static so that onHiddenChanged can reach the child instances; every call to initView
     * replaces both with new fragments.
     */
    public static MyCollectionCateFrgment frgment1;
    public static MyCollectionStoryFrgment frgment2;


    @Override
    public void initView() {
        initPlayer();

        List<Fragment> fragmentList = new ArrayList<>();
        frgment1 = new MyCollectionCateFrgment();
        frgment2 = new MyCollectionStoryFrgment();
        fragmentList.add(frgment1);
        fragmentList.add(frgment2);
        // Titles are given in the same order as the fragments are added: "专辑" (albums) first for
        // frgment1, "故事" (stories) second for frgment2.
        BaseFrgAdapter MyPagerAdapter = new BaseFrgAdapter(getChildFragmentManager(), new String[]{"专辑", "故事"}, fragmentList);
        collectio_viewPager.setAdapter(MyPagerAdapter);
        collection_tab.setViewPager(collectio_viewPager);
        collectio_viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    @Override
    protected FrgCollectionPresenter createPresenter() {
        // Hands the presenter this fragment, which implements FrgCollectionView, together with the
        // current context.
        return new FrgCollectionPresenter(this,getContext());
    }

    @Override
    public int rootLayout() {
        return R.layout.fragment_collection;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to shown triggers a reload; hiding only logs, and the first display does
        // not pass through here.
        if(hidden) {
            //相当于执行了OnPause()方法
            L.i("隐藏");
        } else {
            //相当于执行了OnResume()方法
            L.i("显示");
            // If frgment1 is still null or a child's views are not in place, the exception is
            // caught and only its message is logged; a failure in frgment1 also skips frgment2.
            try{
                frgment1.initView();
                frgment2.initView();
            }catch (Exception e){
                L.e(e.getMessage());
            }

        }
    }

    /**
     * Album tab: loads list "1" from CollectionModel into a two-column grid with span sizes taken
     * from each item. It shows a placeholder when offline, when the list holds only an opentype
     * item, or when loading fails.
     */
    public static class MyCollectionCateFrgment extends BaseFragment {
        @BindView(R.id.refreshLayout)
        public TwinklingRefreshLayout refreshLayout;
        @BindView(R.id.recyclerView)
        public RecyclerView recyclerView;
        @BindView(R.id.layout_default)
        public RelativeLayout layout_default;
        @BindView(R.id.text_content1)
        public TextView text_content1;
        @BindView(R.id.img_default)
        public ImageView img_default;
        /**
         * Built on the first completed load and kept, so later loads refill this adapter instead
         * of replacing the RecyclerView's adapter.
         */
        public MultipleItemQuickAdapter myCollectionCateAdapter;
        @Override
        public int rootLayout() {
            return R.layout.fragment_recyclerview;
        }

        @Override
        public void initView() {
            // These two lookups overwrite the bound references from rootView; layout_default,
            // text_content1 and img_default still depend on the binding.
            refreshLayout = rootView.findViewById(R.id.refreshLayout);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            // Header, footer and listener are set again on every call, including each
            // pull-to-refresh, because onRefresh itself calls initView.
            refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
            refreshLayout.setBottomView(new LoadingView(getContext()));
            refreshLayout.setAutoLoadMore(true);/**是否开启自动加载功能(是在滚动的过程中到了底部自动加载)  */
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                    // A refresh reloads by rerunning the whole initView; the spinner is closed by
                    // a fixed 500 ms timer, not by the load's completion.
                    initView();
                    L.i("MyCollectionCateFrgment--->onRefresh");
                    // new Handler() uses the looper of the calling thread, so onRefresh must run
                    // on a thread that has one, such as the main thread.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            refreshLayout.finishRefreshing();
                        }
                    }, 500); // 延时500毫秒
                }

                @Override
                public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                    L.i("MyCollectionCateFrgment--->onLoadMore");
                    // There is no paging: load-more ends at once, and the whole list comes from
                    // the single request below.
                    refreshLayout.finishLoadmore();
                }
            });

            // A state of -1 from NetUtils takes the offline branch: the grid is hidden, the
            // no-signal placeholder is shown, and no request is made.
            if (NetUtils.getNetWorkState(getContext()) == -1) {
                recyclerView.setVisibility(View.GONE);
                layout_default.setVisibility(View.VISIBLE);
                img_default.setImageResource(R.mipmap.default_no_signal);
                text_content1.setText("网络不佳,请检查网络后再刷新试试~");
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                layout_default.setVisibility(View.GONE);
                CollectionModel collectionModel = new CollectionModel(getContext());
                // The first argument is empty and the second is "1" here and "2" in the story tab,
                // the only difference between the two requests.
                collectionModel.loadCollectionList("","1", new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        // getmObj1 is cast without a check; if it returns null, data.size() below
                        // throws NullPointerException.
                        final List<MultipleItem> data = (List<MultipleItem>) event.getmObj1();
                        //只有一条带opentype的占位数据时显示空收藏提示
                        if(data.size()==1){
                            // Example: exactly one item whose map has the key opentype shows the
                            // empty-album placeholder; two items, or one item without that key,
                            // skip it. The single item is still handed to the adapter below.
                            if(data.get(0).getMap().containsKey("opentype")){
                                /**  用于动态设置view的属性    */
                                layout_default.setVisibility(View.VISIBLE);
                                // New parameters replace the placeholder's old ones, giving it
                                // full width, content height, and a top margin of the x100
                                // dimension in pixels.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.topMargin = getResources().getDimensionPixelSize(R.dimen.x100);
                                layout_default.setLayoutParams(params);
                                layout_default.setVisibility(View.VISIBLE);
                                img_default.setImageResource(R.mipmap.default_empty_collection);
                                text_content1.setText("您还没有收藏专辑，\n快去找喜欢的专辑吧~");
                            }
                        }

                        if (myCollectionCateAdapter == null) {
                            // Two spans per row; an item whose getSpanSize returns 1 takes half a
                            // row, and 2 takes the full row.
                            GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
                            myCollectionCateAdapter = new MultipleItemQuickAdapter(getContext(), data);
                            recyclerView.setNestedScrollingEnabled(false);
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(manager);
                            myCollectionCateAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                                    // The span for each adapter position is read from the same
                                    // index in data.
                                    return data.get(position).getSpanSize();
                                }
                            });
                            recyclerView.setAdapter(myCollectionCateAdapter);
                        } else {
                            // Later loads empty the adapter's list, append the new items and
                            // redraw every row; the layout manager and span lookup from the first
                            // load stay in place.
                            myCollectionCateAdapter.getData().clear();
                            myCollectionCateAdapter.addData(data);
                            myCollectionCateAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onException(String message) {
                        // A failed load hides the grid and shows the empty-album image and text,
                        // not the network message.
                        recyclerView.setVisibility(View.GONE);
                        layout_default.setVisibility(View.VISIBLE);
                        img_default.setImageResource(R.mipmap.default_empty_collection);
                        text_content1.setText("您还没有收藏专辑，\n快去找喜欢的专辑吧~");

                    }
                });

            }
        }

    }

    /**
     * Story tab: same flow as the album tab, but it requests list "2" and uses a different offline
     * image. Adapter setup and the failure branch are wrapped in try/catch, so exceptions there
     * are only logged.
     */
    public static class MyCollectionStoryFrgment extends BaseFragment {
        @BindView(R.id.refreshLayout)
        public TwinklingRefreshLayout refreshLayout;
        @BindView(R.id.recyclerView)
        public RecyclerView recyclerView;
        @BindView(R.id.layout_default)
        public RelativeLayout layout_default;
        @BindView(R.id.text_content1)
        public TextView text_content1;
        @BindView(R.id.img_default)
        public ImageView img_default;

        public MultipleItemQuickAdapter myCollectionStoryAdapter;
        @Override
        public int rootLayout() {
            return R.layout.fragment_recyclerview;
        }

        @Override
        public void initView() {
            // As in the album tab, only these two views are fetched again; the other three come
            // from the binding.
            refreshLayout = rootView.findViewById(R.id.refreshLayout);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
            refreshLayout.setBottomView(new LoadingView(getContext()));
            refreshLayout.setAutoLoadMore(true);/**是否开启自动加载功能(是在滚动的过程中到了底部自动加载)  */
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                    initView();
                    L.i("MyCollectionStoryFrgment--->onRefresh");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            refreshLayout.finishRefreshing();
                        }
                    }, 500); // 延时500毫秒
                }

                @Override
                public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                    L.i("MyCollectionStoryFrgment--->onLoadMore");
                    refreshLayout.finishLoadmore();
                }
            });

            // The same -1 check as the album tab, but it shows ic_net_error instead of the
            // no-signal image.
            if (NetUtils.getNetWorkState(getContext()) == -1) {
                recyclerView.setVisibility(View.GONE);
                layout_default.setVisibility(View.VISIBLE);
                img_default.setImageResource(R.mipmap.ic_net_error);
                text_content1.setText("网络不佳,请检查网络后再刷新试试~");
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                layout_default.setVisibility(View.GONE);
                CollectionModel collectionModel = new CollectionModel(getContext());
                collectionModel.loadCollectionList("","2", new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        final List<MultipleItem> data = (List<MultipleItem>) event.getmObj1();
                        // Same rule as the album tab: a single item carrying an opentype key
                        // switches to the empty-story placeholder, and the item still reaches the
                        // adapter.
                        if(data.size()==1){
                            if(data.get(0).getMap().containsKey("opentype")){
                                /**  用于动态设置view的属性    */
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.topMargin = getResources().getDimensionPixelSize(R.dimen.x100);
                                layout_default.setLayoutParams(params);


                                layout_default.setVisibility(View.VISIBLE);
                                img_default.setImageResource(R.mipmap.default_empty_collection);
                                text_content1.setText("您还没有收藏故事，\n快去找喜欢的故事吧~");
                            }
                        }
                        if (myCollectionStoryAdapter == null) {
                            GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
                            try{
                                // The adapter is assigned before the remaining setup. If a later
                                // step throws, the field is already non-null, so the next load
                                // takes the refill branch even if setAdapter never ran.
                                myCollectionStoryAdapter = new MultipleItemQuickAdapter(getContext(), data);
                                recyclerView.setNestedScrollingEnabled(false);
                                recyclerView.setHasFixedSize(true);
                                recyclerView.setLayoutManager(manager);
                                myCollectionStoryAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                                    @Override
                                    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                                        return data.get(position).getSpanSize();
                                    }
                                });
                                recyclerView.setAdapter(myCollectionStoryAdapter);
                            }catch (Exception e){
                                L.e(e.getMessage());
                            }

                        } else {
                            // Refill path: clears the adapter's list, adds the new items and
                            // redraws all rows.
                            myCollectionStoryAdapter.getData().clear();
                            myCollectionStoryAdapter.addData(data);
                            myCollectionStoryAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onException(String message) {
                        // An exception here, such as from a null view field, is logged instead of
                        // escaping the listener.
                        try{
                            recyclerView.setVisibility(View.GONE);
                            layout_default.setVisibility(View.VISIBLE);
                            img_default.setImageResource(R.mipmap.default_empty_collection);
                            text_content1.setText("您还没有收藏故事，\n快去找喜欢的故事吧~");
                        }catch (Exception e){
                            L.e(e.getMessage());

                        }

                    }
                });

            }
        }

    }

}
