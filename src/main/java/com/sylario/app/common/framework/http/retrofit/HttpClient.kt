/*
 * Builds the OkHttpClient behind Retrofit, with 30-second read and connect timeouts, retry on
 * connection failure, a CookieManager cookie jar and this package's interceptors. Application
 * interceptors run in the order added. A request therefore passes HttpInterceptor,
 * CacheInterceptor, TokenInterceptor and then the caller's interceptors, and the response travels
 * back through them in reverse.
 */
package com.sylario.app.common.framework.http.retrofit

import com.sylario.app.common.framework.http.IParams
import com.sylario.app.common.framework.http.cookie.CookieManager
import com.sylario.app.common.framework.http.interceptor.CacheInterceptor
import com.sylario.app.common.framework.http.interceptor.HttpInterceptor
import com.sylario.app.common.framework.http.interceptor.TokenInterceptor
import com.sylario.app.common.utils.ContextUtil
import com.sylario.app.common.utils.L
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

/**
 * 封装OK网络请求
 */

object HttpClient {

    /**
     * 构造okhttp client
     */
    fun create(
        params: IParams,
        networkInterceptors: Array<Interceptor>? = null,
        interceptors: Array<Interceptor>? = null
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .connectTimeout(30000, TimeUnit.MILLISECONDS)
            .cookieJar(CookieManager(ContextUtil.getContext()))

        // 请求日志输出
        val logInterceptor = HttpLoggingInterceptor(object: HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                L.i("网络请求响应", message)
            }
        })
        // At level NONE the logger is installed but writes nothing; raising the level sends each
        // line to L.i.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        builder.addNetworkInterceptor(logInterceptor)

        // 公共参数设置到HttpInterceptor
        builder.addInterceptor(HttpInterceptor(params))

        // 缓存
        builder.addInterceptor(CacheInterceptor())

        // token拦截器
        builder.addInterceptor(TokenInterceptor())

        // Network interceptors run after the logger and only for requests that reach the network,
        // not for cache hits.
        networkInterceptors?.forEach {
            builder.addNetworkInterceptor(it)
        }

        // 拦截器
        interceptors?.forEach {
            builder.addInterceptor(it)
        }

        return builder.build()
    }
}
