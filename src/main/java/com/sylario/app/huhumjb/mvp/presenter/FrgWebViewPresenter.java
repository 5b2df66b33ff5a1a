/*
 * Presenter for the web view fragment. It keeps the fragment as the concrete WebViewFragment type
 * rather than the FrgWebViewView interface, and onCreate does nothing.
 */
package com.sylario.app.huhumjb.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.huhumjb.fragment.WebViewFragment;
import com.sylario.app.huhumjb.mvp.view.FrgWebViewView;

public class FrgWebViewPresenter extends BasePresenter<FrgWebViewView> {
    private WebViewFragment view;
    private Context context;

    public FrgWebViewPresenter(WebViewFragment FrgWebView, Context context) {
        this.context = context;
        this.view = FrgWebView;
    }

    public void onCreate() {
    }

}
