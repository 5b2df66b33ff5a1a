/*
 * Activity base that wraps the subclass's layout in a toolbar container. When withToolbar is true,
 * setContentView inflates the root layout, builds a ToolbarHelper around the requested layout id,
 * adds its container at full size and sets the root as the content. toolbarHelper stays null when
 * withToolbar is false or before setContentView runs, so every toolbar call here does nothing in
 * those cases. The title setters update both the activity title and the toolbar.
 */
package com.sylario.app.common.base.activity

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import com.sylario.app.common.R
import com.sylario.app.common.base.ToolbarHelper
import com.sylario.app.common.base.contract.BaseContract

abstract class BaseToolbarActivity<P : BaseContract.Presenter> : BaseActivity<P>() {

    protected var toolbarHelper: ToolbarHelper? = null

    /**
     * When withToolbar is true, setContentView(this) below passes a View, so it uses the View
     * overload and does not re-enter this Int override.
     */
    override fun setContentView(layoutResID: Int) {
        if (withToolbar()) {
            (View.inflate(this, R.layout.root, null) as ViewGroup)
                .apply {
                    toolbarHelper = ToolbarHelper(this@BaseToolbarActivity, layoutResID, null)
                    toolbarHelper?.let {
                        addView(
                            it.container,
                            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        )
                    }
                    setContentView(this)
                }
        } else {
            super.setContentView(layoutResID)
        }
    }

    override fun initView() {
        super.initView()
        initToolbar()
    }

    private fun initToolbar() {
        // The theme is applied only when toolbarTheme is non-null.
        toolbarTheme?.let { toolbarHelper?.setToolbarTheme(it) }
        toolbarHelper?.setLeftIconClickListener { clickLeftIcon() }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        toolbarHelper?.setTitle(title)
    }

    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        toolbarHelper?.setTitle(titleId)
    }

    protected open fun setToolbarBackground(@ColorRes colorRes: Int) {
        toolbarHelper?.setToolbarBackground(colorRes)
        // The resolved color int is also passed to initImmersionBar, so the bar it sets up uses
        // the same color as the toolbar.
        initImmersionBar(ContextCompat.getColor(this, colorRes))
    }

    protected open fun setToolbarTextColor(@ColorRes colorRes: Int) {
        toolbarHelper?.let {
            // The chain stops at the first setter that returns null.
            it.setTitleColor(colorRes)?.setLeftTextColor(colorRes)?.setRightTextColor(colorRes)?.setLeftIcon(colorRes = colorRes)
        }
    }

    protected open fun setLeftIcon(@DrawableRes iconRes: Int? = null, @ColorRes colorRes: Int? = null) {
        toolbarHelper?.setLeftIcon(iconRes, colorRes)
    }

    protected open fun setRightIcon(@DrawableRes iconRes: Int, @ColorRes colorRes: Int? = null) {
        toolbarHelper?.setRightIcon(iconRes, colorRes)
    }

    /**
     * The default action goes back only when the helper reports the left icon as a back icon.
     */
    protected open fun clickLeftIcon() {
        if (toolbarHelper?.isLeftBack() == true) {
            onBackPressed()
        }
    }

    /**
     * Read only inside setContentView, so an override takes effect only if it returns its value
     * before the content layout is set.
     */
    protected open fun withToolbar(): Boolean = true
}
