/*
 * Measures the gap between two millisecond times, either as whole days or as a Chinese relative
 * label such as "刚刚" or "N分钟前". The WithSystem variants compare against the current clock.
 * Argument order does not matter because the absolute difference is used. A negative time on
 * either side counts as no gap.
 */
package com.sylario.app.common.utils

import kotlin.jvm.JvmStatic
import kotlin.math.abs

object DateUtil {

    const val ONE_DAY: Int = 1000 * 60 * 60 * 24
    const val ONE_HOUR: Int = 1000 * 60 * 60
    const val ONE_MINUTE = 1000 * 60
    const val ONE_SECOND: Int = 1000
    const val ONE_WEEK: Int = 1000 * 60 * 60 * 24 * 7

    /**
     * 获取 相对于系统时间的 间隔天数
     *
     * @param timeMillis 要相对的时间
     * @return 间隔的天数
     */
    @JvmStatic
    fun intervalDaysWithSystem(timeMillis: Long): Int {
        return intervalDays(timeMillis, System.currentTimeMillis())
    }

    /**
     * 获取 两个时间之间的间隔天数
     *
     * @param timeMillis 要相对的时间
     * @param otherTimeMillis 带相对的时间
     * @return 间隔的天数
     */
    @JvmStatic
    fun intervalDays(timeMillis: Long, otherTimeMillis: Long): Int {
        // Division truncates, so times 36 hours apart (129,600,000 ms) give 1 day.
        return if (timeMillis < 0 || otherTimeMillis < 0) 0 else (abs(timeMillis - otherTimeMillis) / ONE_DAY).toInt()
    }

    /**
     * 将时间毫秒数转换为 精准化模糊时间 [相对于系统时间]
     *
     * @param timeMillis 时间毫秒数
     * @return
     */
    @JvmStatic
    fun getNiceDateWithSystem(timeMillis: Long): String {
        return getNiceDate(timeMillis, System.currentTimeMillis())
    }

    /**
     * 将时间毫秒数转换为 精准化模糊时间
     *
     * @param timeMillis 时间毫秒数
     * @param otherTimeMillis 带相对于的时间
     * @return
     */
    @JvmStatic
    fun getNiceDate(timeMillis: Long, otherTimeMillis: Long): String {
        // 间隔的毫秒数
        val interval = if (timeMillis < 0 || otherTimeMillis < 0) 0L else abs(timeMillis - otherTimeMillis)

        // Each band uses the largest unit that fits, truncated. For example, 90,000 ms gives
        // "1分钟前", 7,200,000 ms gives "2小时前", and one week or more gives "一周前".
        return if (interval >= 0 && ONE_MINUTE > interval) {//刚刚
            "刚刚"
        } else if (ONE_MINUTE <= interval && ONE_HOUR > interval) {
            (interval / ONE_MINUTE).toString() + "分钟前"
        } else if (ONE_HOUR <= interval && ONE_DAY > interval) {
            (interval / ONE_HOUR).toString() + "小时前"
        } else if (ONE_DAY <= interval && ONE_WEEK > interval) {
            (interval / ONE_DAY).toString() + "天前"
        } else {
            "一周前"
        }
    }
}
