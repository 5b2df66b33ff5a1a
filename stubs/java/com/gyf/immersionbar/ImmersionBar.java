/* Stand-in for ImmersionBar (com.gyf.immersionbar, not served by any registry here): only the members this app calls. */
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status and navigation bars of an activity's window through the plain window API:
 * bar colours, the light-icon flags (auto dark mode) and an optional view that stands in for the
 * status bar while the content is laid out under it.
 */
public final class ImmersionBar {
    private final Activity activity;
    private final Fragment fragment;
    private final BarParams barParams = new BarParams();

    private ImmersionBar(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static ImmersionBar with(Activity activity) {
        // Each call returns a fresh instance, so settings from an earlier with() are not kept. The
        // library reuses one instance per activity.
        return new ImmersionBar(activity, null);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity(), fragment);
    }

    public BarParams getBarParams() {
        return barParams;
    }

    public ImmersionBar statusBarView(View view) {
        barParams.statusBarView = view;
        return this;
    }

    /** The view with this id, looked up in the fragment's views first, then in the activity. */
    public ImmersionBar statusBarView(int viewId) {
        View view = null;
        if (fragment != null && fragment.getView() != null) {
            view = fragment.getView().findViewById(viewId);
        }
        if (view == null && activity != null) {
            view = activity.findViewById(viewId);
        }
        return statusBarView(view);
    }

    public ImmersionBar statusBarColorInt(int statusBarColor) {
        barParams.statusBarColor = statusBarColor;
        return this;
    }

    /** Status and navigation bar colour. */
    public ImmersionBar barColorInt(int barColor) {
        barParams.statusBarColor = barColor;
        barParams.navigationBarColor = barColor;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        barParams.navigationBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** Dark bar icons on light bar colours, light icons on dark ones. */
    public ImmersionBar autoDarkModeEnable(boolean enable) {
        barParams.autoDarkModeEnable = enable;
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int ui = decor.getSystemUiVisibility();

        View statusBarView = barParams.statusBarView;
        if (statusBarView != null) {
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            // A view without layout params keeps its own height here, while the library gives it
            // new params at the bar height.
            if (lp != null) {
                lp.height = statusBarHeight();
                statusBarView.setLayoutParams(lp);
            }
            statusBarView.setBackgroundColor(barParams.statusBarColor);
        } else {
            window.setStatusBarColor(barParams.statusBarColor);
        }
        if (barParams.navigationBarColor != null) {
            window.setNavigationBarColor(barParams.navigationBarColor);
        }

        if (barParams.autoDarkModeEnable) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (isLight(barParams.statusBarColor)) {
                    ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            }
            if (Build.VERSION.SDK_INT >= 26 && barParams.navigationBarColor != null) {
                if (isLight(barParams.navigationBarColor)) {
                    ui |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    ui &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }
        }
        decor.setSystemUiVisibility(ui);
    }

    private static boolean isLight(int color) {
        return ColorUtils.calculateLuminance(color | 0xFF000000) > 0.5;
    }

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
