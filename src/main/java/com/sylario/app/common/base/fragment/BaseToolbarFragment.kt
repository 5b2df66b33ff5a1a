/*
 * Extends BaseFragment so that its layout id goes to a ToolbarHelper, and that helper's container
 * becomes the fragment's root view. When withToolbar returns false, the plain layout is inflated
 * and toolbarHelper stays null, so every toolbar setter does nothing. The toolbar theme and the
 * left-icon click handler are applied from initView, once the view exists. Subclasses override
 * getToolbarTheme, clickLeftIcon or withToolbar to change the defaults.
 */
package com.sylario.app.common.base.fragment

import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.sylario.app.common.base.ToolbarHelper
import com.sylario.app.common.base.contract.BaseContract

abstract class BaseToolbarFragment<P : BaseContract.Presenter> : BaseFragment<P>() {

    /**
     * Null when withToolbar is false or no activity was attached at view creation, so every use
     * goes through a safe call.
     */
    protected var toolbarHelper: ToolbarHelper? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        if (withToolbar()) {
            // With no activity, no helper is created and null is returned, so the fragment gets no
            // view.
            activity?.let {
                toolbarHelper = ToolbarHelper(it, getLayoutId(), container)
            }
            return toolbarHelper?.container
        } else {
            return super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // Runs within BaseFragment.onViewCreated, after onCreateView has created toolbarHelper.
        initToolbar()
    }

    private fun initToolbar() {
        toolbarHelper?.setToolbarTheme(getToolbarTheme())
        toolbarHelper?.setLeftIconClickListener {
            clickLeftIcon()
        }
    }

    protected fun setTitle(title: CharSequence?) {
        toolbarHelper?.setTitle(title)
    }

    protected fun setTitle(@StringRes titleId: Int) {
        toolbarHelper?.setTitle(titleId)
    }

    /**
     * 设置Toolbar背景色
     * @param colorRes 背景色资源id
     */
    protected open fun setToolbarBackground(@ColorRes colorRes: Int) {
        toolbarHelper?.setToolbarBackground(colorRes)
    }

    /**
     * 设置Toolbar前景色
     * @param colorRes 前景色资源id
     */
    protected open fun setToolbarTextColor(@ColorRes colorRes: Int) {
        // Applies one colour to the title, the left and right text and the left icon tint; the
        // safe-call chain stops at the first null result.
        toolbarHelper?.setTitleColor(colorRes)
                      ?.setLeftTextColor(colorRes)
                      ?.setRightTextColor(colorRes)
                      ?.setLeftIcon(colorRes = colorRes)
    }

    /**
     * 设置左侧图标
     * @param iconRes 图标资源id
     * @param colorRes 图标前景色
     */
    protected open fun setLeftIcon(@DrawableRes iconRes: Int? = null, @ColorRes colorRes: Int? = null) {
        toolbarHelper?.setLeftIcon(iconRes, colorRes)
    }

    /**
     * 设置右侧图标
     * @param iconRes 图标资源id
     * @param colorRes 图标前景色
     */
    protected open fun setRightIcon(@DrawableRes iconRes: Int, @ColorRes colorRes: Int? = null) {
        toolbarHelper?.setRightIcon(iconRes, colorRes)
    }

    /**
     * 点击左侧图标。如果是返回图标，默认执行返回操作。
     */
    protected open fun clickLeftIcon() {
        // Only a left icon the helper reports as a back icon triggers finish; other left icons do
        // nothing unless this is overridden.
        if (toolbarHelper?.isLeftBack() == true) {
            finish()
        }
    }

    @ToolbarHelper.ToolbarTheme
    protected open fun getToolbarTheme(): Int {
        return ToolbarHelper.THEME_WHITE
    }

    /**
     * Fragment是否带有Toolbar
     * @return true为带有Toolbar，否则不带。默认为true
     */
    protected open fun withToolbar(): Boolean {
        // Override to return false to use BaseFragment's plain inflation without a toolbar.
        return true
    }

}
