package com.sylario.app.base.Utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Player service helpers.
 */
public class PlayerUtils {
    private PlayerUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * True when a service of this app with the given class name (full, or the simple name) is
     * running.
     */
    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system reports.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            String name = info.service.getClassName();
            // The "." prefix stops a simple name from matching a longer one. For example,
            // "PlayService" does not match "MyPlayService".
            if (name.equals(className) || name.endsWith("." + className)) {
                return true;
            }
        }
        return false;
    }
}
