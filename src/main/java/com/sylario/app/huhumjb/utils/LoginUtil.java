/*
 * Ends the current user session and, for a re-login, immediately prompts for a new one.
 */
package com.sylario.app.huhumjb.utils;

import com.sylario.app.common.AppManager;
import com.sylario.app.common.framework.eventbus.EventBus;
import com.sylario.app.common.framework.umeng.UmengUtil;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.dialog.NeedLoginDialog;
import com.sylario.app.huhumjb.events.LoginEvent;

public class LoginUtil {

    /**
     * 重新登录
     */
    public static void relogin(NeedLoginDialog.LoginCallback callback) {
        // Logs out first, so the login dialog opens with no stored user; the callback is passed on
        // to NeedLoginDialog.
        logout();
        NeedLoginDialog.show(AppManager.getCurrentActivity(), callback);
    }

    public static void logout() {
        // Signs out of Umeng, clears the stored profile, then posts a LoginEvent so subscribers
        // can react to the logged-out state.
        UmengUtil.logout(AppManager.getCurrentActivity());
        Profile.clearUser();
        EventBus.post(new LoginEvent());
    }
}
