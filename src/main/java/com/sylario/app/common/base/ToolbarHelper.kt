/*
 * Builds a page's top bar by inflating a shared toolbar layout into a container, then inflating
 * the caller's own layout into that same container after it. Setters for background, title, side
 * texts and side icons each return the helper, so calls can be chained. The four side views all
 * send their clicks to this object's onClick, which forwards a tap to the matching stored lambda
 * only while that view is visible. The left icon remembers its drawable resource between calls, so
 * theme changes can re-tint it without the caller passing it again.
 */
package com.sylario.app.common.base

import android.app.Activity
import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.IntDef
import android.support.annotation.StringRes
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.AppCompatImageButton
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sylario.app.common.R
import com.sylario.app.common.dp2Px
import com.sylario.app.common.notNullOrBlank
import com.sylario.app.common.onClick

/**
 * description Toolbar辅助类
 */
class ToolbarHelper(
    private val context: Context,
    layoutId: Int, parent: ViewGroup?
) : View.OnClickListener {
    /** Toolbar容器 */
    val container = LayoutInflater.from(context)
        .inflate(R.layout.layout_toolbar, parent, false) as ViewGroup
    /** Toolbar容器内的具体控件 */
    val toolbar: View = container.findViewById<ConstraintLayout>(R.id.toolbar)

    /**
     * Looked up in toolbar on first use; init touches all four through bindClickViews, so they
     * resolve during construction.
     */
    private val leftIcon by lazy { toolbar.findViewById<AppCompatImageButton>(R.id.btn_left) }
    private val leftText by lazy { toolbar.findViewById<TextView>(R.id.tv_left) }
    private val rightIcon by lazy { toolbar.findViewById<AppCompatImageButton>(R.id.btn_right) }
    private val rightText by lazy { toolbar.findViewById<TextView>(R.id.tv_right) }
    /**
     * Starts as the back drawable and is replaced only when setLeftIcon gets a non-null iconRes;
     * isLeftBack compares against it.
     */
    private var leftIconRes = LEFT_ICON_DEF
    /**
     * Left or right padding for the side texts: 4dp next to a visible icon, 10dp otherwise.
     */
    private val dp4 by lazy { dp2Px(4) }
    private val dp10 by lazy { dp2Px(10) }

    init {
        // 使用ToolbarHelper的对象, 自己实现Toolbar作为一个对象的点击事件
        bindClickViews(leftIcon, leftText, rightText, rightIcon)

        // Passing container as root attaches the page layout's views to it, after the toolbar view
        // already inside.
        View.inflate(context, layoutId, container)
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickViews(vararg views: View) {
        for (view in views) {
            // Every bound view reports to onClick below, which tells them apart by identity.
            view.onClick(this)
        }
    }

    @IntDef(THEME_PRIMARY, THEME_WHITE, THEME_BG)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ToolbarTheme

    fun setToolbarTheme(@ToolbarTheme theme: Int): ToolbarHelper {
        // Only THEME_PRIMARY and THEME_WHITE change colors; any other value, THEME_BG included,
        // leaves the toolbar as it is and just returns the helper.
        when (theme) {
            THEME_PRIMARY -> {
                setToolbarColor(R.color.color_yellow_dark, R.color.color_fff)
            }
            THEME_WHITE -> {
                setToolbarColor(R.color.color_fff, R.color.color_333)
            }
        }
        return this
    }

    private fun setToolbarColor(@ColorRes bgColor: Int, @ColorRes iconTextColor: Int) {
        // setLeftIcon ends in setTintIcon, which makes the button visible for any positive
        // resource id; saving and restoring keeps an icon the caller hid with
        // setLeftIconVisible(false) hidden.
        val leftIconVisibility = leftIcon.visibility
        setToolbarBackground(bgColor)
            .setTitleColor(iconTextColor)
            .setLeftTextColor(iconTextColor)
            .setRightTextColor(iconTextColor)
            .setLeftIcon(null, iconTextColor)
        leftIcon.visibility = leftIconVisibility
    }

    fun setToolbarBackground(@ColorRes color: Int): ToolbarHelper {
        toolbar.setBackgroundColor(ContextCompat.getColor(context, color))
        return this
    }

    /**
     * A null iconRes keeps the stored resource, so setLeftIcon(null, color) only re-tints the
     * current icon.
     */
    fun setLeftIcon(@DrawableRes iconRes: Int? = null, @ColorRes colorRes: Int? = null): ToolbarHelper {
        if (iconRes != null) {
            leftIconRes = iconRes
        }
        return setTintIcon(leftIcon, leftIconRes, colorRes)
    }

    /**
     * @param colorRes 加上该参数为图标上色
     */
    private fun setTintIcon(
        imageButton: AppCompatImageButton,
        @DrawableRes iconRes: Int,
        @ColorRes colorRes: Int? = null
    ): ToolbarHelper {
        // Tint is applied before the drawable is set; if no drawable is returned, the old image
        // stays but visibility is still updated below.
        ContextCompat.getDrawable(imageButton.context, iconRes)?.also { drawable ->
            if (colorRes != null) {
                DrawableCompat.setTint(drawable, ContextCompat.getColor(imageButton.context, colorRes))
            }
            imageButton.setImageDrawable(drawable)
        }
        // Visibility follows the resource id, so setRightIcon(0) hides the right icon.
        imageButton.visibility = visibility(iconRes)

        return this
    }

    fun setLeftIconVisible(isVisible: Boolean): ToolbarHelper {
        leftIcon.visibility = if (isVisible) View.VISIBLE else View.GONE

        return this
    }

    fun setRightIcon(@DrawableRes iconRes: Int, @ColorRes colorRes: Int? = null): ToolbarHelper {
        return setTintIcon(rightIcon, iconRes, colorRes)
    }

    fun setRightIconVisible(isVisible: Boolean): ToolbarHelper {
        rightIcon.visibility = if (isVisible) View.VISIBLE else View.GONE

        return this
    }

    /**
     * 设置顶部title
     */
    fun setTitle(@StringRes title: Int): ToolbarHelper {
        return setTitle(context.getString(title))
    }

    /**
     * 设置顶部title
     */
    fun setTitle(title: CharSequence?): ToolbarHelper {
        // The title view is looked up on each call rather than cached.
        toolbar.findViewById<AppCompatTextView>(R.id.tv_title).let {
            it.text = title
            val length = title?.length ?: 0
            // Only titles longer than 15 characters get the marquee, and only 2000 ms later; e.g.
            // a 16-character title is selected after the delay, while a 15-character one never is.
            if (length > 15) {
                // 设置跑马灯效果
                // 前提 1. 必须在文字长度超过控件时才会有效
                // 2. 当设置了单行显示（默认）和 ellipsize 生效下才有效
                it.postDelayed({
                    val viewContext = it.context
                    // If the view's context is not an Activity, the title is never selected and no
                    // marquee starts.
                    if (viewContext is Activity && !viewContext.isFinishing) {
                        // Activity 是否还存活，只有存活才设置
                        it.isSelected = true
                    }
                }, 2000)
            }
        }

        return this
    }

    /**
     * 设置顶部title字体颜色
     */
    fun setTitleColor(@ColorRes colorRes: Int): ToolbarHelper {
        toolbar.findViewById<AppCompatTextView>(R.id.tv_title)
            .setTextColor(ContextCompat.getColor(context, colorRes))

        return this
    }

    /**
     * 设置左侧文字
     */
    fun setLeftText(@StringRes text: Int): ToolbarHelper {
        return setLeftText(context.getText(text))
    }

    /**
     * 设置左侧文字
     */
    fun setLeftText(leftTextStr: CharSequence?): ToolbarHelper {
        leftText.apply {
            text = leftTextStr
            // GONE also makes onClick drop taps on this text, since it checks visibility before
            // calling the listener.
            visibility = if (leftTextStr.notNullOrBlank()) View.VISIBLE else View.GONE

            // Uses the left icon's visibility at call time, so hiding or showing the icon
            // afterwards does not update this padding; call setLeftText after the icon is settled.
            setPadding(
                if (leftIcon.visibility == View.VISIBLE) dp4 else dp10,
                paddingTop,
                paddingRight,
                paddingBottom
            )
        }

        return this
    }

    /**
     * 设置左侧字体颜色
     */
    fun setLeftTextColor(@ColorRes colorRes: Int): ToolbarHelper {
        leftText.apply {
            setTextColor(ContextCompat.getColor(context, colorRes))
        }

        return this
    }

    /**
     * 设置右侧文字
     */
    fun setRightText(@StringRes text: Int): ToolbarHelper {
        return setRightText(context.getText(text))
    }

    /**
     * 设置右侧文字
     */
    fun setRightText(rightTextStr: CharSequence?): ToolbarHelper {
        rightText.apply {
            text = rightTextStr
            visibility = if (rightTextStr.notNullOrBlank()) View.VISIBLE else View.GONE

            // Same rule as the left text: right padding is 4dp beside a visible right icon, 10dp
            // otherwise, read when this is called.
            setPadding(
                paddingLeft,
                paddingTop,
                if (rightIcon.visibility == View.VISIBLE) dp4 else dp10,
                paddingBottom
            )
        }

        return this
    }

    /**
     * 设置右侧字体颜色
     */
    fun setRightTextColor(@ColorRes colorRes: Int): ToolbarHelper {
        rightText.apply {
            setTextColor(ContextCompat.getColor(context, colorRes))
        }

        return this
    }

    /**
     * 返回样式
     */
    fun isLeftBack(): Boolean {
        // True while the left icon is still the back drawable, i.e. setLeftIcon never received
        // another resource.
        return leftIconRes == LEFT_ICON_DEF
    }

    private fun visibility(@DrawableRes iconRes: Int): Int {
        // Any positive resource id counts as an icon; zero or below hides the button.
        return if (iconRes > 0) View.VISIBLE else View.GONE
    }

    /********************************************** 点击事件 */
    private var leftIconClickListener: ((View) -> Unit)? = null
    private var leftTextClickListener: ((View) -> Unit)? = null
    private var rightIconClickListener: ((View) -> Unit)? = null
    private var rightTextClickListener: ((View) -> Unit)? = null

    fun setLeftTextClickListener(listener: ((View) -> Unit)?): ToolbarHelper {
        this.leftTextClickListener = listener
        return this
    }

    fun setLeftIconClickListener(listener: ((View) -> Unit)?): ToolbarHelper {
        this.leftIconClickListener = listener
        return this
    }

    fun setRightTextClickListener(listener: ((View) -> Unit)?): ToolbarHelper {
        this.rightTextClickListener = listener

        return this
    }

    fun setRightIconClickListener(listener: ((View) -> Unit)?): ToolbarHelper {
        this.rightIconClickListener = listener
        return this
    }

    /**
     * Matches the clicked view against the four side views; each listener runs only if set and the
     * view is VISIBLE.
     */
    override fun onClick(v: View) {
        when (v) {
            leftText -> { // 文案
                if (leftText.visibility == View.VISIBLE) leftTextClickListener?.invoke(v)
            }
            leftIcon -> { // 返回图标
                if (leftIcon.visibility == View.VISIBLE) leftIconClickListener?.invoke(v)
            }
            rightText -> { // 文案
                if (rightText.visibility == View.VISIBLE) rightTextClickListener?.invoke(v)
            }
            rightIcon -> { // 图标
                if (rightIcon.visibility == View.VISIBLE) rightIconClickListener?.invoke(v)
            }
        }
    }
    /********************************************** 点击事件 */

    companion object {
        /**
         * Values accepted by the ToolbarTheme annotation for setToolbarTheme.
         */
        const val THEME_PRIMARY = 0
        const val THEME_WHITE = 1
        const val THEME_BG = 2

        private val LEFT_ICON_DEF = R.drawable.ic_back
    }
}
