/* Stand-in for the zlw audio recorder library (com.zlw.main.recorderlib, not served by any registry here):
 * only the members this app calls, over android.media.AudioRecord. */
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

/** Given the finished recording file after stop(). */
public interface RecordResultListener {
    void onResult(File result);
}
