package com.sylario.app.base.Utils;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device looks rooted: a build signed with test keys, or an "su" binary in one
 * of the usual places.
 */
public class RootUtil {

    private static final String[] SU_PATHS = {
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/su/bin/su",
            "/system/app/Superuser.apk"
    };

    private RootUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isDeviceRooted() {
        return isTestKeysBuild() || hasSuBinary();
    }

    private static boolean isTestKeysBuild() {
        String tags = Build.TAGS;
        // TAGS can be null, which counts as not test-keys.
        return tags != null && tags.contains("test-keys");
    }

    private static boolean hasSuBinary() {
        for (String path : SU_PATHS) {
            // Any one path found is enough. Superuser.apk is checked the same way as the binaries.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
