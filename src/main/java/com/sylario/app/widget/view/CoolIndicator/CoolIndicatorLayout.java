package com.sylario.app.widget.view.CoolIndicator;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Thin loading bar shown over a web page's top edge (given to AgentWeb.setCustomIndicator): a
 * horizontal bar from 0 to 100 that the web view's load progress fills.
 */
public class CoolIndicatorLayout extends ProgressBar {

    public CoolIndicatorLayout(Context context) {
        // The horizontal style makes this a determinate bar. Because it is a ProgressBar, AgentWeb
        // sets its progress from 0 to 100.
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
