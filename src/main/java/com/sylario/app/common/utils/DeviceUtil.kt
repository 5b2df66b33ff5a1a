/*
 * Returns an identifier cached in Profile.uniqueId and derives a new one only when the stored
 * value is blank.
 */
package com.sylario.app.common.utils

import android.provider.Settings

import com.sylario.app.common.preference.Profile

import java.util.UUID

import kotlin.jvm.JvmStatic

object DeviceUtil {

    @JvmStatic
    fun getUniqueId(): String {
        var uniqueId = Profile.uniqueId
        if (uniqueId.isBlank()) {
            val context = ContextUtil.getContext()
            var deviceId = ""
            try {
                // A failed or null lookup leaves an empty name, so an identifier is still
                // produced.
                deviceId = Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            } catch (e: Exception) {
            }
            // nameUUIDFromBytes is deterministic, so the same ANDROID_ID string always yields the
            // same UUID before it goes to MD5Util.encode.
            val uuid = UUID.nameUUIDFromBytes(deviceId.toByteArray(Charsets.UTF_8)).toString()
            uniqueId = MD5Util.encode(uuid)
            Profile.uniqueId = uniqueId
        }
        return uniqueId
    }
}
