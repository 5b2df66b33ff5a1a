package com.sylario.app.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view that shows a story's text (StoryFragment1); used as a plain android.webkit.WebView.
 */
public class CustomeWebview extends WebView {

    /**
     * Only the inflation constructor exists; nothing is added to WebView.
     */
    public CustomeWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
