/*
 * Reads the default display's pixel metrics through the application context from ContextUtil.
 * getScreenSize returns width and height, and each getter queries the display again.
 */
package com.sylario.app.common.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenUtil {

    @JvmStatic
    fun getScreenSize(): Array<Int> {
        val size = arrayOf(0, 0)
        val wm = ContextUtil.getContext()
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        // Index 0 holds width and index 1 holds height; both getters depend on this order.
        size[0] = metrics.widthPixels
        size[1] = metrics.heightPixels
        return size
    }

    @JvmStatic
    fun getScreenWidth(): Int {
        val size = getScreenSize()
        return size[0]
    }

    @JvmStatic
    fun getScreenHeight(): Int {
        val size = getScreenSize()
        return size[1]
    }

}
