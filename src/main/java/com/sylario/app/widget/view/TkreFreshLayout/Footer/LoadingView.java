/*
 * Builds the footer once in the constructor and keeps no state. It is a centred horizontal row
 * holding a 20 dp square spinner and gray text, and the text is padded from the spinner by half
 * that size.
 */
package com.sylario.app.widget.view.TkreFreshLayout.Footer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-more footer of TwinklingRefreshLayout: a spinner and a "loading" text.
 */
public class LoadingView extends LinearLayout {

    public LoadingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(new ProgressBar(context), new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setPadding(size / 2, 0, 0, 0);
        text.setText("加载中...");
        addView(text);
    }
}
