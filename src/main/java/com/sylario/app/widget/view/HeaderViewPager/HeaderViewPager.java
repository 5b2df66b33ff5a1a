package com.sylario.app.widget.view.HeaderViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout of a header (first child) above a pager (the rest). Scrolling up first moves
 * the header out of sight, then the current page's scrollable view scrolls; scrolling down first
 * scrolls that view back to its top, then brings the header back. The current page is set with
 * setCurrentScrollableContainer; OnScrollListener hears every scroll position.
 */
public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private HeaderViewPagerFragment scrollableContainer;
    private OnScrollListener onScrollListener;
    /** Height of the header: how far the layout scrolls. */
    private int maxY;
    private float downX, downY, lastY;
    private boolean verticalDrag;

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setCurrentScrollableContainer(HeaderViewPagerFragment container) {
        scrollableContainer = container;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // The header is measured with no height limit, so maxY is its full natural height.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = header.getMeasuredHeight();
        }
        // One header height taller than the screen space, so the pager fills it once the header
        // has scrolled out.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
        // Only the given height is reported. The extra maxY lies below and scrolls into view as
        // scrollY grows. For example, with 800 px of space and a 200 px header, children are laid
        // out in 1000 px while the view stays 800 px tall.
        setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The tracker is obtained on the first event and recycled on up or cancel, so each gesture
        // starts with a fresh one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                verticalDrag = false;
                // A new touch stops a running fling.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved up and the header should scroll out.
                float dy = lastY - ev.getY();
                lastY = ev.getY();
                // A drag counts as vertical once it passes the touch slop and is steeper than it
                // is wide. It stays vertical until the next down.
                if (!verticalDrag && Math.abs(ev.getY() - downY) > touchSlop
                        && Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    verticalDrag = true;
                }
                // Moving the layout by the finger's own delta keeps the finger still relative to
                // the page, so the page's list doesn't scroll while the header moves.
                if (verticalDrag && (dy > 0 || isContainerAtTop())) {
                    scrollBy(0, (int) dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (verticalDrag) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    // The velocity is negated so that positive means scrolling up, the direction
                    // in which scrollY grows.
                    int velocityY = (int) -velocityTracker.getYVelocity();
                    // A downward fling brings the header back only when the page's view is at its
                    // top, the same rule as for drags.
                    if (Math.abs(velocityY) > minFlingVelocity && (velocityY > 0 || isContainerAtTop())) {
                        // The fling is bounded to 0..maxY.
                        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxY);
                        postInvalidate();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Events always reach the children, including during header drags.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // The fling advances one step per frame until the scroller reports it is finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including scrollBy and fling, is clamped to 0..maxY, and x is ignored. The
        // listener hears each call even when the position did not change.
        int clamped = Math.max(0, Math.min(y, maxY));
        super.scrollTo(0, clamped);
        if (onScrollListener != null) {
            onScrollListener.onScroll(clamped, maxY);
        }
    }

    private boolean isContainerAtTop() {
        View scrollable = scrollableContainer == null ? null : scrollableContainer.getScrollableView();
        // With no container or no view, the page counts as at its top, so the header can always
        // come back.
        return scrollable == null || !scrollable.canScrollVertically(-1);
    }
}
