/*
 * Supplies the base URL and the shared request fields for the IApi that Requester builds through
 * RequestManager.get. The map is rebuilt on every getCommonParams call, so values such as the
 * timestamp and sign reflect the moment of that call rather than app start.
 */
package com.sylario.app.huhumjb.request;

import android.os.Build;

import com.sylario.app.common.framework.http.IParams;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.common.utils.AppUtil;
import com.sylario.app.common.utils.DeviceUtil;
import com.sylario.app.common.utils.ManifestUtil;
import com.sylario.app.common.utils.ScreenUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CommonParams implements IParams {
    @Override
    public Map<String, String> getCommonParams() {
        HashMap<String, String> commonMap = new HashMap<>();
        commonMap.put("device_name", Build.MODEL);
        commonMap.put("os", "android");
        commonMap.put("os_version", AppUtil.getVersionName());
        commonMap.put("own_version", AppUtil.getVersionCode());
        commonMap.put("dev_os_version", Build.VERSION.RELEASE);
        commonMap.put("channel", ManifestUtil.getChannel());
        // Read at call time, so a sign saved after login appears in later requests; unlike
        // Requester.checkSign, nothing here tests whether it is blank.
        commonMap.put("sign", Profile.getSign());

        // Arrays.toString renders the array in bracketed form, e.g. an array of 1080 and 1920
        // becomes "[1080, 1920]".
        commonMap.put("screen_size", Arrays.toString(ScreenUtil.getScreenSize()));
        commonMap.put("uuid", DeviceUtil.getUniqueId());
        // Seconds, not milliseconds: 12345678 ms becomes 12345, since integer division drops the
        // fraction.
        commonMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return commonMap;
    }

    @Override
    public String getBaseUrl() {
        // The one setting that points the app at another server (tests use a local one).
        return System.getProperty("api.base.url", RequestConstant.BASE_URL);
    }
}
