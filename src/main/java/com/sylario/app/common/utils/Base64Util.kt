/*
 * Converts strings to and from Base64 text over their UTF-8 bytes; null, empty or failing input
 * gives an empty string.
 */
package com.sylario.app.common.utils

import android.util.Base64

import kotlin.jvm.JvmStatic

object Base64Util {

    @JvmStatic
    fun encode(src: String?): String {
        if (null == src || src.isEmpty()) return ""
        var result = ""
        try {
            // DEFAULT wraps long output and ends it with a newline, so encode("a") returns "YQ=="
            // followed by a line break.
            val encodeData = Base64.encodeToString(src.toByteArray(charset("UTF-8")), Base64.DEFAULT)
            result = encodeData
        } catch (e: Exception) {
            result = ""
        }

        return result
    }

    @JvmStatic
    fun decode(src: String?): String {
        if (null == src || src.isEmpty()) return ""
        var result = ""
        try {
            // Malformed Base64 makes decode throw, and the catch turns that into "".
            val decodeData = Base64.decode(src.toByteArray(charset("UTF-8")), Base64.DEFAULT)
            result = String(decodeData, charset("UTF-8"))
        } catch (e: Exception) {
            result = ""
        }

        return result
    }
}
