/*
 * Property delegate that keeps a typed value as an encoded string under one key, in one of two
 * SharedPreferences files picked by name. init must run before any delegate reads or writes,
 * because both files are lateinit. Reads decode the stored string and parse it by the runtime type
 * of the default. Writes turn the value into a string, encode it and apply the edit. Long, String,
 * Int, Boolean, Float and Double are handled, and other types throw.
 */
package com.sylario.app.common.preference

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.sylario.app.common.utils.Base64Util
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class Preference<T>(private val name: String, private val key: String, private val default: T) :
    ReadWriteProperty<Any?, T> {

    companion object {
        const val NAME_COMMON = "common"
        const val NAME_USER = "user"

        const val KEY_READ_PRIVATE_INFO = "readPrivateInfo"
        const val KEY_LAST_SHOW_UPDATE_TIME = "lastShowUpdateTime"

        const val KEY_UNIQUE_ID = "uniqueId"
        const val KEY_USER_AVATAR = "userAvatar"
        const val KEY_USER_NAME = "userName"
        const val KEY_USER_SSO_ID = "userSsoId"
        const val KEY_SIGN = "sign"

        const val KEY_H5KEY = "H5Key"
        const val KEY_H5ID = "H5Id"

        private const val SHARED_NAME = "_preference"
        private lateinit var commonPreferences: SharedPreferences
        private lateinit var userPreferences: SharedPreferences

        /**
         * File names are the name plus SHARED_NAME, giving common_preference and user_preference.
         */
        fun init(context: Context) {
            commonPreferences =
                context.getSharedPreferences("${NAME_COMMON}$SHARED_NAME", Context.MODE_PRIVATE)
            userPreferences =
                context.getSharedPreferences("${NAME_USER}$SHARED_NAME", Context.MODE_PRIVATE)
        }

        // 按名称选择 SP，未知名称使用 common
        private fun getPreference(name: String): SharedPreferences {
            return when (name) {
                NAME_COMMON -> commonPreferences
                NAME_USER -> userPreferences
                else -> commonPreferences
            }
        }

        /**
         * Removes every entry in the chosen file, so values then read back as their defaults.
         */
        fun clear(name: String) {
            getPreference(name).edit().clear().apply()
        }

        fun delete(name: String, vararg keys: String) {
            // Keeps only keys present in the file, then removes each one with its own edit and
            // apply.
            getPreference(name).run { ArrayList<String>().apply { keys.filter { contains(it) }.forEach { add(it) } } }
                .forEach { item -> getPreference(name).edit().remove(item).apply() }
        }
    }

    /**
     * Uses the key given to the constructor and ignores the property name.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return findPreference(key, default)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPreference(key, value)
    }

    // 取值
    private fun findPreference(key: String, default: T): T = with(getPreference(name)) {
        val rawResult = decode(getString(key, "") ?: "")
        // A blank decoded result returns the default, so a stored blank string cannot be told
        // apart from an unset key.
        if (rawResult.isBlank()) {
            default
        } else {
            // The type comes from the default: with default false, a stored "true" parses to true.
            // Malformed numbers throw NumberFormatException.
            when (default) {
                is Long -> rawResult.toLong()
                is String -> rawResult
                is Int -> rawResult.toInt()
                is Boolean -> rawResult.toBoolean()
                is Float -> rawResult.toFloat()
                is Double -> rawResult.toDouble()
                else -> throw IllegalArgumentException("This type can be saved into Preferences")
            }
        } as T
    }


    @SuppressLint("CommitPrefEdits")
    private fun <U> putPreference(key: String, value: U) = with(getPreference(name).edit()) {
        // Each branch returns the editor from putString, and the trailing apply commits it
        // asynchronously. An unsupported type throws before anything is written.
        when (value) {
            is Long -> putString(key, encode(value.toString()))
            is String -> putString(key, encode(value))
            is Int -> putString(key, encode(value.toString()))
            is Boolean -> putString(key, encode(value.toString()))
            is Float -> putString(key, encode(value.toString()))
            is Double -> putString(key, encode(value.toString()))
            else -> throw IllegalArgumentException("This type can not be saved into Preferences")
        }.apply()
    }

    // Base64 编码
    private fun encode(string: String): String {
        return Base64Util.encode(string)
    }

    // Base64 解码
    private fun decode(string: String): String {
        return Base64Util.decode(string)
    }

}
