/* Stand-in for the zlw audio recorder library (com.zlw.main.recorderlib, not served by any registry here):
 * only the members this app calls, over android.media.AudioRecord. */
package com.zlw.main.recorderlib.recorder;

/** Holder of the recorder states. */
public class RecordHelper {

    private RecordHelper() {
    }

    /** IDLE: nothing recorded yet; RECORDING; PAUSE; STOP: being closed; FINISH: file written. */
    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOP, FINISH
    }
}
