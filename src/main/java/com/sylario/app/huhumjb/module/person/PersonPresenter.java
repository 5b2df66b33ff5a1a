/*
 * Requests user info through PersonModel, which PersonFragment triggers on resume and on becoming
 * visible. On success, the view redraws for whichever login state Profile reports; the UserBean
 * itself is not read. Failures are ignored, so the view keeps the state it last drew.
 */
package com.sylario.app.huhumjb.module.person;

import com.sylario.app.common.base.presenter.BasePresenter;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.beans.UserBean;

public class PersonPresenter extends BasePresenter<PersonContract.View, PersonContract.Model> implements PersonContract.Presenter {

    public PersonPresenter(PersonContract.View view) {
        super(view, new PersonModel());
    }

    @Override
    public void requestUserInfo() {
        PersonContract.Model model = getModel();
        if (model != null) {
            model.requestUserInfo(new ResponseListener<UserBean>() {
                @Override
                public void onSuccess(UserBean response) {
                    super.onSuccess(response);
                    if (Profile.isLogin()) {
                        getView().refreshLoginUI();
                    } else {
                        getView().refreshLogoutUI();
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }
    }
}
