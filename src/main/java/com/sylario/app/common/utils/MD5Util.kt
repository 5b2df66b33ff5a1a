package com.sylario.app.common.utils

import java.security.MessageDigest

object MD5Util {

    /** Hex MD5 of the string's UTF-8 bytes, lower case unless [isUpperCase]. */
    @JvmStatic
    @JvmOverloads
    fun encode(text: String, isUpperCase: Boolean = false): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        // "and 0xff" turns the signed byte into 0..255, so -1 gives "ff", and %02x pads 10 to
        // "0a". The result is always 32 characters.
        val hex = digest.joinToString("") { String.format("%02x", it.toInt() and 0xff) }
        // Kotlin's uppercase() ignores the device locale.
        return if (isUpperCase) hex.uppercase() else hex
    }
}
