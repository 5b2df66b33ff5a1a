/*
 * Runs start-up checks. getDialog compares the version code stored in shared preferences with the
 * running build. When nothing is stored or the two differ, it saves the new code and raises the
 * first-player and first-gift session flags, then asks the server about upgrades. The server's
 * version name is compared with the installed one through compareVersionNames, and a newer one
 * puts a VersionDialog into BaseActivity's static field and shows it. A non-forced prompt is
 * limited to one per calendar day through the app cache.
 */
package com.sylario.app.huhumjb.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.common.utils.AppUtil;
import com.sylario.app.common.utils.DateFormatUtil;
import com.sylario.app.huhumjb.beans.VersionUpdateBean;
import com.sylario.app.huhumjb.dialog.VersionDialog;
import com.sylario.app.huhumjb.request.Requester;
import com.sylario.app.widget.L;

import java.util.HashMap;

public class DialogModel {

    private Context context;

    public DialogModel(Context context){
        this.context = context;
    }

    public void getDialog(){
        String currentVersion = AppUtil.getVersionCode();
        Object savedVersion = SPUtils.getParam(context, "Version", ""); // 先从SP中取Version

        // An empty value from getParam means no version was stored yet, as on a first install.
        // Both this branch and a changed version set the same two session flags.
        if (savedVersion == null || "".equals(savedVersion)) { // 第一次进入APP
            SPUtils.setParam(context, "Version", currentVersion);
            SessionUtil.setIsFirstPlayer(true);
            SessionUtil.setIsFirstLaunchWithGift(true);
        }else{
            if (!currentVersion.equals(savedVersion)) {
                SPUtils.setParam(context, "Version", AppUtil.getVersionCode());
                SessionUtil.setIsFirstPlayer(true);
                SessionUtil.setIsFirstLaunchWithGift(true);
            }
        }

        //升级
        checkVersionUpdate();
    }

    //升级
    private void checkVersionUpdate() {
        Requester.getInstance().checkVersionUpdate(new ResponseListener<VersionUpdateBean>() {
            @Override
            public void onSuccess(VersionUpdateBean dataBean) {
                super.onSuccess(dataBean);

                VersionUpdateBean.UpgradeBean upgradeBean = dataBean.getUpgrade();

                if (upgradeBean != null) {
                    String currentVersion = AppUtil.getVersionName();
                    String newVersion = upgradeBean.getNew_version();
                    // This compares version names part by part as numbers, so "1.10"
                    // sorts above "1.9".
                    if (compareVersionNames(currentVersion, newVersion) >= 0) {
                        L.i("已是最新版本");
                    } else {
                        // An is_force of 1 shows the dialog every time this check runs and passes
                        // false as the second argument. Any other value goes through the daily
                        // limit below and passes true.
                        final int isForce = upgradeBean.getIs_force();
                        // The bean is round-tripped through JSON so the dialog receives a plain
                        // HashMap of its fields.
                        String json = JSON.toJSONString(upgradeBean);
                        HashMap<String, Object> mapBean = JSON.parseObject(json, new TypeReference<HashMap<String, Object>>(){});

                        if (isForce == 1) {
                            BaseActivity.versionDialog = new VersionDialog(context);
                            BaseActivity.versionDialog.showTsDialog(mapBean, false);
                        } else {
                            // The date is formatted as yyyyMMdd, so the saved upgrade_time matches
                            // only on the same day. A prompt shown on one day and checked on the
                            // next compares two different strings and is shown again.
                            String now = DateFormatUtil.formatCurrentTime("yyyyMMdd");
                            String cacheTime = EtxgsApp.cache.getAsString("upgrade_time");
                            if (now.equals(cacheTime)) {
                                L.i("今天已提示过用户升级");
                            } else {
                                BaseActivity.versionDialog = new VersionDialog(context);
                                BaseActivity.versionDialog.showTsDialog(mapBean, true);
                                EtxgsApp.cache.put("upgrade_time", now);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                L.i("====getDialog:"+message);
            }
        });
    }

    /** Compares version names part by part as numbers, so "1.10" is above "1.9". */
    public static int compareVersionNames(String a, String b) {
        // Example: "1.10" against "1.9" splits into [1,10] and [1,9]. Index 0 ties, and index 1
        // gives 10 > 9, so the result is positive. The loop runs to the length of the longer
        // array, so "1.2" and "1.2.0" compare equal.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int c = Long.compare(versionPart(pa, i), versionPart(pb, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * A missing position counts as 0, and only the leading digits of a part are read. For example,
     * "3beta" gives 3, while "rc1" or an empty part gives 0.
     */
    private static long versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        String digits = parts[i].trim().replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
