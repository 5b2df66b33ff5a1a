package com.sylario.app.huhumjb.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the album page (StoryActivity, under its HeaderViewPager); used as a plain
 * ViewPager.
 */
public class MyViewPager extends ViewPager {

    /**
     * Both constructors only pass through to ViewPager; no behavior is added.
     */
    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
