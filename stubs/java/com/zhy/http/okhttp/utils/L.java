/* Stand-in for okhttputils (com.zhy.http.okhttp, not served by any registry here): only the members this app calls. */
package com.zhy.http.okhttp.utils;

import android.util.Log;

/** The library's debug log. */
public class L {
    private static final String TAG = "OkHttp";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
