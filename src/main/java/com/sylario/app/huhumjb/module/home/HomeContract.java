/*
 * Home screen contract. The model fetches one HomeDataBean, the presenter exposes refreshData, and
 * the view receives banners plus feed items, a failure, or an empty state.
 */
package com.sylario.app.huhumjb.module.home;

import com.sylario.app.common.base.contract.BaseContract;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.huhumjb.beans.HomeDataBean;
import com.sylario.app.huhumjb.beans.HomeDataBean.HomeItemBean;

import java.util.List;

public interface HomeContract {

    interface Model extends BaseContract.Model {
        void requestHomeData(ResponseListener<HomeDataBean> listener);
    }

    interface View extends BaseContract.View {
        void refreshSuccess(List<HomeDataBean.BannerItemBean> bannerList, List<HomeItemBean> list);
        void refreshFailure();

        void showEmptyData();
    }

    interface Presenter extends BaseContract.Presenter {
        void refreshData();
    }
}
