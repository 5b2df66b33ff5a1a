/* Stand-in for KLog (com.socks.library, not served by any registry here): only the members this app calls. */
package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Writes to android.util.Log. */
public final class KLog {

    private KLog() {
    }

    public static void i(String tag, Object msg) {
        // Logs the message only; KLog also adds the calling class, method and line.
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /** Logs the JSON text indented; text that is not JSON is logged as it is. */
    public static void json(String tag, String json) {
        String text = String.valueOf(json);
        try {
            String trimmed = text.trim();
            if (trimmed.startsWith("{")) {
                text = new JSONObject(trimmed).toString(4);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(4);
            }
        } catch (JSONException e) {
            // not JSON: logged unchanged
        }
        Log.d(tag, text);
    }
}
