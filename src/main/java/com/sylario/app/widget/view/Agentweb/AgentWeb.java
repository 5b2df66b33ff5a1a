/*
 * Builds a FrameLayout that holds a WebView and an optional indicator, attaches it to a parent
 * view, and loads URLs into it. createAgentWeb copies the builder's fields in the constructor and
 * then runs create() at once, so the view is attached before ready() or go() is called. Load
 * progress from the WebChromeClient goes to showProgress, which shows the indicator below 100 and
 * hides it at 100. The inner holder classes all act on the same webView field. After
 * WebLifeCycle.onDestroy has nulled it, handleKeyEvent and the pause, resume and destroy calls do
 * nothing.
 */
package com.sylario.app.widget.view.Agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Small web page holder: puts a WebView (with an optional progress indicator over its top edge)
 * into a parent view and loads a URL in it. Use:
 * {@code AgentWeb.with(activity).setAgentWebParent(parent, lp).setCustomIndicator(view)
 * .createAgentWeb().ready().go(url)}; then forward Back keys and the activity's pause / resume /
 * destroy to it.
 */
public class AgentWeb {

    private final Activity activity;
    private final ViewGroup parent;
    private final ViewGroup.LayoutParams layoutParams;
    private final View indicator;
    /**
     * Both are created in create() and are null until it runs.
     */
    private FrameLayout container;
    private WebView webView;

    private AgentWeb(AgentBuilder builder) {
        this.activity = builder.activity;
        this.parent = builder.parent;
        this.layoutParams = builder.layoutParams;
        this.indicator = builder.indicator;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private View indicator;

        private AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A view shown over the page's top edge while it loads (a ProgressBar also gets the percent). */
        public AgentBuilder setCustomIndicator(View indicator) {
            this.indicator = indicator;
            return this;
        }

        public AgentWeb createAgentWeb() {
            // create() reads the fields the constructor copied, so it must run after construction.
            return new AgentWeb(this).create();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private AgentWeb create() {
        container = new FrameLayout(activity);
        webView = new WebView(activity);
        // The WebView is added first and the indicator after it, so the FrameLayout draws the
        // indicator on top of the page.
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (indicator != null) {
            container.addView(indicator);
            // The indicator stays hidden until the first progress value arrives.
            indicator.setVisibility(View.GONE);
        }
        WebSettings settings = webView.getSettings();
        // This turns on scripts and DOM storage (localStorage and sessionStorage) for every page
        // loaded in this view.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this view so Back can walk the page history.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells the WebView the URL was handled, so it does not hand the
                // link to another app.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                showProgress(newProgress);
            }
        });
        if (layoutParams != null) {
            // parent must not be null. With no layout params, addView falls back to the parent's
            // default params.
            parent.addView(container, layoutParams);
        } else {
            parent.addView(container);
        }
        return this;
    }

    private void showProgress(int progress) {
        if (indicator == null) return;
        if (indicator instanceof ProgressBar) {
            ((ProgressBar) indicator).setProgress(progress);
        }
        // For example, progress 45 makes the indicator visible and progress 100 hides it, whatever
        // kind of view it is.
        indicator.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        // A null or empty URL loads nothing and leaves the indicator as it was.
        if (url != null && !url.isEmpty()) {
            // This shows the indicator at 0 at once, before the first progress callback arrives.
            showProgress(0);
            webView.loadUrl(url);
        }
        return this;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        // Each call returns a new, stateless wrapper over the current webView.
        return new JsInterfaceHolder();
    }

    public AgentWebSettings getAgentWebSettings() {
        return new AgentWebSettings();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    /** Back goes to the previous page while there is one; returns whether the key was used. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Only Back with page history is used here. Every other key returns false so the activity
        // handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public class JsInterfaceHolder {
        /** Exposes the object's @JavascriptInterface methods to the page under the given name. */
        @SuppressLint("JavascriptInterface")
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            // The object becomes reachable as a global under this name in pages loaded after this
            // call.
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class AgentWebSettings {
        public WebSettings getWebSettings() {
            return webView.getSettings();
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            if (webView != null) webView.onPause();
        }

        public void onResume() {
            if (webView != null) webView.onResume();
        }

        public void onDestroy() {
            if (webView == null) return;
            // The views are detached from the hierarchy before destroy(). Nulling webView then
            // turns later lifecycle and key calls into no-ops.
            container.removeView(webView);
            parent.removeView(container);
            webView.destroy();
            webView = null;
        }
    }
}
