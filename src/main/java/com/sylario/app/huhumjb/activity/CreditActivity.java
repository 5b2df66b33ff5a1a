package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;

/**
 * Credits shop (积分商城): shows the shop page given in the "url" extra, with a title bar coloured
 * by the "navColor" / "titleColor" extras. The page talks back through the "credits" JavaScript
 * object, whose calls are handed to the static creditsListener set by whoever opened the screen.
 */
public class CreditActivity extends BaseActivity {

    /**
     * Receives what the shop page asks the app to do; it stays in place for later openings until
     * it is replaced.
     */
    public static CreditsListener creditsListener;

    public RelativeLayout credit_header;
    public ImageView header_back;
    public TextView header_title;
    public WebView credit_web_view;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_credit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header goes first so its fixed title is what shows until onReceivedTitle replaces it
        // with the page's own title.
        initHeader();
        initWebView();
    }

    private void initHeader() {
        Intent intent = getIntent();
        String navColor = intent.getStringExtra("navColor");
        String titleColor = intent.getStringExtra("titleColor");
        // Empty or missing extras keep the layout's colours. A value Color.parseColor cannot read
        // throws here, in onCreate.
        if (!TextUtils.isEmpty(navColor)) {
            credit_header.setBackgroundColor(Color.parseColor(navColor));
        }
        if (!TextUtils.isEmpty(titleColor)) {
            header_title.setTextColor(Color.parseColor(titleColor));
        }
        header_title.setText("积分商城");
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow and the back key both walk the shop's page history before they
                // close the screen.
                goBack();
            }
        });
    }

    private void initWebView() {
        WebSettings settings = credit_web_view.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // JavaScript must be on for the "credits" bridge to be reachable at all. DOM storage is on
        // for the shop page's own scripts.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // The page reaches CreditsBridge as window.credits. Only methods marked
        // @JavascriptInterface are visible there, so the name and the annotations must stay in
        // step with the page.
        credit_web_view.addJavascriptInterface(new CreditsBridge(), "credits");
        credit_web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page without a title keeps whatever the header showed before.
                if (!TextUtils.isEmpty(title)) {
                    header_title.setText(title);
                }
            }
        });
        // Returning false lets this WebView load the link itself instead of passing it to a
        // browser app.
        credit_web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links of the shop stay inside this page.
                return false;
            }
        });
        String url = getIntent().getStringExtra("url");
        L.i("CreditActivity url:" + url);
        // Without a "url" extra the WebView stays blank.
        if (url != null) {
            credit_web_view.loadUrl(url);
        }
    }

    private void goBack() {
        if (credit_web_view.canGoBack()) {
            credit_web_view.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This calls super only when there is no page history left, so back then ends the screen
        // as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && credit_web_view.canGoBack()) {
            credit_web_view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is released while the activity still exists, before super tears the rest
        // down.
        credit_web_view.destroy();
        super.onDestroy();
    }

    /**
     * Calls of the shop page; they come on a background thread and are passed to creditsListener
     * on the main thread.
     */
    private class CreditsBridge {

        @JavascriptInterface
        public void login() {
            // Bridge calls arrive on a WebView background thread. The WebView, including getUrl,
            // may only be touched on the main thread. creditsListener is read when the Runnable
            // runs; if it is null then, the call is dropped.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onLoginClick(credit_web_view, credit_web_view.getUrl());
                    }
                }
            });
        }

        @JavascriptInterface
        public void share(final String url, final String imageUrl, final String title, final String summary) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onShareClick(credit_web_view, url, imageUrl, title, summary);
                    }
                }
            });
        }

        @JavascriptInterface
        public void localRefresh(final String scoreNum) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onLocalRefresh(credit_web_view, scoreNum);
                    }
                }
            });
        }

        @JavascriptInterface
        public void copyCode(final String code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onCopyCode(credit_web_view, code);
                    }
                }
            });
        }
    }

    /**
     * What the opener does for the shop page: log in, share, refresh the shown credits, copy a
     * coupon code.
     */
    public interface CreditsListener {
        /**
         * All four callbacks run on the main thread, and view is this screen's shop WebView.
         */
        void onLoginClick(WebView view, String url);

        void onShareClick(WebView view, String url, String imageUrl, String title, String summary);

        void onLocalRefresh(WebView view, String scoreNum);

        void onCopyCode(WebView view, String code);
    }
}
