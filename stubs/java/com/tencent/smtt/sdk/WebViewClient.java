/* Stand-in for the Tencent X5 web engine (com.tencent.smtt, not served by any registry here): only the
 * members this app calls, over the system android.webkit engine. */
package com.tencent.smtt.sdk;

/** Page callbacks; by default the WebView loads every url itself. */
public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onLoadResource(WebView view, String url) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
