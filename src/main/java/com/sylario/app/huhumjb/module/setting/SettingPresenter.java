/*
 * Does the settings screen's work on behalf of the view. It fetches update info through MainModel
 * and compares it with the installed version name. It then either asks the view for an update
 * dialog or shows a toast saying the app is current. For logout, it clears the login through
 * LoginUtil and tells the view.
 */
package com.sylario.app.huhumjb.module.setting;

import com.sylario.app.common.base.contract.BaseContract;
import com.sylario.app.common.base.presenter.BasePresenter;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.common.utils.AppUtil;
import com.sylario.app.huhumjb.beans.VersionUpdateBean;
import com.sylario.app.huhumjb.module.main.MainModel;
import com.sylario.app.huhumjb.mvp.model.DialogModel;
import com.sylario.app.huhumjb.utils.LoginUtil;

public class SettingPresenter extends BasePresenter<SettingContract.View,
        BaseContract.Model> implements SettingContract.Presenter {

    public SettingPresenter(SettingContract.View view) {
        // No model is passed to the base class; each update check builds its own MainModel
        // instead.
        super(view, null);
    }

    @Override
    public void checkVersionUpdate() {
        new MainModel().requestUpdateInfo(new ResponseListener<VersionUpdateBean>() {
            @Override
            public void onSuccess(VersionUpdateBean version) {
                super.onSuccess(version);
                VersionUpdateBean.UpgradeBean upgrade = version.getUpgrade();
                // A response without an upgrade block counts as up to date and gets the same
                // toast.
                if (upgrade != null) {
                    // Versions are compared part by part as numbers; an installed version equal to
                    // or above the server's means no update.
                    if (DialogModel.compareVersionNames(AppUtil.getVersionName(), upgrade.getNew_version()) >= 0) {
                        notUpdate();
                    } else {
                        // Only is_force equal to 1 makes the update mandatory; 0 or any other
                        // value shows it as optional.
                        int isForce = upgrade.getIs_force();
                        getView().showUpdateDialog(upgrade, isForce == 1 ? true : false);
                    }
                } else {
                    notUpdate();
                }
            }

            @Override
            public void onFailure(String error) {

            }

            private void notUpdate() {
                getView().showToast("已是最新版本");
            }
        });
    }

    @Override
    public void logout() {
        // The view hides its logout button straight after LoginUtil.logout returns.
        LoginUtil.logout();
        getView().logoutSuccess();
    }
}
