/*
 * Declares the main screen's MVP roles. The model fetches update info through a response listener,
 * and the view shows either an update dialog or a privacy dialog whose ReadCallback reports back.
 */
package com.sylario.app.huhumjb.module.main;

import com.sylario.app.common.base.contract.BaseContract;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.huhumjb.beans.VersionUpdateBean;

public interface MainContract {
    interface Presenter extends BaseContract.Presenter {

    }

    interface Model extends BaseContract.Model {

        void requestUpdateInfo(ResponseListener<VersionUpdateBean> listener);
    }

    interface View extends BaseContract.View {

        void showUpdateDialog(VersionUpdateBean.UpgradeBean data, boolean noCancel);

        void showPrivateInfoDialog(ReadCallback callback);

        /**
         * The view calls this once the user has read the privacy statement.
         */
        interface ReadCallback {
            void afterRead();
        }

    }

}
