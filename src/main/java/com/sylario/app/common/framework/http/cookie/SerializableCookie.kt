/*
 * Makes an OkHttp Cookie Java-serializable by writing its fields by hand. writeObject never calls
 * defaultWriteObject, so the wrapped cookie field itself is not stored. readObject rebuilds a new
 * Cookie into clientCookie. getCookie() therefore returns the rebuilt cookie after deserialization
 * and the wrapped one before it.
 */
package com.sylario.app.common.framework.http.cookie

import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import okhttp3.Cookie

data class SerializableCookie(
    private val cookie: Cookie
) : Serializable {


    fun getCookie(): Cookie = this.clientCookie ?: this.cookie

    private var clientCookie: Cookie? = null

    @Throws(IOException::class)
    private fun writeObject(out: ObjectOutputStream) {
        out.writeObject(cookie.name())
        out.writeObject(cookie.value())
        out.writeObject(cookie.domain())
        out.writeObject(cookie.path())
        out.writeLong(cookie.expiresAt())
        out.writeBoolean(cookie.hostOnly())
        out.writeBoolean(cookie.httpOnly())
        out.writeBoolean(cookie.persistent())
        out.writeBoolean(cookie.secure())
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(input: ObjectInputStream) {
        val name = input.readObject().toString()
        val value = input.readObject().toString()
        val domain = input.readObject().toString()
        var builder = Cookie.Builder()
            .name(name)
            .value(value)
            .domain(domain)
            .path(input.readObject().toString())
            .expiresAt(input.readLong())
        // hostOnlyDomain sets the domain again and marks it host-only, replacing the earlier
        // domain(domain) setting.
        if (input.readBoolean()) {
            builder = builder.hostOnlyDomain(domain)
        }
        if (input.readBoolean()) {
            builder = builder.httpOnly()
        }
        // persistent flag; the builder derives it from expiresAt
        input.readBoolean()
        if (input.readBoolean()) {
            builder = builder.secure()
        }
        clientCookie = builder.build()
    }


}
