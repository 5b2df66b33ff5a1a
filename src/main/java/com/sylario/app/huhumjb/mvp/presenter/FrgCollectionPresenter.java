/*
 * Presenter for the collection fragment, which it uses directly as its FrgCollectionView. The
 * Context is stored separately, and onCreate performs no work.
 */
package com.sylario.app.huhumjb.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.huhumjb.fragment.CollectionFragment;
import com.sylario.app.huhumjb.mvp.view.FrgCollectionView;

public class FrgCollectionPresenter extends BasePresenter<FrgCollectionView> {
    private FrgCollectionView view;
    private Context context;

    public FrgCollectionPresenter(CollectionFragment collectionFragment, Context context) {
        this.context = context;
        this.view = collectionFragment;
    }

    public void onCreate() {
    }
}
