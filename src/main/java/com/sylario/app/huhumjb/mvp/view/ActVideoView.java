/*
 * View callbacks taking string-keyed maps: a recycler list, content by open type, video playback.
 */
package com.sylario.app.huhumjb.mvp.view;

import java.util.HashMap;

public interface ActVideoView {
    void initRecyclerView(HashMap<String, Object> datalist);

    void initContentView(String opentype,HashMap<String, Object> story);

    void playVideo(HashMap<String, Object> data);
}
