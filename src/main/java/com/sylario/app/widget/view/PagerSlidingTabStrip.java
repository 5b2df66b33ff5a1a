/*
 * Keeps a row of equal-width text tabs in step with a ViewPager. setViewPager builds one tab per
 * adapter page and registers a page listener. The listener stores the scroll position and offset,
 * recentres the row, and asks for a redraw. onDraw reads those two fields to place the indicator.
 * setViewPager must run before any other use, since both updateTabColors and the listener read
 * pager.
 */
package com.sylario.app.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of text tabs bound to a ViewPager (titles from the adapter's getPageTitle), with an
 * indicator line under the selected tab that follows the pager while it scrolls. Tapping a tab
 * selects its page. Tabs share the width equally and the row scrolls when they don't fit.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int SELECTED_COLOR = 0xFFFF8A00;
    private static final int NORMAL_COLOR = 0xFF666666;

    /**
     * Child i is the tab for page i, and the listener, onDraw and updateTabColors all look tabs up
     * by that index.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager pager;
    /**
     * The left page of the current scroll and the fraction (0 to 1) toward the next page, as
     * reported by onPageScrolled.
     */
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width, so the weighted tabs fill it when they
        // need less room.
        setFillViewport(true);
        // A view group skips onDraw by default, so without this the indicator is never drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 2 dp in pixels, for example 6 px at density 3.
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                // getChildAt gives null for an index with no tab, so the scroll is skipped then.
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Centres the tab, shifted by the offset share of its own width. With tab left
                    // 300, width 100, offset 0.5 and strip width 400, this gives 300 + 50 - 150 =
                    // 200. HorizontalScrollView clamps the value to its scroll range.
                    scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
                }
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Text colours change only when a page is selected, not during the drag.
                updateTabColors();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Replaces any earlier tabs instead of appending to them.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // The adapter must be set on the pager before this call, because its result is used
        // directly.
        for (int i = 0; i < adapter.getCount(); i++) {
            // This is a per-iteration copy, so each click listener selects its own tab's page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 splits the container's width equally among the tabs.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Places the indicator under the current page before any scroll callback arrives.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        updateTabColors();
        invalidate();
    }

    /**
     * Every child is cast to TextView, which holds because setViewPager adds only TextViews.
     */
    private void updateTabColors() {
        int selected = pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        // With tab 0–100, next tab 100–220 and offset 0.25, the indicator spans 25 to 130.
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentOffset > 0f) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // A bar indicatorHeight tall along the strip's bottom edge.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
