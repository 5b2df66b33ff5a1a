/*
 * Callback pair: a list of string-keyed maps on success, or an error message.
 */
package com.sylario.app.huhumjb.mvp;

import java.util.ArrayList;
import java.util.HashMap;

public interface AppListListener {
    void onCompletion(ArrayList<HashMap<String, Object>> list);
    void onException(String msg);
}
