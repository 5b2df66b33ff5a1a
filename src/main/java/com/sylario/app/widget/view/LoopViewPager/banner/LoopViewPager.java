package com.sylario.app.widget.view.LoopViewPager.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that loops: the adapter set on it is wrapped with a copy of the last page before the
 * first and a copy of the first page after the last; when a copy settles the pager jumps to the
 * real page it shows. The page change listener is told real positions (0 .. count - 1).
 */
public class LoopViewPager extends ViewPager {

    private LoopPagerAdapterWrapper mAdapterWrapper;
    private OnPageChangeListener mOuterPageChangeListener;
    /**
     * This is -1 until the first selection, so real page 0 gets reported.
     */
    private int mLastRealPosition = -1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAutoLoop;
    private int mLoopInterval;

    private final Runnable mLoopTask = new Runnable() {
        @Override
        public void run() {
            if (mAdapterWrapper == null) {
                return;
            }
            int realCount = mAdapterWrapper.getRealCount();
            // With one page or none there are no copies, and the task is not posted again.
            if (realCount <= 1) {
                return;
            }
            // From the copy of the first page jump without animation to the real first page,
            // then go on at once.
            int next = getCurrentItem() % (realCount + 1) + 1;
            // With 3 pages (slots 0..4), slots 1, 2 and 3 lead to 2, 3 and 4; slots 0 and 4 lead
            // to 1.
            if (next == 1) {
                setCurrentItem(next, false);
                mHandler.post(this);
            } else {
                setCurrentItem(next, true);
                // Only an animated step waits a full interval before the next one.
                mHandler.postDelayed(this, mLoopInterval);
            }
        }
    };

    private final OnPageChangeListener mInnerPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mOuterPageChangeListener != null && mAdapterWrapper != null) {
                // Scroll positions are mapped too, so a copy reports the index of the real page it
                // shows.
                mOuterPageChangeListener.onPageScrolled(mAdapterWrapper.toRealPosition(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (mAdapterWrapper == null) {
                return;
            }
            // A copy and the real page it shows count as one position, so the jump between them
            // is not reported again.
            int realPosition = mAdapterWrapper.toRealPosition(position);
            if (realPosition != mLastRealPosition) {
                mLastRealPosition = realPosition;
                if (mOuterPageChangeListener != null) {
                    mOuterPageChangeListener.onPageSelected(realPosition);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the pager settles on a copy, it jumps without animation to the real page. With
            // 3 pages, slot 0 goes to 3 and slot 4 goes to 1.
            if (state == SCROLL_STATE_IDLE && mAdapterWrapper != null) {
                int realCount = mAdapterWrapper.getRealCount();
                if (realCount > 1) {
                    int current = getCurrentItem();
                    if (current == 0) {
                        setCurrentItem(realCount, false);
                    } else if (current == realCount + 1) {
                        setCurrentItem(1, false);
                    }
                }
            }
            // The outer listener is told after the jump.
            if (mOuterPageChangeListener != null) {
                mOuterPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // This is the only listener registered on the pager itself. Listeners added with
        // addOnPageChangeListener get slot positions, not real ones.
        super.addOnPageChangeListener(mInnerPageChangeListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // A new wrapper is built on each call. Resetting mLastRealPosition makes the first page
        // get reported again.
        mAdapterWrapper = adapter == null ? null : new LoopPagerAdapterWrapper(adapter);
        mLastRealPosition = -1;
        super.setAdapter(mAdapterWrapper);
        if (mAdapterWrapper != null) {
            // Starts on the first real page (slot 1 when there are copies).
            setCurrentItem(mAdapterWrapper.getRealCount() > 1 ? 1 : 0, false);
        }
        // Restarting applies the new adapter's page count to the auto loop.
        restartLoop();
    }

    /**
     * The listener receives real page positions; it replaces the previous one.
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // The listener replaces the previous one and receives mapped positions through
        // mInnerPageChangeListener.
        mOuterPageChangeListener = listener;
    }

    /**
     * Turns to the next page every intervalMillis while autoLoop is on.
     */
    public void setAutoLoop(boolean autoLoop, int intervalMillis) {
        mAutoLoop = autoLoop;
        // The interval also delays the first step after every restart.
        mLoopInterval = intervalMillis;
        restartLoop();
    }

    private void restartLoop() {
        mHandler.removeCallbacks(mLoopTask);
        // Any pending step is removed first, so restarts never stack.
        if (mAutoLoop && mAdapterWrapper != null && mAdapterWrapper.getRealCount() > 1) {
            mHandler.postDelayed(mLoopTask, mLoopInterval);
        }
    }

    /**
     * Auto loop pauses while a finger is down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is not masked, so secondary-pointer events match none of these cases.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.removeCallbacks(mLoopTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                restartLoop();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending step is dropped on detach; onAttachedToWindow starts it again.
        mHandler.removeCallbacks(mLoopTask);
        super.onDetachedFromWindow();
    }

    /**
     * Shows the wrapped adapter's pages with one extra page at each end (when it has more than
     * one page); every request is passed on with the real position.
     */
    private static class LoopPagerAdapterWrapper extends PagerAdapter {
        private final PagerAdapter mAdapter;

        LoopPagerAdapterWrapper(PagerAdapter adapter) {
            mAdapter = adapter;
        }

        int getRealCount() {
            return mAdapter.getCount();
        }

        /**
         * With 3 pages: slot 0 gives 2, slots 1..3 give 0..2, slot 4 gives 0.
         */
        int toRealPosition(int position) {
            int realCount = getRealCount();
            // With one page or none there are no copies, so every slot maps to 0.
            if (realCount <= 1) {
                return 0;
            }
            // Java's % keeps the sign of the left side: slot 0 gives -1, which becomes realCount -
            // 1.
            int realPosition = (position - 1) % realCount;
            if (realPosition < 0) {
                realPosition += realCount;
            }
            return realPosition;
        }

        @Override
        public int getCount() {
            int realCount = getRealCount();
            // For example, 3 pages give 5 slots, and 1 page gives 1.
            return realCount > 1 ? realCount + 2 : realCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each copy asks the inner adapter for a new item at its real position. That adapter
            // must be able to create two items for one position at the same time.
            return mAdapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mAdapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mAdapter.setPrimaryItem(container, toRealPosition(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mAdapter.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returned unchanged. A position index returned here is read as a slot, not a real
            // position.
            return mAdapter.getItemPosition(object);
        }
    }
}
