/*
 * Callbacks CustomMediaPlayer forwards: completion, preparation, focus loss with a state code, and
 * focus gain.
 */
package com.sylario.app.base.MediaPlayer;

import android.media.MediaPlayer;

public interface CustomMediaPlayerListener {
    void onCompletion(MediaPlayer mp);
    void onPrepared(MediaPlayer mp);
    void AUDIOFOCUS_LOSS(int state);
    void AUDIOFOCUS_GAIN();
}
