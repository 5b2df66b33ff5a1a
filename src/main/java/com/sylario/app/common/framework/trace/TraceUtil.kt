/*
 * Reads TraceInfo annotations off classes and builds dash-joined page paths from the AppManager
 * stack plus the current page. Objects without the annotation yield empty codes.
 */
package com.sylario.app.common.framework.trace

import android.app.Activity
import com.sylario.app.common.AppManager
import kotlin.jvm.JvmStatic

object TraceUtil {

    private const val SPLIT = "-"

    internal fun hasTraceInfo(any: Any?): Boolean {
        return any?.javaClass?.getAnnotation(TraceInfo::class.java) != null
    }

    @TraceConstant.Path
    internal fun getTotalPathCode(activity: Activity?): String {
        return getTotalPathCode(getPathCode(activity))
    }

    /**
     * 返回包括当前页面+历史页面的页面路径代码.
     * @param currentPathCode 当前页面代码
     * @return 历史路径+当前页面路径代码
     */
    @TraceConstant.Path
    @JvmStatic
    fun getTotalPathCode(@TraceConstant.Path currentPathCode: String?): String {
        val builder = StringBuilder()

        val stack = AppManager.stack
        // Keeps every stack entry except the top, which survives only with a non-blank code that
        // differs from the current one, so the current page is not listed twice. For example,
        // stack codes A, empty, B with current B give A-B, and with current C they give A-B-C.
        val historyPathList = stack.filterIndexed { index, item ->
            if (index == stack.lastIndex) {
                (if (getPathCode(item).isBlank()) {
                        false
                    } else if (getPathCode(item) == currentPathCode) {
                        false
                    } else {
                        true
                    })
            } else {
                true
            }
        }

        historyPathList.forEach {
            append(builder, getPathCode(it))
        }
        append(builder, currentPathCode)

        return builder.toString()
    }

    private fun append(sb : StringBuilder, code: String?) {
        if (isValid(code)) {
            // A dash goes only between codes, never before the first.
            if (!sb.isBlank()) {
                sb.append(SPLIT)
            }
            sb.append(code)
        }
    }

    @JvmStatic
    fun isValid(inputCode: String?): Boolean {
        // Only null and empty are rejected, so codes made only of whitespace count as valid.
        return inputCode != null && inputCode != ""
    }

    @TraceConstant.Path
    internal fun getPathCode(any: Any?): String {
        // An empty result stands for no object or no TraceInfo annotation, and getEventCode
        // follows the same rule.
        var pathCode = ""
        if (any != null) {
            val traceInfo = any.javaClass.getAnnotation(TraceInfo::class.java)
            if (traceInfo != null) {
                pathCode = traceInfo.pathCode
            }
        }
        return pathCode
    }

    @TraceConstant.Event
    internal fun getEventCode(any: Any?): String {
        var eventCode = ""
        if (any != null) {
            val traceInfo = any.javaClass.getAnnotation(TraceInfo::class.java)
            if (traceInfo != null) {
                eventCode = traceInfo.eventCode
            }
        }
        return eventCode
    }
}
