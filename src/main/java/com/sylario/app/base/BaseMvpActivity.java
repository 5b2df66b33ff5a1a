package com.sylario.app.base;

import android.os.Bundle;

/**
 * Legacy MVP screen: the presenter from createPresenter() is made right after the layout is set
 * and bound, gets this screen as its view and is detached when the screen is destroyed.
 */
public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends BaseActivity {

    protected P mPresenter;

    protected abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made after super.onCreate has set and bound the layout, unless getLayoutResId() is 0, in
        // which case no layout exists yet.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy unregisters the screen and unbinds its views.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
