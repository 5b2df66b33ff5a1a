/*
 * Decides whether content is blocked for the current user and, if so, shows the matching dialog on
 * the current activity.
 */
package com.sylario.app.huhumjb.utils;

import android.app.Activity;

import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.common.AppManager;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.dialog.NeedLoginDialog;
import com.sylario.app.huhumjb.dialog.NeedPayDialog;

import java.util.HashMap;

/**
 * 判断是否需要付费
 */
public class CheckNeedPayUtil {

    /**
     * Returns true when access is blocked. A logged-out user gets the login dialog whatever isfree
     * says; a logged-in user is blocked only for paid content, with the pay dialog given the map's
     * cate_id.
     */
    public static boolean checkNeedPay(boolean isfree, HashMap<String, Object> map) {
        Activity activity = AppManager.getCurrentActivity();
        if (Profile.isLogin()) {
            if (isfree) {
                return false;
            } else {
                NeedPayDialog.show(activity, MapUtils.getValue(map, "cate_id"));
                return true;
            }
        } else {
            NeedLoginDialog.show(activity, null);
            return true;
        }
    }
}
