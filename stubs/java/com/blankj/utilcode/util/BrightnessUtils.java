/* Stand-in for AndroidUtilCode's BrightnessUtils (com.blankj.utilcode, not served for support libraries here): only the members this app calls. */
package com.blankj.utilcode.util;

import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/** Brightness of one window, 0..255. */
public final class BrightnessUtils {
    private BrightnessUtils() {
    }

    /** The window's own brightness; while the window follows the system, the system brightness (128 when unset). */
    public static int getWindowBrightness(Window window) {
        float brightness = window.getAttributes().screenBrightness;
        if (brightness < 0) {
            return Settings.System.getInt(window.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 128);
        }
        return Math.round(brightness * 255);
    }

    public static void setWindowBrightness(Window window, int brightness) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.screenBrightness = brightness / 255f;
        window.setAttributes(attributes);
    }
}
