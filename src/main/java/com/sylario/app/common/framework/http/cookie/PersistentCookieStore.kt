/*
 * Keeps OkHttp cookies in memory, grouped by request host, and mirrors them into a private
 * SharedPreferences file so they outlast the process. Under each host key the file stores a
 * comma-joined list of "name@domain" keys. Under each such key it stores the cookie, serialized
 * through SerializableCookie and hex-encoded. The init block rebuilds the memory map from those
 * entries, add() updates memory and rewrites both entries, and get() reads memory only.
 */
package com.sylario.app.common.framework.http.cookie

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Cookie
import okhttp3.HttpUrl

class PersistentCookieStore(context: Context) {
    private val httpPreference: SharedPreferences =
        context.getSharedPreferences(
            SP_HTTP, Context.MODE_PRIVATE
        )
    /**
     * Maps host to ("name@domain" to cookie). The outer LinkedHashMap is not synchronized; only
     * the per-host inner maps are concurrent.
     */
    private val cookies: MutableMap<String, ConcurrentHashMap<String, Cookie>> = LinkedHashMap()

    private fun decodeCookie(cookie: String): Cookie? {
        var decoded: Cookie? = null
        // Blank input, a bad stream or a wrong class all give null, and init then skips that name.
        if (cookie.isNotBlank()) {
            val bytes = hexStringToByteArray(cookie)
            val byteArrayInputStream =
                ByteArrayInputStream(bytes)
            try {
                val objectInputStream =
                    ObjectInputStream(byteArrayInputStream)
                decoded = (objectInputStream.readObject() as SerializableCookie).getCookie()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return decoded
    }

    private fun hexStringToByteArray(hexString: String): ByteArray {
        val len = hexString.length
        // Each pair of hex digits makes one byte, for example "1F" gives (1 shl 4) + 15 = 31. With
        // an odd length, hexString[i + 1] throws on the last digit, the exception is printed, and
        // the bytes filled so far are returned.
        val data = ByteArray(len / 2)
        try {
            var i = 0
            while (i < len) {
                data[i / 2] =
                    ((Character.digit(hexString[i], 16) shl 4) + Character.digit(
                        hexString[i + 1], 16
                    )).toByte()
                i += 2
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }

    fun add(url: HttpUrl, cookie: Cookie) {
        // Because the domain is part of the key, cookies with the same name from different domains
        // do not overwrite each other.
        val name = cookie.name() + "@" + cookie.domain()
        val host = url.host()
        // An expired cookie (the server deleting it) only removes the old "name@domain" entry;
        // any other cookie is kept in memory, replacing an entry of the same name.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            if (cookies.containsKey(host)) {
                val map = cookies[host]
                map?.remove(name)
            }
        } else {
            if (!cookies.containsKey(host)) {
                cookies[host] = ConcurrentHashMap()
            }
            val map = cookies[host]
            map?.put(name, cookie)
        }
        // The host's key list is rewritten from memory, so a removed name drops out of it. If the
        // host has no map at all, no list is written.
        val prefsWriter = httpPreference.edit()
        cookies[host]?.let {
            TextUtils.join(
                ",",
                it.keys
            )
        }?.let {
            prefsWriter.putString(
                url.host(),
                it
            )
        }
        // The encoded cookie is written even when it was expired and just removed. It no longer
        // appears in the host's list, so init will not load it back.
        prefsWriter.putString(name, encodeCookie(SerializableCookie(cookie)))
        prefsWriter.apply()
    }

    /**
     * On failure this returns an empty string, which decodeCookie treats as no cookie.
     */
    private fun encodeCookie(cookie: SerializableCookie): String {
        val os = ByteArrayOutputStream()
        try {
            val outputStream = ObjectOutputStream(os)
            outputStream.writeObject(cookie)
        } catch (e: IOException) {
            return ""
        }
        return byteArrayToHexString(os.toByteArray())
    }

    private fun byteArrayToHexString(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (element in bytes) {
            val v = element.toInt() and 0xFF
            // Masking maps negative bytes into 128..255, and one-digit values get a leading zero.
            // For example, byte 10 becomes "0a" and then "0A" after uppercasing.
            if (v < 0x10) sb.append('0')
            sb.append(Integer.toHexString(v))
        }
        return sb.toString().uppercase(Locale.US)
    }

    operator fun get(url: HttpUrl): List<Cookie> {
        val ret: MutableList<Cookie> = ArrayList()
        // Returns a new list, so callers cannot change the store through it. Cookies that have
        // expired since they were added are still returned, because nothing here filters by time.
        if (cookies.containsKey(url.host())) ret.addAll(cookies[url.host()]!!.values)
        return ret
    }

    companion object {
        private const val SP_HTTP = "sp_http"
    }

    /**
     * Kotlin runs initializers in declaration order, so httpPreference and cookies above are
     * already set when this block reads and fills them.
     */
    init {
        val prefsMap = httpPreference.all
        for ((key, value1) in prefsMap) {
            val value = value1.toString()
            // Every String preference is treated as a host list: it is split on commas and each
            // part is looked up as a cookie key. Parts with no stored value, or that fail to
            // decode, are skipped.
            if (value1 is String) {
                val arrayList: ArrayList<String> =
                    ArrayList(listOf(*value.split(",").toTypedArray()).filterNotNull())
                for (name in arrayList) {
                    val encodedCookie = httpPreference.getString(name, null)
                    if (encodedCookie != null) {
                        val decodedCookie = decodeCookie(encodedCookie)
                        if (decodedCookie != null) {
                            if (!cookies.containsKey(key)) {
                                cookies[key] = ConcurrentHashMap()
                            }
                            val map = cookies[key]
                            map?.put(name, decodedCookie)
                        }
                    }
                }
            }
        }
    }
}
