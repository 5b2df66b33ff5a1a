/*
 * Typed app settings backed by Preference delegates. Each property reads and writes one key in the
 * common or user file, and its type is fixed by its default.
 */
package com.sylario.app.common.preference

object Profile {

    //General
    @JvmStatic
    var readPrivateInfo by Preference(Preference.NAME_COMMON, Preference.KEY_READ_PRIVATE_INFO, false)
    @JvmStatic
    var lastShowUpdateTime by Preference(Preference.NAME_COMMON, Preference.KEY_LAST_SHOW_UPDATE_TIME, "")
    //User
    @JvmStatic
    var sign by Preference(Preference.NAME_USER, Preference.KEY_SIGN, "")
    @JvmStatic
    var uniqueId by Preference(Preference.NAME_USER, Preference.KEY_UNIQUE_ID, "")
    @JvmStatic
    var userName by Preference(Preference.NAME_USER, Preference.KEY_USER_NAME, "")
    @JvmStatic
    var userAvatar by Preference(Preference.NAME_USER, Preference.KEY_USER_AVATAR, "")
    @JvmStatic
    var userSsoId by Preference(Preference.NAME_USER, Preference.KEY_USER_SSO_ID, "")

    @JvmStatic
    fun clearCommon() {
        Preference.clear(Preference.NAME_COMMON)
    }

    @JvmStatic
    fun clearUser() {
        Preference.clear(Preference.NAME_USER)
    }

    @JvmStatic
    fun clearAll() {
        // Clears common and then user, and each clear applies its own edit.
        clearCommon()
        clearUser()
    }

    @JvmStatic
    fun isLogin(): Boolean {
        // Login state rests only on sign, so clearUser or clearAll makes this false.
        return sign.isNotBlank()
    }
}
