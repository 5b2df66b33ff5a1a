/*
 * Inspects each response body after the rest of the chain has run. It maps the body's status flag
 * to a code and throws NeedLoginException when that code is the need-login value; HttpSubscriber
 * turns that exception into a relogin event. The body is peeked, not consumed, so the caller still
 * receives it readable.
 */
package com.sylario.app.common.framework.http.interceptor

import com.google.gson.Gson
import com.sylario.app.common.beans.BaseResponseBean
import com.sylario.app.common.framework.http.NeedLoginException
import okhttp3.Interceptor
import okhttp3.Response
import java.nio.charset.Charset
import kotlin.text.Charsets

/**
 * token拦截器
 *
 */

class TokenInterceptor: Interceptor {

    companion object {
        private const val STATUE_NEED_LOGIN = -1
        private const val STATUE_UNKNOWN = -999
        private const val STATUS_OK = 0
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (getStatus(response) == STATUE_NEED_LOGIN) {
            throw NeedLoginException()
        }
        return response
    }

    private fun getStatus(response: Response): Int {
        // A missing or blank body is no need-login answer; its status is unknown.
        val json = toJson(response) ?: return STATUE_UNKNOWN
        if (json.isBlank()) {
            return STATUE_UNKNOWN
        }
        // A true status maps to OK and a false one to unknown. A body that is not valid JSON makes
        // Gson throw out of intercept.
        val base = Gson().fromJson(json, BaseResponseBean::class.java)
        return if (!base.status) {
            STATUE_UNKNOWN
        } else {
            STATUS_OK
        }
    }

    private fun toJson(response: Response?): String? {
        var result: String? = null
        response?.let {
            val responseBody = it.body()
            val source = responseBody?.source()
            // The whole body is buffered and a clone of the buffer is read, which leaves the
            // original bytes for the converter downstream.
            source?.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
            val buffer = source?.buffer

            val contentType = responseBody?.contentType()
            val charset: Charset = contentType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8

            result = buffer?.clone()?.readString(charset)
        }
        return result
    }

}
