/*
 * Immutable event carrying one of three music playback states. The private constructor means
 * instances come only from the three factory methods, and each method fixes its own state string.
 */
package com.sylario.app.huhumjb.events;

import android.support.annotation.StringDef;

public class PlayEvent {

    // 播放
    public final static String STATE_NEW = "UI_MUSIC_PlAY";
    public final static String STATE_START = "UI_MUSIC_START";
    // 暂停
    public final static String STATE_PAUSE = "UI_MUSIC_PAUSE";
    /**
     * Marks String values that must be one of the three state constants; lint checks it, not the
     * runtime.
     */
    @StringDef(value = {STATE_NEW, STATE_PAUSE, STATE_START})
    public @interface PlayState {
    }

    private final String playState;

    private PlayEvent(String playState) {
        this.playState = playState;
    }

    public static PlayEvent getNewEvent() {
        return new PlayEvent(STATE_NEW);
    }
    public static PlayEvent getStartEvent() {
        return new PlayEvent(STATE_START);
    }
    public static PlayEvent getPauseEvent() {
         return new PlayEvent(STATE_PAUSE);
    }

    public String getPlayState() {
        return playState;
    }
}
