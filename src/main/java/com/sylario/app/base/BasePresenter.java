package com.sylario.app.base;

import java.lang.ref.WeakReference;

/**
 * Presenter of the legacy MVP screens. BaseMvpActivity and BaseMvpFragment attach their view
 * when the presenter is created and detach it when the screen is destroyed; the reference is
 * weak, so a presenter kept alive by a pending request does not keep the screen.
 */
public abstract class BasePresenter<V> {

    protected WeakReference<V> mViewRef;

    public void attachView(V view) {
        // A new attach replaces the previous view.
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        // Calling it again does nothing. Afterwards mViewRef is null, so readers must check it
        // before get().
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }
}
