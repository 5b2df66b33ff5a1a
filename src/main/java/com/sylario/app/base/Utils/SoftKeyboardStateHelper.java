/*
 * An instance registers itself on the root view's tree observer when it is built. After each
 * layout pass it compares the window's visible height with the root view's height. Listeners added
 * through addSoftKeyboardStateListener hear only changes of state, not every pass.
 */
package com.sylario.app.base.Utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Watches a root view's layouts to tell when the soft keyboard opens or closes: the keyboard is
 * taken as open while the visible part of the window is more than KEYBOARD_MIN_HEIGHT_DP shorter
 * than the root view.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final int KEYBOARD_MIN_HEIGHT_DP = 100;

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
    private final View activityRootView;
    /**
     * Starts false, so a keyboard that is already open when the helper is built is reported on the
     * first layout.
     */
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(visible);
        int heightDiff = activityRootView.getRootView().getHeight() - (visible.bottom - visible.top);
        // The dp threshold is scaled by density: at density 3, 100 dp gives 300 px, so a
        // difference of 900 px reports the keyboard opened with 900.
        int minHeight = (int) (KEYBOARD_MIN_HEIGHT_DP * activityRootView.getResources().getDisplayMetrics().density);
        // Each branch needs the opposite state, so repeated layouts at the same height call no
        // listener.
        if (!isSoftKeyboardOpened && heightDiff > minHeight) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff <= minHeight) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
