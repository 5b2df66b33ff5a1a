/*
 * Reads the screen's width and height in pixels from the display metrics of the given context's
 * resources.
 */
package com.sylario.app.base.Utils;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class ScreenUtils {
    private ScreenUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
