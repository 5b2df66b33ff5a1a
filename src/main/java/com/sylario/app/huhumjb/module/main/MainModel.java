/*
 * Fetches app update info through the shared requester and registers the returned disposable with
 * the base model, so the request is tracked along with the model's other subscriptions.
 */
package com.sylario.app.huhumjb.module.main;

import com.sylario.app.common.base.model.BaseModel;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.huhumjb.beans.VersionUpdateBean;
import com.sylario.app.huhumjb.request.Requester;

public class MainModel extends BaseModel implements MainContract.Model {



    @Override
    public void requestUpdateInfo(ResponseListener<VersionUpdateBean> listener) {
        addDisposable(Requester.getInstance().checkVersionUpdate(listener));
    }

}
