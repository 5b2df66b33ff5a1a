/*
 * setProgress stores a clamped percentage and asks for a redraw. onMeasure sizes the height to the
 * taller of the text and the bar. onDraw lays out the reached bar, the label and the unreached bar
 * from left to right.
 */
package com.sylario.app.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.sylario.app.common.KotlinExtension

/**
 * Horizontal progress bar with the percentage written on it: the reached part of the line, then
 * "42%", then the rest of the line.
 */
class NumberProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val barHeight = KotlinExtension.dp2Px(2).toFloat()
    private val textOffset = KotlinExtension.dp2Px(3).toFloat()

    private val reachedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = REACHED_COLOR }
    private val unreachedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = UNREACHED_COLOR }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = REACHED_COLOR
        textSize = KotlinExtension.dp2Px(10).toFloat()
    }

    /**
     * Starts at 0, so setProgress(0) on a new view causes no redraw.
     */
    private var currentProgress = 0

    /**
     * Progress in percent; values outside 0..100 are clamped.
     */
    fun setProgress(progress: Int) {
        // For example, 150 becomes 100 and -5 becomes 0; an unchanged value skips invalidate.
        val value = progress.coerceIn(0, MAX)
        if (value != currentProgress) {
            currentProgress = value
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val textHeight = (textPaint.descent() - textPaint.ascent()).toInt()
        // resolveSize uses this height under AT_MOST only if it fits, and uses the parent's size
        // under EXACTLY.
        val wanted = paddingTop + paddingBottom + maxOf(textHeight, barHeight.toInt())
        setMeasuredDimension(
            View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            View.resolveSize(wanted, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val text = "$currentProgress%"
        val textWidth = textPaint.measureText(text)
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val centerY = height / 2f
        val barTop = centerY - barHeight / 2
        val barBottom = centerY + barHeight / 2

        // The text needs its own width plus a gap on each side; the bars share what is left.
        val barsWidth = (right - left - textWidth - 2 * textOffset).coerceAtLeast(0f)
        // For example, with a width of 300px, no padding, a 30px label and a 9px gap, the bars get
        // 252px. At 50% the reached bar ends at 126, the label starts at 135 and the unreached bar
        // starts at 174.
        val reachedEnd = left + barsWidth * currentProgress / MAX
        if (reachedEnd > left) {
            canvas.drawRect(left, barTop, reachedEnd, barBottom, reachedPaint)
        }

        // At 0% nothing is drawn to the left, so the label starts flush with the padding, without
        // the leading gap.
        val textStart = if (currentProgress > 0) reachedEnd + textOffset else left
        // Ascent is negative, so this puts the middle of the text box on the bar's centre line.
        val textBaseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, textStart, textBaseline, textPaint)

        val unreachedStart = textStart + textWidth + textOffset
        // At 100% the unreached start lands exactly on right, so no grey bar is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, barTop, right, barBottom, unreachedPaint)
        }
    }

    companion object {
        private const val MAX = 100
        private val REACHED_COLOR = Color.rgb(66, 145, 241)
        private val UNREACHED_COLOR = Color.rgb(204, 204, 204)
    }
}
