/*
 * Fetches user info through the shared Requester and passes the returned disposable to BaseModel's
 * addDisposable.
 */
package com.sylario.app.huhumjb.module.person;

import com.sylario.app.common.base.model.BaseModel;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.huhumjb.beans.UserBean;
import com.sylario.app.huhumjb.request.Requester;

public class PersonModel extends BaseModel implements PersonContract.Model {

    @Override
    public void requestUserInfo(ResponseListener<UserBean> listener) {
        addDisposable(Requester.getInstance().getUserInfo(listener));
    }
}
