/*
 * Holds one process-wide Context; init must be called before getContext, which throws otherwise.
 */
package com.sylario.app.common.utils

import android.content.Context

import kotlin.jvm.JvmStatic

object ContextUtil {

    private var context: Context? = null


    fun init(context: Context) {
        // Only the application Context is kept, so no Activity stays referenced.
        ContextUtil.context = context.applicationContext
    }

    @JvmStatic
    fun getContext(): Context {
        return context ?: throw NullPointerException("you're not use ContextUtil.init")
    }
}
