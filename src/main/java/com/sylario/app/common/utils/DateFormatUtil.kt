/*
 * Formats timestamps with SimpleDateFormat patterns in the default locale and converts date
 * strings from one pattern to another. formatCurrentTime and transform both end in format, which
 * passes to formatInternal. A new formatter is built on each call, so no formatter state is shared
 * between calls.
 */
package com.sylario.app.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic

object DateFormatUtil {

    const val PATTERN_DEF = "yyyy-MM-dd HH:mm:ss"
    const val PATTERN_FILE_NAME = "yyyyMMddHHmmss"

    /**
     * 格式化当前的日期
     *
     * @param pattern 格式
     * @return
     */
    @JvmStatic
    fun formatCurrentTime(pattern: String = PATTERN_DEF): String {
        return format(System.currentTimeMillis(), pattern)
    }

    /**
     * 格式化时间
     *
     * @param object  时间对象
     * @param pattern 格式
     * @return
     */
    @JvmStatic
    fun format(`object`: Any, pattern: String = PATTERN_DEF): String {
        return formatInternal(`object`, pattern)
    }

    private fun formatInternal(`object`: Any, pattern: String): String {
        // -1 marks no usable time. A non-numeric String such as "abc" throws in toLong, and other
        // types match no branch, so the current time is formatted instead.
        var time: Long = -1

        try {
            if (`object` is Number) {
                time = `object`.toLong()
            } else if (`object` is String) {
                time = `object`.toLong()
            } else if (`object` is Date) {
                time = `object`.time
            }
        } catch (e: Exception) {
            //no use
        }

        // An invalid pattern throws here, outside the try, and reaches the caller.
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        return if (time < 0) simpleDateFormat.format(Date()) else simpleDateFormat.format(Date(time))
    }

    /**
     * 转换时间格式
     *
     * @param src        要转换的时间
     * @param inPattern  原时间格式
     * @param outPattern 输出时间格式
     * @return 转换后的时间
     */
    @JvmStatic
    fun transform(src: String?, inPattern: String = PATTERN_DEF, outPattern: String = PATTERN_DEF): String {
        var src = src
        // Blank input returns "". Text that does not parse with inPattern, such as "abc", or an
        // invalid inPattern returns src unchanged.
        if (null == src || src.isBlank()) return ""
        var date: Date? = null
        try {
            val formatIn = SimpleDateFormat(inPattern, Locale.getDefault())
            date = formatIn.parse(src)
        } catch (e: Exception) {
            date = null
        }

        if (null == date) return src
        return format(date, outPattern)
    }
}
