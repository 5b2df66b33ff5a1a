package com.sylario.app.widget.view.Agentweb;

import android.util.Log;

/**
 * Log helper of the web/player widgets; logs only while isDebug is on.
 */
public class LogUtils {

    /**
     * This flag is public and mutable; setting it to false silences every call of i.
     */
    public static boolean isDebug = true;

    private LogUtils() {
    }

    public static void i(String tag, String message) {
        if (isDebug && message != null) {
            Log.i(tag, message);
        }
    }
}
