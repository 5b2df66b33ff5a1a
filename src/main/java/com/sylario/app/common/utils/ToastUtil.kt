/*
 * Shows one Toast at a time from any thread. toast turns its argument into text and drops blank
 * text. On the main thread it shows the text directly; otherwise it posts the text through
 * ToastHandler to the main looper. realShowToast cancels the previous Toast before showing the new
 * one, and it is the only place the shared toast field is written.
 */
package com.sylario.app.common.utils

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast

object ToastUtil {

    private var toast: Toast? = null
    private val context: Context by lazy {
        ContextUtil.getContext()
    }

    /**
     * @param src
     * @param duration Toast.LENGTH_SHORT  0
     * Toast.LENGTH_LONG   1
     */
    @JvmStatic
    @JvmOverloads
    fun toast(src: Any?, duration: Int = Toast.LENGTH_LONG) {
        val msg = when (src) {
            is Int -> {
                // An Int is first treated as a string resource id. If the lookup throws, its
                // digits are shown instead, so 42 with no such resource prints "42".
                try {
                    context.getString(src)
                } catch (e: Exception) {
                    src.toString()
                }
            }
            is Number -> src.toString()
            is CharSequence -> src.toString()
            is String -> src
            else -> ""
        }
        // null and unsupported types become empty text. Empty or whitespace-only text returns here
        // without touching the current Toast.
        if (msg.isBlank()) {
            return
        }

        val thread = Thread.currentThread()
        // Main-thread detection compares the current thread's name with "main", ignoring case.
        if ("MAIN".equals(thread.name, true)) {
            toastInMainThread(msg, duration)
        } else {
            toastInWorkThread(msg, duration)
        }
    }

    private fun toastInMainThread(text: CharSequence, duration: Int) {
        realShowToast(text, duration)
    }

    private fun toastInWorkThread(text: CharSequence, duration: Int) {
        ToastHandler.sendMessage(text, duration)
    }

    private fun realShowToast(text: CharSequence, duration: Int) {
        toast?.cancel()
        toast = Toast.makeText(context, text, duration)
        toast?.show()
    }

    class ToastHandler : Handler(Looper.getMainLooper()) {

        companion object {
            const val MSG_TOAST = 1024
            const val KEY_TEXT = "KEY_TEXT"
            const val KEY_DURATION = "KEY_DURATION"

            fun sendMessage(msg: CharSequence, duration: Int) {
                val message = Message.obtain()
                message.what = MSG_TOAST
                val bundle = Bundle()
                bundle.putCharSequence(KEY_TEXT, msg)
                bundle.putInt(KEY_DURATION, duration)
                message.data = bundle
                // Each call builds a new Handler bound to the main Looper, so handleMessage and
                // realShowToast run on the main thread whatever the caller's thread.
                val handler = ToastHandler()
                handler.sendMessage(message)
            }
        }

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            msg?.let {
                if (msg.what == MSG_TOAST) {
                    val data = msg.data
                    val msgStr = data.getCharSequence(KEY_TEXT)
                    val duration = data.getInt(KEY_DURATION)
                    realShowToast(msgStr ?: "", duration)
                }
            }
        }
    }


}
