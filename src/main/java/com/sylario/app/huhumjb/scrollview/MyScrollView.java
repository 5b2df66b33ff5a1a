package com.sylario.app.huhumjb.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the home and daily-list layouts.
 */
public class MyScrollView extends ScrollView {

    /**
     * This inflation constructor is the only one; the view behaves like ScrollView.
     */
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
