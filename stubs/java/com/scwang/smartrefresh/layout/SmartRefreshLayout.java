/* Stand-in for SmartRefreshLayout 1.x (not served by any registry here): only the members this app calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Hosts one content view (its first child). Dragging the content down while it is scrolled to the
 * top, past a threshold, starts a refresh; dragging it up while it is scrolled to the bottom starts
 * a load-more (once a load-more listener is set, until no more data is reported). No header or
 * footer is drawn: the content follows the finger and springs back.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = -1;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;

    private final int mTouchSlop;
    private final float mThreshold;
    private float mDownY;
    private int mPull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Setting a load-more listener turns load-more on. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // This overrides an earlier setEnableLoadMore(false), and null turns load-more off; the
        // library keeps a switch set by hand.
        mEnableLoadMore = listener != null;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /** Starts a refresh now, as a completed pull would; false when refresh is off or already busy. */
    @Override
    public boolean autoRefresh() {
        if (!canRefresh()) {
            return false;
        }
        // The listener runs during this call; the library animates the header first and calls it
        // later.
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** Ends the refresh; there is no header here to show success or failure. */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        mRefreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    /** Ends the load-more; there is no footer here to show success or failure. */
    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        mLoading = false;
        return this;
    }

    /** With no more data, pulling up no longer loads; the next refresh clears it. */
    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    private boolean canRefresh() {
        return mEnableRefresh && !mRefreshing && !mLoading;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && !mRefreshing && !mLoading;
    }

    private void startRefresh() {
        mRefreshing = true;
        mNoMoreData = false;
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            mRefreshing = false;
        }
    }

    private void startLoadMore() {
        mLoading = true;
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            mLoading = false;
        }
    }

    // ---- gesture ----

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Whether the view or anything inside it can still scroll in that direction (negative: up). */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Decides from the distance moved so far whether a pull starts; sets mPull. */
    private void detectPull(float y) {
        View content = content();
        if (content == null) {
            return;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && canRefresh() && !canScroll(content, -1)) {
            mPull = PULL_DOWN;
        } else if (dy < -mTouchSlop && canLoadMore() && !canScroll(content, 1)) {
            mPull = PULL_UP;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPull == 0) {
                    detectPull(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPull = 0;
                break;
        }
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPull == 0) {
                    detectPull(ev.getY());
                }
                if (mPull != 0 && content != null) {
                    float offset = (ev.getY() - mDownY) / 2;
                    content.setTranslationY(mPull == PULL_DOWN ? Math.max(0, offset) : Math.min(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pull = mPull;
                mPull = 0;
                if (content != null) {
                    float offset = content.getTranslationY();
                    content.animate().translationY(0).setDuration(200).start();
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (pull == PULL_DOWN && offset >= mThreshold && canRefresh()) {
                            startRefresh();
                        } else if (pull == PULL_UP && -offset >= mThreshold && canLoadMore()) {
                            startLoadMore();
                        }
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
