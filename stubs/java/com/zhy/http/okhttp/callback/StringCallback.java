/* Stand-in for okhttputils (com.zhy.http.okhttp, not served by any registry here): only the members this app calls. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Result of one request made through the app's OkHttpPost: the body as text, or the error.
 * id is the caller's request id.
 */
public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
