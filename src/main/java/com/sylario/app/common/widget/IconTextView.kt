/*
 * Text view that sizes and tints its four compound drawables. It reads a shared icon width, height
 * and tint, plus per-side overrides, from XML attributes. Side values live in four-element arrays
 * indexed left, top, right, bottom, and the constructor fills them and captures any drawables
 * already set. onMeasure applies bounds and tint to each drawable, preferring a side's own values
 * over the shared ones, and onDraw then hands the drawables back to the view. The public setters
 * update the arrays and call invalidate only when a value changed.
 */
package com.sylario.app.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

import com.sylario.app.common.KotlinExtension
import com.sylario.app.common.R

open class IconTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(
    context, attrs, defStyleAttr
) {
    /**
     * Shared size fallback for sides whose own width or height is not positive; -1 means unset.
     */
    private var iconWidth: Int
    private var iconHeight: Int
    /**
     * Shared tint fallback; -1 means no shared tint is applied.
     */
    private var iconTint: Int

    // for 4 sides drawable
    private val iconWidthArray: Array<Int>
    private val iconHeightArray: Array<Int>
    private val iconTintArray: Array<Int>
    /**
     * Drawables per side, kept here so sizing and tint can be reapplied on every measure pass.
     */
    private val iconDrawableArray: Array<Drawable?>

    /**
     * Indices into the per-side arrays; the numeric positions 0 to 3 used in setDrawable, onDraw
     * and the side setters follow the same order.
     */
    companion object {
        private const val LEFT = 0
        private const val TOP = 1
        private const val RIGHT = 2
        private const val BOTTOM = 3
    }

    init {
        val typeArray = context.obtainStyledAttributes(
            attrs, R.styleable.IconTextView, defStyleAttr, 0
        )

        // -1 is returned when the attribute is absent, which marks the value as unset for the
        // checks in setBoundsAndTint.
        iconWidth = typeArray.getDimensionPixelSize(R.styleable.IconTextView_itv_icon_width, -1)
        iconHeight = typeArray.getDimensionPixelSize(R.styleable.IconTextView_itv_icon_height, -1)
        iconTint = typeArray.getColor(R.styleable.IconTextView_itv_icon_tint, -1)

        // Order must match LEFT, TOP, RIGHT, BOTTOM, because onMeasure reads all four arrays with
        // the same index.
        iconWidthArray = arrayOf(
            typeArray.getDimensionPixelSize(R.styleable.IconTextView_itv_left_icon_width, -1),
            typeArray.getDimensionPixelSize(R.styleable.IconTextView_itv_top_icon_width, -1),
            typeArray.getDimensionPixelSize(R.styleable.IconTextView_itv_right_icon_width, -1),
            typeArray.getDimensionPixelSize(R.styleable.IconTextView_itv_bottom_icon_width, -1)
        )
        iconHeightArray = arrayOf(
            typeArray.getDimensionPixelSize(R.styleable.IconTextView_itv_left_icon_height, -1),
            typeArray.getDimensionPixelSize(R.styleable.IconTextView_itv_top_icon_height, -1),
            typeArray.getDimensionPixelSize(R.styleable.IconTextView_itv_right_icon_height, -1),
            typeArray.getDimensionPixelSize(R.styleable.IconTextView_itv_bottom_icon_height, -1)
        )
        iconTintArray = arrayOf(
            typeArray.getColor(R.styleable.IconTextView_itv_left_icon_tint, -1),
            typeArray.getColor(R.styleable.IconTextView_itv_top_icon_tint, -1),
            typeArray.getColor(R.styleable.IconTextView_itv_right_icon_tint, -1),
            typeArray.getColor(R.styleable.IconTextView_itv_bottom_icon_tint, -1)
        )
        // Recycled only after every attribute has been read; the TypedArray must not be used
        // afterwards.
        typeArray.recycle()

        // Absolute drawables are taken first. When a side has none, the relative slot at the same
        // index is used, so start and end drawables land in the left and right slots.
        iconDrawableArray = arrayOfNulls<Drawable>(4).apply {
            this[LEFT] = compoundDrawables[0] ?: compoundDrawablesRelative[0]
            this[TOP] = compoundDrawables[1] ?: compoundDrawablesRelative[1]
            this[RIGHT] = compoundDrawables[2] ?: compoundDrawablesRelative[2]
            this[BOTTOM] = compoundDrawables[3] ?: compoundDrawablesRelative[3]
        }
    }

    /**
     * Bounds and tint are applied after the superclass has measured, on each measure pass, so
     * values changed by the setters are picked up on the next measure.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        for (i in 0..3) {
            setBoundsAndTint(iconDrawableArray[i], iconWidthArray[i], iconHeightArray[i], iconTintArray[i])
        }
    }

    /**
     * Width and height are used only as a pair. For example, width 24 with height 0 on a side
     * skips the side values, and with a shared size of 32 by 32 the bounds become 32 by 32. If
     * neither pair is positive, the bounds are left as they are. Tint follows the same precedence,
     * with -1 as the unset marker. A null drawable is ignored.
     */
    private fun setBoundsAndTint(drawable: Drawable?, width: Int, height: Int, tint: Int) {
        drawable ?: return

        if (width > 0 && height > 0) {
            drawable.setBounds(0, 0, width, height)
        } else if (iconWidth > 0 && iconHeight > 0) {
            drawable.setBounds(0, 0, iconWidth, iconHeight)
        }

        if (tint != -1) {
            DrawableCompat.setTint(drawable, tint)
        } else if (iconTint != -1) {
            DrawableCompat.setTint(drawable, iconTint)
        }
    }

    /**
     * If any explicit size is set, the drawables are installed with the bounds from
     * setBoundsAndTint. Otherwise the intrinsic-bounds variant sizes them from the drawables
     * themselves. The condition mirrors setBoundsAndTint, so a side that has only a shared size
     * still counts.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (iconWidth > 0 && iconHeight > 0 ||
            iconWidthArray[0] > 0 && iconHeightArray[0] > 0 ||
            iconWidthArray[1] > 0 && iconHeightArray[1] > 0 ||
            iconWidthArray[2] > 0 && iconHeightArray[2] > 0 ||
            iconWidthArray[3] > 0 && iconHeightArray[3] > 0
        ) {
            setCompoundDrawables(
                iconDrawableArray[0],
                iconDrawableArray[1],
                iconDrawableArray[2],
                iconDrawableArray[3]
            )
        } else {
            setCompoundDrawablesWithIntrinsicBounds(
                iconDrawableArray[0],
                iconDrawableArray[1],
                iconDrawableArray[2],
                iconDrawableArray[3]
            )
        }
    }

    /**
     * Sets the shared size and tint, then loads each non-null resource. The same width, height and
     * tint are also passed to the side setters, so those sides store them as their own values, and
     * the defaults of -1 reset them to unset. Sides with a null resource keep their drawable and
     * per-side values.
     */
    fun setDrawables(
        @DrawableRes leftDrawableRes: Int? = null, @DrawableRes topDrawableRes: Int? = null,
        @DrawableRes rightDrawableRes: Int? = null, @DrawableRes bottomDrawableRes: Int? = null,
        iconWidth: Int = -1, iconHeight: Int = -1, tint: Int = -1
    ) {
        this.iconWidth = iconWidth
        this.iconHeight = iconHeight
        this.iconTint = tint
        if (leftDrawableRes != null) setLeftDrawable(leftDrawableRes, iconWidth, iconHeight, tint)
        if (topDrawableRes != null) setTopDrawable(topDrawableRes, iconWidth, iconHeight, tint)
        if (rightDrawableRes != null) setRightDrawable(rightDrawableRes, iconWidth, iconHeight, tint)
        if (bottomDrawableRes != null) setBottomDrawable(bottomDrawableRes, iconWidth, iconHeight, tint)
    }

    // 0 left
    // 1 top
    // 2 right
    // 3 bottom
    private fun setDrawable(
        position: Int, @DrawableRes drawableRes: Int, iconWidth: Int? = null, iconHeight: Int? = null,
        @ColorInt tint: Int? = null
    ) {
        // Tracks whether anything differs, so a call that repeats the current values does not
        // trigger a redraw.
        var invalidate = false
        // A null argument leaves the stored side value unchanged.
        if (iconWidth != null && iconWidth != iconWidthArray[position]) {
            iconWidthArray[position] = iconWidth
            invalidate = true
        }
        if (iconHeight != null && iconHeight != iconHeightArray[position]) {
            iconHeightArray[position] = iconHeight
            invalidate = true
        }
        if (tint != null && tint != iconTintArray[position]) {
            iconTintArray[position] = tint
            invalidate = true
        }

        // A resource that fails to load becomes null, which clears the drawable on that side.
        val drawable = try {
            KotlinExtension.getDrawable(context, drawableRes)
        } catch (e: Exception) {
            null
        }

        if (iconDrawableArray[position] != drawable) {
            iconDrawableArray[position] = drawable
            invalidate = true
        }
        if (invalidate) invalidate()
    }

    fun setLeftDrawable(
        @DrawableRes drawableRes: Int, leftIconWidth: Int? = null, leftIconHeight: Int? = null,
        @ColorInt tint: Int? = null
    ) = setDrawable(0, drawableRes, leftIconWidth, leftIconHeight, tint)

    fun setTopDrawable(
        @DrawableRes drawableRes: Int, topIconWidth: Int? = null, topIconHeight: Int? = null,
        @ColorInt tint: Int? = null
    ) = setDrawable(1, drawableRes, topIconWidth, topIconHeight, tint)

    fun setRightDrawable(
        @DrawableRes drawableRes: Int, rightIconWidth: Int? = null, rightIconHeight: Int? = null,
        @ColorInt tint: Int? = null
    ) = setDrawable(2, drawableRes, rightIconWidth, rightIconHeight, tint)

    fun setBottomDrawable(
        @DrawableRes drawableRes: Int, bottomIconWidth: Int? = null, bottomIconHeight: Int? = null,
        @ColorInt tint: Int? = null
    ) = setDrawable(3, drawableRes, bottomIconWidth, bottomIconHeight, tint)

    /**
     * Changes per-side tints only, and null leaves a side as it is. The new tint reaches the
     * drawable when onMeasure next runs setBoundsAndTint.
     */
    fun setTint(
        @ColorInt leftTint: Int? = null, @ColorInt topTint: Int? = null, @ColorInt rightTint: Int? = null,
        @ColorInt bottomTint: Int? = null
    ) {
        var invalidate = false
        if (leftTint != null && leftTint != iconTintArray[0]) {
            iconTintArray[0] = leftTint
            invalidate = true
        }
        if (topTint != null && topTint != iconTintArray[1]) {
            iconTintArray[1] = topTint
            invalidate = true
        }
        if (rightTint != null && rightTint != iconTintArray[2]) {
            iconTintArray[2] = rightTint
            invalidate = true
        }
        if (bottomTint != null && bottomTint != iconTintArray[3]) {
            iconTintArray[3] = bottomTint
            invalidate = true
        }
        if (invalidate) invalidate()
    }
}
