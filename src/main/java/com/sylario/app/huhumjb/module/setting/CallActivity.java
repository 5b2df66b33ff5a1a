/*
 * Opens a web page in an embedded WebView, taking the address and header text from the launching
 * intent under "link_url" and "title". The back arrow only finishes the activity. JavaScript and
 * DOM storage are enabled, file-system access is turned off, and link navigation stays inside this
 * view.
 */
package com.sylario.app.huhumjb.module.setting;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.huhumjb.R;

public class CallActivity extends AppCompatActivity {

    private WebView mWebView;

    private static final String TAG = "CallActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

        mWebView = (WebView) findViewById(R.id.call_web_view);
        TextView title = (TextView) findViewById(R.id.call_title);
        ImageView back = (ImageView) findViewById(R.id.back_click);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Either extra may be absent, so both are read as nullable strings and checked before use.
        String URL = getIntent().getStringExtra("link_url");
        String name = getIntent().getStringExtra("title");
        // Without a "title" extra, the header keeps whatever text the layout defines.
        if (name != null) {
            title.setText(name);
        }

        WebSettings webSettings = mWebView.getSettings();

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAllowContentAccess(true);
        // File access and file-URL cross-origin access are all switched off, so pages cannot use
        // file URLs to reach local files.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // setMixedContentMode exists only from API 21, so older devices skip it; with NEVER_ALLOW,
        // an HTTPS page will not load HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);

        // With no "link_url", nothing is loaded and the page stays blank.
        if (URL != null) {
            mWebView.loadUrl(URL);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            // 防止加载网页时调起系统浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning the default result lets this WebView load the request itself rather
                // than passing it to another app.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){

            // The page's own title is ignored, so the header shows only the "title" extra or the
            // layout's text.
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }
}
