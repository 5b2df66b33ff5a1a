/*
 * Adds the common parameters from IParams to outgoing requests while a network is available. POST
 * form or empty bodies are rebuilt as a form with the parameters merged in, and GET URLs get them
 * as query parameters. Without a network the request is only switched to cache-only and gets no
 * common parameters. Other methods pass through unchanged, and commonParams is read again on every
 * request.
 */
package com.sylario.app.common.framework.http.interceptor

import com.sylario.app.common.framework.http.IParams
import com.sylario.app.common.utils.NetworkUtil
import okhttp3.CacheControl
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HttpInterceptor(
    private val params: IParams
) : Interceptor {

    companion object {
        private const val POST = "POST"
        private const val GET = "GET"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var original = chain.request()
        if (!NetworkUtil.isAvailable()) {
            original = original.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        } else if (POST.equals(original.method(), true)) {
            original = rebuildRequestByPost(original)
        } else if (GET.equals(original.method(), true)) {
            original = rebuildRequestByGet(original)
        }
        return chain.proceed(original)
    }

    /**
     * post请求，添加公共参数和如果公共参数和原来有冲突，将原来值改为公共参数的值
     *
     * @param original request
     * @return request
     */
    private fun rebuildRequestByPost(original: Request): Request {
        // The HashMap keeps one value per name, so repeated form fields collapse to the last value
        // and the field order is not kept.
        val paramMap = HashMap<String, String>()
        val body = original.body()
        // Form bodies are read and rebuilt with the common parameters, as are empty bodies; any
        // other body (JSON, multipart) is sent as it is.
        if (body is FormBody) {
            (0 until body.size()).forEach {
                val name = body.encodedName(it)
                val value = body.encodedValue(it)
                replaceParam(paramMap, name, value)
            }
        } else if (body != null && body.contentLength() != 0L) {
            // A contentLength of -1 (unknown) also counts as non-empty, so such bodies stay
            // untouched. A null or zero-length body becomes a form holding only the common
            // parameters.
            return original
        }
        val commonParams = params.commonParams
        if (commonParams.isNotEmpty()) {
            // Common parameters go in after the form fields, so they win on a clash: form token=a
            // with common token=b sends token=b.
            commonParams.forEach {
                replaceParam(paramMap, it.key, it.value)
            }
        }
        val formBody = FormBody.Builder()
        paramMap.entries.forEach {
            // Names and values are added already encoded, so form values keep their original
            // encoding and common parameters get no further encoding.
            formBody.addEncoded(it.key, it.value)
        }

        // add request header
        // The builder starts without headers, so each original header is added back once.
        val builder = original.newBuilder().headers(Headers.of())
        val headers = original.headers()
        val headerSize = headers.size()
        if (headerSize > 0) {
            (0 until headerSize).forEach {
                builder.addHeader(headers.name(it), headers.value(it))
            }
        }

        if (headers["Content-Type"] == null) {
            builder.addHeader("Content-Type", "application/json")
        }
        return builder.post(formBody.build()).build()
    }

    /**
     * 公共参数直接添加
     *
     * @param paramMap map[HashMap]
     * @param key key
     * @param value value
     */
    private fun replaceParam(paramMap: HashMap<String, String>, key: String, value: String) {
        if (!paramMap.containsKey(key) || paramMap[key] != value) {
            paramMap[key] = value
        }
    }

    /**
     * get请求，添加公共参数
     *
     * @param oldRequest request
     * @return request
     */
    private fun rebuildRequestByGet(oldRequest: Request): Request {
        var request = oldRequest
        val commonParams = params.commonParams
        if (commonParams.isNotEmpty()) {
            val urlBuilder = request.url().newBuilder()
            commonParams.entries.forEach {
                // addQueryParameter appends rather than replaces: ?a=1 with common a=2 becomes
                // ?a=1&a=2.
                urlBuilder.addQueryParameter(it.key, it.value)
            }
            val url = urlBuilder.build()
            request = request.newBuilder().url(url).build()
        }
        return request
    }
}
