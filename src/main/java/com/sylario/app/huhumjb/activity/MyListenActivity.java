/*
 * Shows the listening history read from local storage through OrmliteUtils.findListenToListAll as
 * a vertical list, or an empty-state layout when there is nothing to show. The view fields are
 * filled by MyListenActivity_ViewBinding and must be set by the time onCreate uses them right
 * after super.onCreate. onCreate builds the adapter once, while onRestart and the UI_LISTEN_DELETE
 * event only refresh it and re-pick which of list or placeholder is visible. A floating play
 * button reopens the last played item, and its image follows the player state on each resume.
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.common.KotlinExtension;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.StoryDownAdapter;
import com.sylario.app.huhumjb.module.play.PlayActivity;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MyListenActivity extends BaseActivity {

    public ImageView header_back;
    public TextView header_title;

    public TwinklingRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RelativeLayout layout_null;
    public ImageView iv_play;
    /**
     * Null when the history was empty in onCreate; onMessage and onRestart check for that before
     * touching it.
     */
    public StoryDownAdapter storyDownAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KotlinExtension.onClick(header_back, view -> {
            finish();
        });
        header_title.setText("历史收听");

        initPlayer();
        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
        refreshLayout.setAutoLoadMore(false);
        // Both handlers end the gesture at once, so pull-to-refresh and load-more only show their
        // indicators and never reload the history.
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
        // The result is cast to an ArrayList of row maps before it goes to the adapter.
        ArrayList<HashMap<String, Object>> datas = (ArrayList<HashMap<String, Object>>) OrmliteUtils.findListenToListAll();
        if (datas != null && datas.size() > 0) {
            // Reversed in place so rows show in the opposite order to storage: stored [A, B, C] is
            // shown as C, B, A.
            Collections.reverse(datas);
        }
        // A null or empty result takes the else branch and shows only the placeholder; no adapter
        // is created then.
        if (datas != null && datas.size() > 0) {
            layout_null.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            storyDownAdapter = new StoryDownAdapter(datas);
            recyclerView.setAdapter(storyDownAdapter);
        } else {
            layout_null.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void initPlayer() {
        // Hidden here; onResume changes only its image, not its visibility.
        iv_play.setVisibility(View.GONE);
        KotlinExtension.onClick(iv_play, view -> {
            clickEvent();
        });
    }

    private void clickEvent() {
        PlayActivity.goLastListen(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // storyPlayer is a static field on the service and is checked for null first; the animated
        // image is used only while it is playing, the still image otherwise.
        if (PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()) {
            ImageLoader.getInstance().loadImage(R.drawable.play_float_gif, iv_play);
        } else {
            ImageLoader.getInstance().loadImage(R.drawable.play_float_bitmap, iv_play);
        }
    }

    @Override
    public void onMessage(TestEvent event) {
        super.onMessage(event);
        // Only the placeholder is toggled here; the list's own visibility is left as it was.
        if (event.getmMsg().equals("UI_LISTEN_DELETE")) {
            if (storyDownAdapter == null || storyDownAdapter.data.size() <= 0) {
                layout_null.setVisibility(View.VISIBLE);
            } else {
                layout_null.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the adapter from its current data and re-picks list or placeholder; with no
        // adapter, as for a history that was empty in onCreate, nothing changes until the activity
        // is created again.
        if (storyDownAdapter != null) {
            storyDownAdapter.notifyDataSetChanged();
            if (storyDownAdapter.data != null && storyDownAdapter.data.size() > 0) {
                layout_null.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                layout_null.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_listen;
    }
}
