/*
 * Pairs the settings presenter, which checks for updates and logs out, with the view callbacks it
 * drives: an update dialog, a toast and a logout notice. AgreementPresenter adds nothing to the
 * base presenter.
 */
package com.sylario.app.huhumjb.module.setting;

import com.sylario.app.common.base.contract.BaseContract;
import com.sylario.app.huhumjb.beans.VersionUpdateBean;

public interface SettingContract {

    interface Presenter extends BaseContract.Presenter {

        void checkVersionUpdate();

        void logout();

    }

    interface View extends BaseContract.View {

        void showUpdateDialog(VersionUpdateBean.UpgradeBean version, boolean isMustUpdate);

        void showToast(String text);

        void logoutSuccess();
    }

    interface AgreementPresenter extends BaseContract.Presenter {

    }
}
