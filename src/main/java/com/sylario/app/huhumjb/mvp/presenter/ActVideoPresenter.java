/*
 * Presents the video screen from an album, a story, or both, passed through Data; each is read
 * only if its tag exists. onCreate fills the content view and the list for whichever is present,
 * album first. playVideo records the chosen story and asks the view to play it.
 */
package com.sylario.app.huhumjb.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.huhumjb.mvp.view.ActVideoView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActVideoPresenter extends BasePresenter<ActVideoView> {
    private ActVideoView view;
    private Context context;

    public ArrayList<HashMap<String, Object>> storyList;
    public HashMap<String, Object> cate = null;
    public HashMap<String, Object> story = null;

    public ActVideoPresenter(Context context) {
        this.context = context;
        this.view = (ActVideoView) context;
        if (Data.hasTag("PlayVideoActivity-cate")) {
            cate = Data.getObjectMap("PlayVideoActivity-cate");
        }
        if (Data.hasTag("PlayVideoActivity-story")) {
            story = Data.getObjectMap("PlayVideoActivity-story");
        }
    }

    public void onCreate() {
        // When both are present, each view method runs twice, album then story, so the story's
        // content is applied last.
        if (cate != null) {
            view.initContentView("cate", cate);
        }

        if (story != null) {
            view.initContentView("story", story);
        }

        if (cate != null) {
            view.initRecyclerView(cate);
        }

        if (story != null) {
            view.initRecyclerView(story);
        }
    }

    public void playVideo(HashMap<String, Object> story1) {
        // The field is updated before playback so that the story held here matches the one now
        // playing.
        story = story1;
        view.playVideo(story1);
    }
}
