package com.sylario.app.widget;

import android.util.Log;

/**
 * Log wrapper for the widget code under a fixed tag; null texts are skipped.
 */
public class L {
    /**
     * The class has only static methods. Its constructor throws even when reached by reflection.
     */
    private L() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static final String TAG = "widget";

    public static void i(String info) {
        if (info != null) {
            Log.i(TAG, info);
        }
    }

    public static void e(String error) {
        if (error != null) {
            Log.e(TAG, error);
        }
    }
}
