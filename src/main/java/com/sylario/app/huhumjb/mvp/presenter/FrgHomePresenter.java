/*
 * Presenter for the home fragment, which serves directly as its view. The Context is kept
 * alongside it, and onCreate only asks the fragment to set up its header.
 */
package com.sylario.app.huhumjb.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.huhumjb.fragment.HomeFragment;
import com.sylario.app.huhumjb.mvp.view.FrgHomeView;

public class FrgHomePresenter extends BasePresenter<FrgHomeView> {
    private FrgHomeView view;
    private Context context;

    public FrgHomePresenter(HomeFragment homeFragment, Context context) {
        this.context = context;
        this.view = homeFragment;
    }

    public void onCreate() {
        view.initHeader();
    }
}
