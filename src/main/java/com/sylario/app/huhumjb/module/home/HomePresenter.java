/*
 * Loads the home screen data through the model when the presenter starts, then flattens it for the
 * view. Each index section that has at least one detail item becomes a header entry followed by
 * its items. Each item is tagged as full or half width and given its section's show ratio. The
 * banners and the flattened list then go to the view together. A missing banner list, an empty
 * response and a failure each lead to their own view state.
 */
package com.sylario.app.huhumjb.module.home;

import com.sylario.app.common.base.presenter.BasePresenter;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.huhumjb.beans.HomeDataBean;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter<HomeContract.View, HomeContract.Model> implements HomeContract.Presenter {

    /**
     * The model is created here, so every presenter owns its own HomeModel instance.
     */
    public HomePresenter(HomeContract.View mView) {
        super(mView, new HomeModel());
    }


    @Override
    public void onStart() {
        super.onStart();
        // Data is requested on every start, so coming back to the screen triggers a fresh load.
        refreshData();
    }


    @Override
    public void refreshData() {
        HomeContract.Model model = getModel();
        // Without a model nothing is requested, and the view gets no callback of any kind.
        if (model != null) {
            model.requestHomeData(new ResponseListener<HomeDataBean>() {
                @Override
                public void onSuccess(HomeDataBean data) {
                    super.onSuccess(data);
                    List<HomeDataBean.BannerItemBean> bannerItemBeans = data.getBanner_list();
                    List<HomeDataBean.AppIndexBean> app_index = data.getApp_index();
                    // Entries are built in order: a header, its items, then the next header.
                    // Example: section A with 2 items and shownum 2, followed by section B with 0
                    // items, gives [A, a1 half, a2 half], and B is dropped.
                    List<HomeDataBean.HomeItemBean> homeItemBeans = new ArrayList<>();
                    if (app_index != null) {
                        for (HomeDataBean.AppIndexBean appIndexBean : app_index) {
                            List<HomeDataBean.HomeItemBean> itemlist = appIndexBean.getApp_index_detail();
                            if (itemlist == null || itemlist.isEmpty()) {
                                continue;
                            }
                            // section title
                            appIndexBean.setItemType(HomeDataBean.HomeItemBean.ITEM_TYPE_TAG);
                            // The section bean itself goes into the list as its header row, which
                            // works because the list is typed as HomeItemBean.
                            homeItemBeans.add(appIndexBean);

                            for (HomeDataBean.HomeItemBean homeItemBean : appIndexBean.getApp_index_detail()) {
                                // single-column item vs. multi-column item
                                if (appIndexBean.getShownum() <= 1) {
                                    homeItemBean.setItemType(HomeDataBean.HomeItemBean.ITEM_TYPE_FULL);
                                } else {
                                    homeItemBean.setItemType(HomeDataBean.HomeItemBean.ITEM_TYPE_HALF);
                                }
                                // The section's ratio is copied onto each item so an item can be
                                // sized without a reference to its section.
                                homeItemBean.setShow_ratio(appIndexBean.getShow_ratio());
                                homeItemBeans.add(homeItemBean);
                            }
                        }
                    }

                    // The item list is passed even when it is empty. Only a null banner list
                    // switches to the empty state, so a response with banners but no sections
                    // still shows the banners.
                    if (bannerItemBeans != null) {
                        getView().refreshSuccess(bannerItemBeans, homeItemBeans);
                    } else {
                        getView().showEmptyData();
                    }
                }

                @Override
                public void onEmptyDataSuccess() {
                    super.onEmptyDataSuccess();
                    getView().showEmptyData();
                }

                @Override
                public void onFailure(String errorMsg) {
                    getView().refreshFailure();
                }
            });
        }
    }
}
