/*
 * Shows the header's state through a spinner and a text. onPull runs while dragging, onRefreshing
 * once a refresh starts, and reset when it ends. Each method sets both views, so the last call
 * alone decides what shows.
 */
package com.sylario.app.widget.view.TkreFreshLayout.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-down header of TwinklingRefreshLayout: a hint text that follows the pull, with a spinner
 * while refreshing.
 */
public class SinaRefreshView extends LinearLayout {
    private final ProgressBar progress;
    private final TextView text;

    public SinaRefreshView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        addView(progress, new LayoutParams(size, size));
        text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setPadding(size / 2, 0, 0, 0);
        addView(text);
        // Starts in the idle state, with the spinner hidden.
        reset();
    }

    /** fraction: pulled distance / header height. */
    public void onPull(float fraction) {
        // Hides the spinner again if a new pull follows a refresh without a reset.
        progress.setVisibility(View.GONE);
        // A fraction of 1 or more means the pull has reached the header's height, for example 1.2,
        // and shows the other text. At 0.5 it shows the same text as reset.
        text.setText(fraction >= 1f ? "释放刷新" : "下拉刷新");
    }

    public void onRefreshing() {
        progress.setVisibility(View.VISIBLE);
        text.setText("正在刷新");
    }

    public void reset() {
        progress.setVisibility(View.GONE);
        text.setText("下拉刷新");
    }
}
