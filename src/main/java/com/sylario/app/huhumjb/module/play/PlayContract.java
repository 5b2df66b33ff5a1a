/*
 * Defines the player screen's contract. The presenter maps play-state strings to view calls and
 * holds the story map; the view swaps stories and toggles its play icon.
 */
package com.sylario.app.huhumjb.module.play;

import com.sylario.app.common.base.contract.BaseContract;

import java.util.HashMap;

public interface PlayContract {
    interface View extends BaseContract.View {
        void resetPlayer(HashMap<String, Object> mStory);

        void showStartState();

        void showStopState();
    }

    interface Presenter extends BaseContract.Presenter {

        void stateChanged(String playState);

        void setStory(HashMap<String, Object> story);

        HashMap<String, Object> getStory();

    }

    interface Model extends BaseContract.Model {

    }
}
