/*
 * Shows a toast at once, with a short, long or given duration, using the context passed in.
 */
package com.sylario.app.base.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers.
 */
public class T {
    private T() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Each call makes a new toast and does not cancel earlier ones, so quick repeated calls queue
     * up.
     */
    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void show(Context context, CharSequence message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
