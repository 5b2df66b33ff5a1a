package com.sylario.app.widget.view.TkreFreshLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

/**
 * Pull-to-refresh and load-more container around one content child (the child of the layout
 * file). Pulling down while the content is at its top shows the header; released past the
 * header's height it calls onRefresh and keeps the header shown until finishRefreshing().
 * Pulling up while the content is at its end shows the footer the same way and calls onLoadMore
 * until finishLoadmore(); with auto load more on, reaching the end by scrolling does the same.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    /** The header/footer follows half of the finger's way. */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Movement within the system touch slop is not yet treated as a pull.
     */
    private final int touchSlop;
    /** Height of the header and footer, and the pull distance that starts a refresh/load. */
    private final int barHeight;
    private SinaRefreshView headerView;
    private LoadingView bottomView;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean autoLoadMore = false;
    private int state = IDLE;
    /** Content offset: above 0 the header shows, below 0 the footer. */
    private float offset;
    private ValueAnimator animator;
    private float downX, downY, startY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pullDirection;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkAutoLoadMore();
        }
    };

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp, e.g. 120 px at density 2.
        barHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setHeaderView(SinaRefreshView header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));
        // Places the new view at once for the current offset.
        setOffset(offset);
    }

    public void setBottomView(LoadingView bottom) {
        if (bottomView != null) {
            removeView(bottomView);
        }
        bottomView = bottom;
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
        setOffset(offset);
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    public void finishRefreshing() {
        // Only ends a refresh this layout started. In any other state it does nothing and
        // onFinishRefresh is not called.
        if (state != REFRESHING) {
            return;
        }
        state = IDLE;
        animateTo(0);
        // The header text goes back to its first state while it slides out.
        headerView.reset();
        if (listener != null) {
            listener.onFinishRefresh();
        }
    }

    public void finishLoadmore() {
        if (state != LOADING) {
            return;
        }
        state = IDLE;
        animateTo(0);
    }

    /**
     * The pull is decided in dispatch, which runs for every event, even when a child holds the
     * gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Decided once per gesture, and only at rest. The pull takes over if the move is
                // past the slop, more vertical than horizontal, and the content cannot scroll
                // further that way.
                if (pullDirection == 0 && state == IDLE) {
                    float dy = ev.getY() - downY;
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                        View content = getContentView();
                        // Down at the top with refresh enabled shows the header. Up at the end
                        // shows the footer, with no enable flag for load more.
                        if (dy > 0 && enableRefresh && headerView != null && !canScroll(content, -1)) {
                            pullDirection = 1;
                        } else if (dy < 0 && bottomView != null && !canScroll(content, 1)) {
                            pullDirection = -1;
                        }
                        if (pullDirection != 0) {
                            // The gesture is the layout's from here on: the content stops tracking it.
                            startY = ev.getY();
                            // A cancel copy ends the children's own handling of the gesture
                            // (pressed state, scrolling) before the layout takes the moves.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                }
                if (pullDirection != 0) {
                    // Half the finger's way from where the pull was taken, clamped to the pull's
                    // side and to two bar heights. Example: 300 px down with a 120 px bar gives
                    // 150. Moving back past the start gives 0, never the other side.
                    float d = (ev.getY() - startY) * DRAG_RATE;
                    setOffset(pullDirection > 0 ? Math.max(0, Math.min(d, 2 * barHeight))
                            : Math.min(0, Math.max(d, -2 * barHeight)));
                    // Consumed, so the children see no moves while pulling.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDirection != 0) {
                    // Cleared before release, so the offsets set by the return animation no longer
                    // call onPull.
                    int direction = pullDirection;
                    pullDirection = 0;
                    release(direction);
                    // The up or cancel of a pull is not passed on, since the children already got
                    // a cancel.
                    return true;
                }
                break;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // Moves the content handled itself can bring it to its end, so the check runs after the
        // dispatch.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkAutoLoadMore();
        }
        return handled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fires for scrolls anywhere in the window, including flings that continue after the
        // finger is up.
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (animator != null) {
            // Stops a running animation from setting offsets on a detached view.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** With auto load more on, a content scrolled down to its end loads the next page. */
    private void checkAutoLoadMore() {
        // Only at rest: not while refreshing, loading or pulling. Once LOADING is set, repeated
        // scroll events do not load again.
        if (autoLoadMore && state == IDLE && pullDirection == 0) {
            View content = getContentView();
            // Only a list that was scrolled down to its end: a short list loads by pulling up.
            if (canScroll(content, -1) && !canScroll(content, 1)) {
                startLoadMore();
            }
        }
    }

    private void release(int direction) {
        // Released at least one bar height down: refresh and hold the header at exactly its
        // height. A shorter pull springs back.
        if (direction > 0 && offset >= barHeight) {
            state = REFRESHING;
            animateTo(barHeight);
            headerView.onRefreshing();
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (direction < 0 && -offset >= barHeight) {
            startLoadMore();
        } else {
            animateTo(0);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        // Keeps the footer fully shown until finishLoadmore().
        animateTo(-barHeight);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so a new animation takes over where a cancelled one
        // stopped.
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(value);
        }
        if (headerView != null) {
            // The header sits one bar height above the content's top and moves with it. It is
            // fully in view when the offset equals barHeight.
            headerView.setTranslationY(value - barHeight);
            // Hidden at rest, so it does not cover the content.
            headerView.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
            if (pullDirection > 0) {
                // Only during a finger pull. A fraction of 1 or more means releasing will refresh.
                headerView.onPull(value / barHeight);
            }
        }
        if (bottomView != null) {
            // The footer mirrors the header one bar height below the content's bottom.
            bottomView.setTranslationY(value + barHeight);
            bottomView.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
        }
    }

    /** The layout file's child: the first child that is neither the header nor the footer. */
    private View getContentView() {
        // Null when only the header and footer are children. Callers then skip the translation,
        // and canScroll reports false.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != bottomView) {
                return child;
            }
        }
        return null;
    }

    /** Whether the view, or a shown view inside it, can scroll further (direction -1 up, 1 down). */
    private static boolean canScroll(View view, int direction) {
        // A missing or hidden view counts as unable to scroll, so it never blocks a pull.
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        // Nested children count too, such as a list inside a page.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Pages of a horizontal pager that are off screen don't count.
                boolean onScreen = child.getRight() > group.getScrollX()
                        && child.getLeft() < group.getScrollX() + group.getWidth();
                // Example: a group with scrollX 400 and width 400 counts a child at 400..800 but
                // not one at 0..400.
                if (onScreen && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
