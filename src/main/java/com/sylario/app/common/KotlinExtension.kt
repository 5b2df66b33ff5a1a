/*
 * Collects static UI, text and number helpers, exposed to Java through @JvmStatic and to Kotlin
 * through the top-level wrappers at the end. Click throttling keeps each view's last accepted
 * click time in that view's own tag, so the object holds no state. Text helpers mask or space out
 * strings, parse HTML with a platform-version check, and format numbers. The BaseViewHolder
 * helpers return the holder so calls can be chained. Pixel conversions read display density
 * through ContextUtil's context, so that context must exist before they are called.
 */
package com.sylario.app.common

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.support.v4.content.ContextCompat
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.sylario.app.common.framework.imageloader.ImageLoader
import com.sylario.app.common.utils.ContextUtil
import java.math.BigDecimal
import java.text.DecimalFormat

object KotlinExtension {
    /**
     * Stored under tag key Int.MAX_VALUE; an absent or non-Long tag reads as 0.
     */
    var View.lastTime: Long
        get() = (getTag(Int.MAX_VALUE) as? Long) ?: 0L
        set(value) = setTag(Int.MAX_VALUE, value)

    //默认时间间隔为400毫秒
    @JvmStatic
    @JvmOverloads
    fun onClick(view: View?, listener: View.OnClickListener, intervalTime: Long = 400L) {
        // A click runs only if more than intervalTime ms have passed since the last accepted one,
        // and only accepted clicks move lastTime: with 400 ms, clicks at 1000, 1300 and 1500 run,
        // skip and run. Checkable views always pass.
        view?.setOnClickListener {
            val currentTime = SystemClock.elapsedRealtime()
            if (currentTime - view.lastTime > intervalTime || view is Checkable) {
                view.lastTime = currentTime
                listener.onClick(view)
            }
        }
    }

    @JvmStatic
    fun notNullOrBlank(text: CharSequence?): Boolean {
        // For null text the elvis yields true, so null and blank both give false.
        return !(text?.isBlank() ?: true)
    }

    @JvmStatic
    fun notNullOrBlank(text: String?): Boolean {
        // The cast selects the CharSequence overload; without it the call would resolve to this
        // String overload again.
        return notNullOrBlank(text?.let { it as CharSequence })
    }

    @JvmStatic
    fun notBlankAndEquals(src: String?, compare: String): Boolean {
        return notNullOrBlank(src) && src.equals(compare)
    }

    @JvmStatic
    fun showBeforeStartAndAfterEndString(src: String?, start: Int, end: Int, replace: String): String {
        if (src.isNullOrBlank()) {
            return ""
        }
        // Keeps the first start and last end characters and writes replace once per character
        // between them: "13812345678" with 3, 4 and "*" gives "138****5678". Shorter strings come
        // back unchanged.
        return if (src!!.length < start + end) {
            src
        } else {
            val intermediate = src.substring(start, src.length - end)
            val sb = StringBuilder()
            for (i in intermediate) {
                sb.append(replace)
            }
            // Only the characters between index start and length minus end are replaced.
            src.replaceRange(start, src.length - end, sb.toString())
        }
    }

    @JvmStatic
    fun makeClearPhone(phone: String?): String {
        return if (phone.isNullOrBlank()) {
            ""
        } else {
            val len = phone!!.length
            // Lengths 4 to 7 get a space after the third character ("1381234" becomes "138 1234").
            // Lengths 8 to 11 also get one at index 8 of the already widened string, so
            // "13812345678" becomes "138 1234 5678".
            if (4 <= len && 7 >= len) {
                StringBuilder(phone).insert(3, " ").toString()
            } else if (8 <= len && 11 >= len) {
                StringBuilder(phone).insert(3, " ").insert(8, " ").toString()
            } else {
                phone
            }
        }
    }

    @JvmStatic
    fun setHtmlText(holder: BaseViewHolder, viewId: Int, htmlText: String): BaseViewHolder {
        // Like the other holder helpers, this returns the holder for chaining.
        val textView = holder.getView<TextView>(viewId)
        textView.text = parseAsHtml(htmlText)
        return holder
    }

    @JvmStatic
    fun setVisibleOrGone(holder: BaseViewHolder, viewId: Int, isVisible: Boolean): BaseViewHolder {
        setVisibleOrGone(holder.getView<View>(viewId), isVisible)
        return holder
    }

    @JvmStatic
    fun setVisibleOrInvisible(holder: BaseViewHolder, viewId: Int, isVisible: Boolean): BaseViewHolder {
        setVisibleOrInvisible(holder.getView<View>(viewId), isVisible)
        return holder
    }

    @JvmStatic
    fun setImage(holder: BaseViewHolder, viewId: Int, obj: Any?): BaseViewHolder {
        ImageLoader.getInstance().loadImage(obj, holder.getView<ImageView>(viewId))
        return holder
    }

    @JvmStatic
    fun getHtmlString(context: Context, resId: Int, vararg formatArgs: Any): Spanned {
        return parseAsHtml(context.getString(resId, *formatArgs))
    }

    @JvmStatic
    fun parseAsHtml(text: String): Spanned {
        // FROM_HTML_MODE_LEGACY keeps the older parsing behaviour; earlier platforms only have the
        // one-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(text)
        }
    }

    @JvmStatic
    fun setVisibleOrInvisible(view: View, isVisible: Boolean): View {
        val visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        // Visibility is written only when it differs from the current value.
        if (view.visibility != visibility) {
            view.visibility = visibility
        }
        return view
    }

    @JvmStatic
    fun setVisibleOrGone(view: View, isVisible: Boolean): View {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        if (view.visibility != visibility) {
            view.visibility = visibility
        }
        return view
    }

    @JvmStatic
    fun getDrawable(context: Context, drawableRes: Int): Drawable? {
        // Zero or negative ids give null without a lookup, and any exception from the lookup is
        // swallowed, which also gives null.
        if (drawableRes <= 0) {
            return null
        }
        var result: Drawable? = null
        try {
          result = ContextCompat.getDrawable(context, drawableRes)
        } catch (e: Exception) {
        }
        return result
    }

    /*
    * 判断数据相同

    * @param one   比较的项
    * @param other 比较的项
    * @return true - 相同, false - 不相同
    */
    @JvmStatic
    fun isSame(one: Any, other: Any?): Boolean {
        try {
            if (other == null) {
                return false
            }
            // If other has a different type, the cast throws ClassCastException and the catch
            // returns false; blank text is never the same as anything.
            if (one is CharSequence) {
                return !one.isBlank() && one == other as CharSequence
            } else if (one is String) {
                return !one.isBlank() && one == other as String
            } else if (one is Number) {
                // Uses equals, so the boxed types must match: 1 and 1L are not the same.
                return one == other as Number
            } else if (one is Boolean) {
                // True only when both are true; two false values count as not the same.
                return one && other as Boolean
            } else {
                return one == other
            }
        } catch (e: Exception) {
            return false
        }
    }

    @JvmStatic
    fun px2Dp(px: Int): Int {
        val scale = ContextUtil.getContext().resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest value: 100 px at density 3 is 33.33,
        // plus 0.5 gives 33.
        return (px.toFloat() / scale + 0.5f).toInt()
    }

    @JvmStatic
    fun dp2Px(dp: Int): Int {
        // applyDimension multiplies by density, so 10 dp at density 2.75 is 27.5, which rounds to
        // 28.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
                ContextUtil.getContext().resources.displayMetrics)
        return (px + 0.5f).toInt()
    }

    @JvmStatic
    fun isSdkBelow(sdkInt: Int): Boolean {
        return Build.VERSION.SDK_INT < sdkInt
    }

    @JvmStatic
    fun isSdkAbove(sdkInt: Int): Boolean {
        // Inclusive: a running SDK level equal to sdkInt counts as above.
        return !isSdkBelow(sdkInt)
    }

    @JvmStatic
    fun isSdkEquals(sdkInt: Int): Boolean {
        return Build.VERSION.SDK_INT == sdkInt
    }

    @JvmStatic
    fun isSdkBetween(minSdkInt: Int, maxSdkInt: Int): Boolean {
        return Build.VERSION.SDK_INT in minSdkInt..maxSdkInt
    }

    @JvmStatic
    fun formatNumber2(src: Any): String {
        return try {
            // Parses the value's string form, so "12.50" gives "12.5" and 100.0 gives "100"; input
            // that does not parse as a double gives an empty string.
            val decimal = BigDecimal.valueOf(src.toString().toDouble())
            decimal.stripTrailingZeros().toPlainString()
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    @JvmOverloads
    fun formatNumber(src: Any, pattern: String = "#.00"): String {
        // The default "#.00" always gives two decimals and no leading zero below 1: 3 gives "3.00"
        // and 0.5 gives ".50". DecimalFormat throws for non-numbers.
        return DecimalFormat(pattern).format(src)
    }

    @JvmStatic
    fun <T : TextView> setText(textView: T, content: Any) {
        textView.run {
            when (content) {
                is SpannableString -> {
                    text = content
                    // The movement method makes clickable spans respond to taps; the highlight
                    // colour shows while a span is pressed.
                    movementMethod = LinkMovementMethod.getInstance()
                    setHighlightColor(Color.parseColor("#36969696"))
                }
                is CharSequence -> {
                    text = content
                }
                is Int -> {
                    // An Int is taken as a string resource id; any other type leaves the text
                    // unchanged.
                    this.setText(content.toInt())
                }
            }
            // lineCount is 0 until the view is laid out, hence the short delay; text that wraps
            // then drops its gravity.
            postDelayed({
                if (lineCount > 1) {
                    gravity = Gravity.NO_GRAVITY
                }
            }, 20L)
        }
    }
}


// The Kotlin files call these helpers as top-level functions and extensions of this package.
fun View?.onClick(listener: View.OnClickListener, intervalTime: Long = 400L) =
    KotlinExtension.onClick(this, listener, intervalTime)

fun CharSequence?.notNullOrBlank(): Boolean = KotlinExtension.notNullOrBlank(this)

fun dp2Px(dp: Int): Int = KotlinExtension.dp2Px(dp)

/**
 * Renamed on the JVM because this extension and the top-level dp2Px(Int) would otherwise compile
 * to the same static signature.
 */
@JvmName("dp2PxOf")
fun Int.dp2Px(): Int = KotlinExtension.dp2Px(this)

fun getDrawable(context: Context, drawableRes: Int): Drawable? = KotlinExtension.getDrawable(context, drawableRes)
