/*
 * Shows the story list for one category inside a header view pager, using the category id, video
 * flag and VIP type and price passed in through getInstance. onCreateView inflates the layout,
 * registers a login listener and calls initView, which sets up the RecyclerView and makes the
 * first list request. After a login event or a restart call, requestCate reloads the category,
 * rebuilds the activity's tabs and then requests the list again. Each loaded list is stored in
 * Data, stamped with the VIP fields and passed to the adapter. The login listener is removed in
 * onDestroyView.
 */
package com.sylario.app.huhumjb.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.common.framework.eventbus.EventBus;
import com.sylario.app.common.framework.eventbus.IEventBus;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.StoryActivity;
import com.sylario.app.huhumjb.adapter.StoryAdapter;
import com.sylario.app.huhumjb.events.LoginEvent;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.StoryModel;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class StoryFragment2 extends HeaderViewPagerFragment {
    /**
     * These argument keys are read back only through getArguments, in requestCate and
     * requestStoryList.
     */
    private static final String KEY_CATE_ID = "KEY_CATE_ID";
    private static final String KEY_IS_VIDEO = "KEY_IS_VIDEO";
    private static final String KEY_VIP_TYPE = "KEY_VIP_TYPE";
    private static final String KEY_VIP_PRICE = "KEY_VIP_PRICE";
    private StoryModel mStoryModel;
    private StoryAdapter mStoryAdapter;
    private RecyclerView rv_story;
    private ArrayList<HashMap<String, Object>> storyList;

    /**
     * All four values are stored as strings in the arguments Bundle, so they survive re-creation
     * of the fragment and are read again on every request.
     */
    public static StoryFragment2 getInstance(String catId, String isVideo, String vip_type, String vip_price) {
        StoryFragment2 fragment = new StoryFragment2();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATE_ID, catId);
        bundle.putString(KEY_IS_VIDEO, isVideo);
        bundle.putString(KEY_VIP_TYPE, vip_type);
        bundle.putString(KEY_VIP_PRICE, vip_price);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment2_story, container, false);
        rv_story = (RecyclerView) v.findViewById(R.id.rv_story);
        // Registration happens before initView starts the first load. It is paired with the
        // unregister call in onDestroyView, so each view creation adds one listener.
        registerEvents();
        initView();
        return v;
    }

    private void registerEvents() {
        EventBus.register(this, new IEventBus.EventCallback<LoginEvent>() {
            @Override
            public void callback(LoginEvent data) {
                // After a login the category is reloaded first and the list second, so the
                // activity's tabs are rebuilt before the list refreshes.
                requestCate();
            }
        });
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // Nested scrolling is turned off here. The list is instead handed to the header pager
        // through getScrollableView.
        rv_story.setNestedScrollingEnabled(false);
        rv_story.setLayoutManager(new LinearLayoutManager(getContext()));
        //大小不会变，设置为true可以提高效率。
        rv_story.setHasFixedSize(true);

        // The adapter starts with no data; rows arrive later through notifyData in refreshListUI.
        mStoryAdapter = new StoryAdapter(null);
        rv_story.setAdapter(mStoryAdapter);
        requestStoryList();
    }


    /**
     * 加载分类信息后刷新tabs和故事列表
     */
    private void requestCate() {
        // Without arguments, for example an instance not built by getInstance, both request
        // methods return silently and nothing is loaded.
        final Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String cateId = bundle.getString(KEY_CATE_ID);
        String isVideo = bundle.getString(KEY_IS_VIDEO);
        getStoryModel().loadCate(cateId, isVideo, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent data) {
                //更新tabs
                if (getActivity() instanceof StoryActivity) {
                    ((StoryActivity) getActivity()).initViewPager();
                }
                // The list is reloaded only on success; onException does nothing, so the tabs and
                // the list keep their old state.
                requestStoryList();
            }

            @Override
            public void onException(String msg) {

            }
        });
    }

    /**
     * 故事列表数据
     */
    private void requestStoryList() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        String cate_id = bundle.getString(KEY_CATE_ID);
        String is_video = bundle.getString(KEY_IS_VIDEO);
        final String vip_type = bundle.getString(KEY_VIP_TYPE);
        final String vip_price = bundle.getString(KEY_VIP_PRICE);
        getStoryModel().loadStoryList(cate_id, is_video, null, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent data) {
                // The result is published to Data under "StoryActivity-storyList" before the VIP
                // fields are added to each row. If the payload is null, the for-each throws, the
                // error is logged, and refreshListUI then ignores the null list.
                storyList = (ArrayList<HashMap<String, Object>>) data.getmObj1();
                Data.putData("StoryActivity-storyList", storyList);
                try {
                    for (HashMap<String, Object> aBean : storyList) {
                        aBean.put(Contexts.VIP_TYPE, vip_type);
                        aBean.put(Contexts.VIP_PRICE, vip_price);
                    }
                } catch (Exception e) {
                    L.e(e.getMessage());
                }

                refreshListUI(storyList);
            }

            @Override
            public void onException(String msg) {
                // On failure the field and the shared Data entry are cleared. refreshListUI
                // ignores null, so the adapter keeps showing its previous rows.
                storyList = null;
                Data.putData("StoryActivity-storyList", null);
                refreshListUI(storyList);
            }
        });
    }

    /**
     * 刷新故事列表清单
     *
     * @param inList 新的列表清单
     */
    private void refreshListUI(ArrayList<HashMap<String, Object>> inList) {
        // A null or empty result is skipped, so the adapter is never emptied and keeps its last
        // non-empty list.
        if (inList != null && !inList.isEmpty()) {
            mStoryAdapter.notifyData(inList);
        }
    }

    private StoryModel getStoryModel() {
        // The model is created lazily on first use and bound to the activity attached at that
        // moment.
        if (mStoryModel == null) {
            mStoryModel = new StoryModel(getActivity());
        }
        return mStoryModel;
    }

    @Override
    public View getScrollableView() {
        return rv_story;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops login events from calling requestCate after the view is gone.
        EventBus.unregister(this);
    }

    /**
     * Reloads the category and then the list, the same path a login event takes.
     */
    public void restart() {
        requestCate();
    }
}
