/*
 * Requests the home feed through Requester and passes the returned handle to BaseModel's
 * addDisposable; the listener receives the HomeDataBean or a failure.
 */
package com.sylario.app.huhumjb.module.home;

import com.sylario.app.common.base.model.BaseModel;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.huhumjb.beans.HomeDataBean;
import com.sylario.app.huhumjb.request.Requester;

public class HomeModel extends BaseModel implements HomeContract.Model {

    @Override
    public void requestHomeData(ResponseListener<HomeDataBean> listener) {
        addDisposable(Requester.getInstance().getHomeData(listener));
    }
}
