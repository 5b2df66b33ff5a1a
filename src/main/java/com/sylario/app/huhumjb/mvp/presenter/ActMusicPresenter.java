/*
 * Starts the playback screen. It reads the album, the current story and the story list passed
 * through Data, then posts a play event and an init event on the default EventBus. After that the
 * view is set up from PlayMusicService's current story, along with its seek bar and replies.
 */
package com.sylario.app.huhumjb.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhumjb.mvp.view.ActMusicView;
import com.sylario.app.huhumjb.service.PlayMusicService;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ActMusicPresenter extends BasePresenter<ActMusicView> {
    private ActMusicView view;
    private Context context;

    public HashMap<String, Object> cate = null;
    public HashMap<String, Object> story = null;
    public ArrayList<HashMap<String, Object>> storyList = null;
    public ArrayList<HashMap<String, Object>> replyList = null;

    public ActMusicPresenter(Context context) {
        this.context = context;
        this.view = (ActMusicView) context;
    }

    public void onCreate() {
        // Each field is filled only if its tag exists, so a missing key leaves it null, and that
        // null is passed on as is.
        if (Data.hasTag("PlayMusicActivity-cate")) {
            cate = Data.getObjectMap("PlayMusicActivity-cate");
        }
        if (Data.hasTag("PlayMusicActivity-story")) {
            story = ((HashMap<String, Object>) Data.getObjectMap("PlayMusicActivity-story"));
        }
        if (Data.hasTag("PlayMusicActivity-storyList")) {
            storyList = ((ArrayList<HashMap<String, Object>>) Data.getList("PlayMusicActivity-storyList"));
        }

        // The play event is posted before the init event, which carries the view, the album and
        // the list; both are posted even when story or storyList is null.
        EventBus.getDefault().post(new TestEvent("SERVICE_PLAY_MUSIC", story));
        EventBus.getDefault().post(new TestEvent("SERVICE_INIT_MUSIC", view, cate, storyList));
        // The player UI reads PlayMusicService.story rather than the local story, and it is
        // skipped when no list was passed.
        if (storyList != null) {
            view.initMusicPlay(PlayMusicService.story);
        }
        view.initSeekBar();
        view.initReply(story);
    }
}
