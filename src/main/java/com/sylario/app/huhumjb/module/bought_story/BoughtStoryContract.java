/*
 * Bought-albums contract layered on the shared list contract. Only the model adds a method,
 * getBoughtStory, which fetches the whole list in one call with no page argument and reports it to
 * a listener.
 */
package com.sylario.app.huhumjb.module.bought_story;

import com.sylario.app.common.base.contract.BaseListContract;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.huhumjb.beans.BoughtCateBean;

import java.util.List;

public interface BoughtStoryContract {
    interface View<T> extends BaseListContract.View<T> {
    }

    interface Model extends BaseListContract.Model {
        void getBoughtStory(ResponseListener<List<BoughtCateBean>> listener);
    }

    interface Presenter extends BaseListContract.Presenter {
    }
}
