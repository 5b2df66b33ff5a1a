/*
 * Holds the story and category maps for the player screen and turns playback states into view
 * calls. onStart reads both maps from the Data store when present. It then posts
 * SERVICE_PLAY_MUSIC with the story, and SERVICE_INIT_MUSIC with the view and the category, on the
 * greenrobot EventBus.
 */
package com.sylario.app.huhumjb.module.play;

import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.common.base.presenter.BasePresenter;
import com.sylario.app.huhumjb.service.PlayMusicService;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PlayPresenter extends BasePresenter<PlayContract.View, PlayContract.Model> implements PlayContract.Presenter {

    private HashMap<String, Object> cate = null;
    private HashMap<String, Object> story = null;

    public PlayPresenter(PlayContract.View view) {
        super(view, new PlayModel());
    }

    @Override
    public void onStart() {
        super.onStart();
        // A map missing from Data keeps its previous value, which is null on the first start.
        if (Data.hasTag("PlayMusicActivity-cate")) {
            cate = Data.getObjectMap("PlayMusicActivity-cate");
        }
        if (Data.hasTag("PlayMusicActivity-story")) {
            story = Data.getObjectMap("PlayMusicActivity-story");
        }
        EventBus.getDefault().post(new TestEvent("SERVICE_PLAY_MUSIC", story));
        EventBus.getDefault().post(new TestEvent("SERVICE_INIT_MUSIC", getView(), cate, null));
    }

    @Override
    public void stateChanged(String playState) {
        // State strings must match exactly, including the mixed case of "UI_MUSIC_PlAY"; unknown
        // states are ignored. A pause calls showStartState and a start calls showStopState.
        switch (playState) {
            case "UI_MUSIC_PAUSE":
                getView().showStartState();
                break;
            case "UI_MUSIC_START":
                getView().showStopState();
                break;
            case "UI_MUSIC_PlAY":
                // The service's current story replaces the presenter's and the view is reset; with
                // no service story, nothing happens.
                if (PlayMusicService.story != null) {
                    story = PlayMusicService.story;
                    getView().resetPlayer(story);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void setStory(HashMap<String, Object> story) {
        this.story = story;
    }

    @Override
    public HashMap<String, Object> getStory() {
        return story;
    }
}
