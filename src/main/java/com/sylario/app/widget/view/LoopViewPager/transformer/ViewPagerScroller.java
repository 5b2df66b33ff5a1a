package com.sylario.app.widget.view.LoopViewPager.transformer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Scroller that makes every page change of a ViewPager take SCROLL_DURATION ms (the pager's own
 * scroller takes less, depending on the distance), so auto-turned banners slide slowly.
 */
public class ViewPagerScroller extends Scroller {

    private static final int SCROLL_DURATION = 800;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The given duration is ignored too, so callers that pass their own time also take
        // SCROLL_DURATION.
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
    }

    /**
     * Puts this scroller into the pager in place of its own. If the pager's field cannot be
     * reached, the pager keeps its own scroller.
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // This reaches a private field by name. A pager class without that field lands in the
            // catch and keeps its own scroller.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
