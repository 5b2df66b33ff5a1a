/*
 * Shows a story page in a web view inside a scroll view. getInstance creates the fragment with a
 * presenter. onCreateView takes "content_url" or, failing that, "content_html" from the
 * presenter's cate map and loads it. getInstance must run before the view is created, since the
 * presenter is only set there.
 */
package com.sylario.app.huhumjb.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.presenter.ActStoryPresenter;
import com.sylario.app.widget.view.CustomeWebview;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;

public class StoryFragment1 extends HeaderViewPagerFragment {
    /**
     * Static reference to the latest instance: getInstance creates a new fragment on every call
     * and gives it its own presenter.
     */
    public static StoryFragment1 storyFragment1;
    public static ActStoryPresenter actStoryPresenter;
    private ActStoryPresenter presenter;

    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.mWebView)
    public CustomeWebview mWebView;
    @BindView(R.id.text_title)
    public TextView text_title;

    private Unbinder unbinder;

    public static StoryFragment1 getInstance(ActStoryPresenter storyActivity) {
        storyFragment1 = new StoryFragment1();
        storyFragment1.presenter = storyActivity;
        // The static presenter follows the last caller and is used only when an instance has none.
        actStoryPresenter = storyActivity;
        return storyFragment1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment1_story, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // On a load error of the main page the web view is hidden rather than showing an error page.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A failed subresource such as an image leaves the view shown; this overload is
                // called only on API 23 and above.
                if (request.isForMainFrame()) {
                    mWebView.setVisibility(View.GONE);
                }
                super.onReceivedError(view, request, error);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());

        String url = null;
        String content = null;
        ActStoryPresenter storyPresenter = presenter != null ? presenter : actStoryPresenter;
        // Each read has its own try, so a null presenter, a missing key or a null value throws
        // inside get or toString and leaves that string null without stopping the other read.
        try {
            url = storyPresenter.cate.get("content_url").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            content = storyPresenter.cate.get("content_html").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-empty URL takes precedence, HTML loads only when the URL is null or empty, and
        // with both empty nothing loads; for example url "" and HTML "<p>x</p>" loads the HTML.
        if (url != null && !url.isEmpty()) {
            mWebView.loadUrl(url);
        } else {
            if (content != null && !content.isEmpty()) {
                // A null base URL gives the page the default about:blank base.
                mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            }
        }


        return rootView;
    }

    @Override
    public View getScrollableView() {
        // The scroll view, not the web view, is returned as the scrollable view.
        return scrollView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Errors are logged, so a failed unbind does not crash.
        try {
            // unbinder is assigned only in onCreateView, so the catch also covers a fragment
            // destroyed before its view was created.
            unbinder.unbind();
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }
}
