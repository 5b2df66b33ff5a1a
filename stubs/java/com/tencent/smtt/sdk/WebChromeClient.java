/* Stand-in for the Tencent X5 web engine (com.tencent.smtt, not served by any registry here): only the
 * members this app calls, over the system android.webkit engine. */
package com.tencent.smtt.sdk;

/** Browser-chrome callbacks (dialogs, titles, progress) with the system defaults. */
public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
