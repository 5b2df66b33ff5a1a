/*
 * Defines the person screen's contract. The presenter asks for user info, the model fetches a
 * UserBean into a ResponseListener, and the view redraws for the logged-in or logged-out state.
 */
package com.sylario.app.huhumjb.module.person;

import com.sylario.app.common.base.contract.BaseContract;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.huhumjb.beans.UserBean;

public interface PersonContract {

    interface View extends BaseContract.View {
        void refreshLoginUI();

        void refreshLogoutUI();
    }

    interface Presenter extends BaseContract.Presenter {
        void requestUserInfo();
    }

    interface Model extends BaseContract.Model {
        void requestUserInfo(ResponseListener<UserBean> listener);
    }
}
