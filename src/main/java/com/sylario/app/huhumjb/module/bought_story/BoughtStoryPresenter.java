/*
 * Loads the bought albums for BoughtStoryActivity with no paging: paging, refresh and loadMore all
 * issue the same full request. A result becomes either the empty state or refreshSuccess, and a
 * failure becomes refreshFailure.
 */
package com.sylario.app.huhumjb.module.bought_story;

import com.sylario.app.common.base.presenter.BaseListPresenter;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.huhumjb.beans.BoughtCateBean;

import java.util.List;

public class BoughtStoryPresenter extends BaseListPresenter<BoughtCateBean, BoughtStoryContract.View<BoughtCateBean>, BoughtStoryContract.Model> implements BoughtStoryContract.Presenter {

    public BoughtStoryPresenter(BoughtStoryContract.View<BoughtCateBean> view) {
        super(view, new BoughtStoryModel());
    }

    /**
     * The page number is ignored because getBoughtStory takes no page argument.
     */
    @Override
    protected void paging(int page) {
        this.refresh();
    }

    @Override
    public void refresh() {
        BoughtStoryContract.Model model = getModel();
        // Skips the request when no model is available.
        if (model != null) {
            model.getBoughtStory(new ResponseListener<List<BoughtCateBean>>() {
                @Override
                public void onSuccess(List<BoughtCateBean> list) {
                    super.onSuccess(list);
                    // An empty list shows the empty view instead of going through refreshSuccess.
                    if (list.isEmpty()) {
                        getView().showEmptyData();
                    } else {
                        getView().refreshSuccess(list);
                    }
                }

                @Override
                public void onFailure(String message) {
                    getView().refreshFailure();
                }
            });
        }
    }

    /**
     * Loading more re-fetches the whole list, since there is no page to advance to.
     */
    @Override
    public void loadMore() {
        this.refresh();
    }
}
