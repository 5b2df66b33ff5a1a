/*
 * Sets up ImmersionBar for an activity or a support fragment. Each overload binds a status-bar
 * placeholder, given as a view or a view id, then sets the bar colour, turns on autoDarkModeEnable
 * and calls init. A null activity or fragment throws a NullPointerException at the !!.
 */
package com.sylario.app.common.utils

import android.app.Activity
import android.support.annotation.ColorInt
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.view.View

import com.gyf.immersionbar.ImmersionBar

object ImmersionBarUtil {
    /**
     * JvmOverloads also gives Java callers a form without statusView, which passes null.
     */
    @JvmStatic
    @JvmOverloads
    fun initImmersionBar(activity: Activity?, @ColorInt colorInt: Int, statusView: View? = null) {
        ImmersionBar.with(activity!!).statusBarView(statusView).barColorInt(colorInt).autoDarkModeEnable(true).init()
    }

    @JvmStatic
    fun initImmersionBar(activity: Activity?, @ColorInt colorInt: Int, @IdRes statusViewId: Int) {
        ImmersionBar.with(activity!!).statusBarView(statusViewId).barColorInt(colorInt).autoDarkModeEnable(true).init()
    }

    @JvmStatic
    @JvmOverloads
    fun initImmersionBar(fragment: Fragment?, @ColorInt colorInt: Int, statusView: View? = null) {
        ImmersionBar.with(fragment!!).statusBarView(statusView).barColorInt(colorInt).autoDarkModeEnable(true).init()
    }

    @JvmStatic
    fun initImmersionBar(fragment: Fragment?, @ColorInt colorInt: Int, @IdRes statusViewId: Int) {
        ImmersionBar.with(fragment!!).statusBarView(statusViewId).barColorInt(colorInt).autoDarkModeEnable(true).init()
    }
}
