package com.sylario.app.huhumjb.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class NestedExpandaleListView extends ExpandableListView {

    public NestedExpandaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A height of Integer.MAX_VALUE >> 2 keeps the value within the bits MeasureSpec uses for
     * size; a larger value would overflow into the mode bits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with a very large AT_MOST height so the list expands to its full content height
        // when placed inside a scrolling parent.
        final int blueprintHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, blueprintHeightSpec);
    }
}
