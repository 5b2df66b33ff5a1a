/* Stand-in for ImmersionBar (com.gyf.immersionbar, not served by any registry here): only the members this app calls. */
package com.gyf.immersionbar;

import android.graphics.Color;
import android.view.View;

/** What an ImmersionBar applies to the window. */
public class BarParams {
    public int statusBarColor = Color.TRANSPARENT;
    /**
     * Null keeps the window's colour; the library defaults to black.
     */
    public Integer navigationBarColor;
    public boolean autoDarkModeEnable;
    /** Sized to the status bar and painted with its colour; the content goes under the bar. */
    public View statusBarView;
    /** A title bar that is moved below the status bar (this app sets none). */
    public View titleBarView;
}
