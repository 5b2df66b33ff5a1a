package com.sylario.app.widget.view.LoopViewPager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades the pages beside the current one: the centred page is drawn at full size and
 * opacity, a page one width away at MIN_SCALE and MIN_ALPHA, linearly in between.
 */
public class AlphaAndScalePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Pages further away than one width look like their nearest neighbours of the centre.
        float distance = Math.min(Math.abs(position), 1f);
        // Example: position -0.5 gives distance 0.5, scale 1 - 0.15 * 0.5 = 0.925 and alpha 1 -
        // 0.5 * 0.5 = 0.75.
        float scale = 1f - (1f - MIN_SCALE) * distance;
        float alpha = 1f - (1f - MIN_ALPHA) * distance;
        // Both axes get the same factor, so the page keeps its aspect ratio.
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(alpha);
    }
}
