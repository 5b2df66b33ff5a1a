package com.sylario.app.common.utils

import com.socks.library.KLog

/**
 * Thin wrapper around KLog. All output is suppressed until setDebug(true) is called.
 */
object L {
    /**
     * 默认日志TAG
     */
    private const val TAG = "Log"

    /**
     * 是否开启日志打印功能
     */
    private var isDebug = false

    /**
     * @param isDebug 是否开启日志打印功能
     */
    fun setDebug(isDebug: Boolean) {
        // A plain var with no synchronization. Set it once at startup.
        L.isDebug = isDebug
    }

    /**
     * @param log 日志消息
     */
    @JvmStatic
    fun i(log: String?) {
        i(TAG, log)
    }

    /**
     * @param tag tag 标签
     * @param log 日志消息
     */
    @JvmStatic
    fun i(tag: String, log: String?) {
        if (isDebug) {
            KLog.i(tag, log)
        }
    }

    /**
     * @param log 日志消息
     */
    @JvmStatic
    fun e(log: String?) {
        e(TAG, log)
    }

    /**
     * @param tag tag 标签
     * @param log 日志消息
     */
    @JvmStatic
    fun e(tag: String, log: String?) {
        // With a null throwable, the overload that takes no throwable is used.
        e(tag, log, null)
    }

    /**
     * @param log 日志消息
     * @param e   异常
     */
    @JvmStatic
    fun e(log: String?, e: Throwable?) {
        e(TAG, log, e)
    }

    /**
     * @param tag tag 标签
     * @param log 日志消息
     * @param e   异常
     */
    @JvmStatic
    fun e(tag: String, log: String?, e: Throwable?) {
        if (isDebug) {
            if (e != null) {
                KLog.e(tag, log, e)
            } else {
                KLog.e(tag, log)
            }
        }
    }

    /**
     * @param log 日志消息
     */
    @JvmStatic
    fun w(log: String?) {
        w(TAG, log)
    }

    /**
     * @param tag tag 标签
     * @param log 日志消息
     */
    @JvmStatic
    fun w(tag: String, log: String?) {
        if (isDebug) {
            KLog.w(tag, log)
        }
    }

    /**
     * @param log 日志消息
     */
    fun d(log: String?) {
        // Not annotated with @JvmStatic, so Java callers must go through L.INSTANCE.
        d(TAG, log)
    }

    /**
     * @param tag tag 标签
     * @param log 日志消息
     */
    @JvmStatic
    fun d(tag: String, log: String?) {
        if (isDebug) {
            KLog.d(tag, log)
        }
    }

    /**
     * @param log json字符串
     */
    @JvmStatic
    fun json(log: String?) {
        json(TAG, log)
    }

    /**
     * @param tag         标签
     * @param jsonContent 日志消息
     */
    @JvmStatic
    fun json(tag: String, jsonContent: String?) {
        if (isDebug) {
            KLog.json(tag, jsonContent)
        }
    }
}
