package com.sylario.app.base.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device.
 */
public class NetUtils {
    private NetUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * -1 when not connected, 0 on mobile data, 1 on Wi-Fi (other connected types give their
     * ConnectivityManager type).
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager, or no active network, counts as not connected (-1).
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // The doc above depends on TYPE_MOBILE being 0 and TYPE_WIFI being 1.
        return info.getType();
    }

    /**
     * The same state as text: "wifi", "mobile", "none", or the type name for other networks.
     */
    public static String getStringNetWorkState(Context context) {
        int state = getNetWorkState(context);
        switch (state) {
            case -1:
                return "none";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            default:
                // Reached only for a connected network of another type, such as Ethernet.
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                return manager.getActiveNetworkInfo().getTypeName().toLowerCase();
        }
    }
}
