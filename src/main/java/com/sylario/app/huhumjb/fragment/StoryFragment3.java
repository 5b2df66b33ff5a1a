/*
 * Short-review tab of the story screen, served as one shared static instance plus the presenter
 * last passed to getInstance. When the view is created, ButterKnife binds rv_reply, and the first
 * reply page is loaded for the id in the presenter's cate map. The result fills a new
 * ReplyAdapter. onDestroy clears the shared instance and releases the bindings.
 */
package com.sylario.app.huhumjb.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.ReplyAdapter;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.ReplyModel;
import com.sylario.app.huhumjb.mvp.presenter.ActStoryPresenter;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 故事Tab：短评
 */
public class StoryFragment3 extends HeaderViewPagerFragment {
    /**
     * getInstance returns this same object until onDestroy sets it back to null.
     */
    public static StoryFragment3 storyFragment3 = null;
    /**
     * The presenter is replaced on every getInstance call, even when the fragment is reused;
     * onCreateView reads cate from whichever presenter was stored last.
     */
    public static ActStoryPresenter actStoryPresenter = null;
    public static ArrayList<HashMap<String, Object>> ls = null;
    private Unbinder unbinder;

    public RecyclerView rv_reply;

    public StoryFragment3() {
    }

    public static StoryFragment3 getInstance(ActStoryPresenter _actStoryPresenter) {
        if (storyFragment3 == null) {
            storyFragment3 = new StoryFragment3();
        }
        actStoryPresenter = _actStoryPresenter;
        return storyFragment3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment3_story, container, false);
        // Binding fills rv_reply through StoryFragment3_ViewBinding; the returned Unbinder is kept
        // for onDestroy.
        unbinder = ButterKnife.bind(StoryFragment3.this, view);
        //获取评论列表
        if (actStoryPresenter != null && actStoryPresenter.cate != null) {
            if(actStoryPresenter.cate.get("id") != null){
                ReplyModel replyModel= new ReplyModel(getContext());
                // Requests page "1", with an empty second argument, for the category id. The
                // request is skipped when the presenter, its cate map or the id is missing, and
                // rv_reply then stays without an adapter.
                replyModel.loadReplyList(actStoryPresenter.cate.get("id").toString(), "", "1", new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent data) {
                        //短评
                        ArrayList<HashMap<String, Object>> ls = (ArrayList<HashMap<String, Object>>) data.getmObj1();
                        try {
                            // The response can arrive after unbind has set rv_reply to null; the
                            // guard skips the setup in that case. Each response builds a fresh
                            // adapter.
                            if (rv_reply != null) {
                                rv_reply.setNestedScrollingEnabled(false);
                                rv_reply.setLayoutManager(new LinearLayoutManager(getContext()));
                                rv_reply.setHasFixedSize(true);
                                ReplyAdapter replyAdapter = new ReplyAdapter(ls);
                                rv_reply.setAdapter(replyAdapter);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onException(String msg) {

                    }
                });
            }

        }
        return view;
    }

    @Override
    public View getScrollableView() {
        return rv_reply;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared reference makes the next getInstance build a new fragment. If unbind
        // fails, for example because unbinder was never set, the error is only logged.
        storyFragment3 = null;
        try {
            unbinder.unbind();
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }
}
