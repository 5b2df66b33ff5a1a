/*
 * Frame layout that centers a single ImageView, sized from XML width and height attributes and
 * stretched to that size with FIT_XY. The image comes from an XML source or from the two setters.
 * Every image passes through setImageDrawable, so the configured tint is applied to it.
 */
package com.sylario.app.common.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.graphics.drawable.DrawableCompat
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import com.sylario.app.common.KotlinExtension
import com.sylario.app.common.R

class IconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val icon = ImageView(context)
    private val iconWidth: Int
    private val iconHeight: Int
    private val src: Drawable?
    private val tint: Int

    init {
        val typeArray = context.obtainStyledAttributes(
            attrs, R.styleable.IconView, defStyleAttr, 0
        )

        // Missing size attributes fall back to WRAP_CONTENT, so the icon then takes the drawable's
        // own size.
        iconWidth = typeArray.getDimensionPixelSize(R.styleable.IconView_iv_icon_width, FrameLayout.LayoutParams.WRAP_CONTENT)
        iconHeight = typeArray.getDimensionPixelSize(R.styleable.IconView_iv_icon_height, FrameLayout.LayoutParams.WRAP_CONTENT)
        src = typeArray.getDrawable(R.styleable.IconView_iv_icon_src)
        // 0 means no tint, and setImageDrawable skips tinting in that case.
        tint = typeArray.getColor(R.styleable.IconView_iv_tint, 0)
        typeArray.recycle()

        icon.scaleType = ImageView.ScaleType.FIT_XY
        // The tint is read before this call, so the XML source is tinted too.
        if (src != null) setImageDrawable(src)
        addView(icon, LayoutParams(iconWidth, iconHeight).apply { gravity = Gravity.CENTER })
    }

    fun setImageResource(@DrawableRes resId: Int) {
        // A null result from the loader leaves the current image unchanged.
        KotlinExtension.getDrawable(context, resId)?.let { setImageDrawable(it) }
    }

    fun setImageDrawable(drawable: Drawable) {
        if (tint != 0) DrawableCompat.setTint(drawable, tint)
        icon.setImageDrawable(drawable)
    }
}
