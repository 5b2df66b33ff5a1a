package com.sylario.app.base.Utils;

import android.os.Build;

/**
 * Which maker's system the app runs on.
 */
public class Rom {
    private Rom() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isOppo() {
        // Either field may carry the maker, and both are compared ignoring case.
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.BRAND);
    }
}
