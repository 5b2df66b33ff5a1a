/*
 * View callbacks fed string-keyed maps for content, replies and playback, plus seek bar setup.
 */
package com.sylario.app.huhumjb.mvp.view;

import java.util.HashMap;

public interface ActMusicView {
    void initContentView(HashMap<String, Object> data);

    void initReply(HashMap<String, Object> data);

    void initMusicPlay(HashMap<String, Object> data);

    void initSeekBar();
}
