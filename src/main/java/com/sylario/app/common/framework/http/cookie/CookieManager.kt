/*
 * Stores each cookie of a response under the response URL in PersistentCookieStore, and answers
 * each request with whatever the store holds for its URL.
 */
package com.sylario.app.common.framework.http.cookie

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * OkHttp's cookie jar over [PersistentCookieStore].
 */
class CookieManager(context: Context) : CookieJar {
    private val cookieStore = PersistentCookieStore(context)

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookies.forEach { cookieStore.add(url, it) }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> = cookieStore[url]
}
