/*
 * Declares the MVP contract for a story list; View and Presenter add nothing to the base list
 * contracts, so only the Model has its own methods.
 */
package com.sylario.app.huhumjb.module.storylist;

import com.sylario.app.common.base.contract.BaseContract;
import com.sylario.app.common.base.contract.BaseListContract;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.huhumjb.beans.CateDetailBean;
import com.sylario.app.huhumjb.beans.StoryPagingBean;

public interface StoryListContract {

    interface Model extends BaseContract.Model {
        /**
         * Fetches one page of stories for a category id and URL type; loadCate below fetches that
         * category's details, and both report through a ResponseListener.
         */
        void loadStoryList(String cateId, String urlType, int pageNumber, ResponseListener<StoryPagingBean> l);

        void loadCate(String cateId, String urlType, ResponseListener<CateDetailBean> l);
    }

    interface View extends BaseListContract.View {
    }

    interface Presenter extends BaseListContract.Presenter {

    }
}
