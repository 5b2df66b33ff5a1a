/*
 * Steers OkHttp's response cache for GET requests, reading the network state from NetworkUtil on
 * each call. With a network, the request goes to the server and the response is marked storable
 * for a day. Without one, the request is served from cache only and entries up to four weeks stale
 * are allowed. Other methods pass through unchanged.
 */
package com.sylario.app.common.framework.http.interceptor

import com.sylario.app.common.utils.NetworkUtil
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 缓存拦截器
 *
 */

class CacheInterceptor : Interceptor {

    companion object {
        private const val METHOD_GET = "GET"
        private const val CACHE_CONTROL = "Cache-Control"
        private const val PRAGMA = "Pragma"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response: Response
        // The method check ignores case, so "get" also takes the GET branches.
        if (!METHOD_GET.equals(request.method(), true)) {
            response = chain.proceed(chain.request())
        } else if (NetworkUtil.isAvailable()) {
            val forceNetworkRequest = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_NETWORK).build()
            response = chain.proceed(forceNetworkRequest)
                    .newBuilder()
                    .removeHeader(CACHE_CONTROL)
                    .removeHeader(PRAGMA)
                    .header(CACHE_CONTROL, "public,max-age=86400")//24h
                    .build()
        } else {
            val forceCacheRequest = request.newBuilder().removeHeader(CACHE_CONTROL)
                    .cacheControl(CacheControl.FORCE_CACHE).build()
            // 4 * 7 * 24 * 60 * 60 = 2,419,200 seconds of allowed staleness.
            response = chain.proceed(forceCacheRequest)
                    .newBuilder()
                    .removeHeader(CACHE_CONTROL)
                    .removeHeader(PRAGMA)
                    .header(CACHE_CONTROL, "public, only-if-cached, max-stale=" + 4 * 7 * 24 * 60 * 60)//4周
                    .build()
        }

        return response
    }
}
