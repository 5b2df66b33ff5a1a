/*
 * Presenter for a class fragment. The fragment itself serves as the view, the Context is kept
 * separately, and onCreate performs no work.
 */
package com.sylario.app.huhumjb.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.huhumjb.fragment.ClassFragment;
import com.sylario.app.huhumjb.mvp.view.FrgClassView;

public class FrgClassPresenter extends BasePresenter<FrgClassView> {
    private FrgClassView view;
    private Context context;

    public FrgClassPresenter(ClassFragment classFragment, Context context) {
        this.context = context;
        this.view = classFragment;
    }

    public void onCreate() {
    }
}
