/*
 * Builds the Retrofit instance on params.baseUrl, using the given client or a new one from
 * HttpClient.create(params).
 */
package com.sylario.app.common.framework.http.retrofit

import com.sylario.app.common.framework.http.IParams
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 构造Retrofit
 */

object RetrofitHelper {

    @JvmStatic
    @JvmOverloads
    fun createRetrofit(
        params: IParams,
        okHttpClient: OkHttpClient? = null
    ): Retrofit {
        val client = okHttpClient ?: HttpClient.create(params)

        // Retrofit tries converters in order, so StringConverterFactory gets String results before
        // Gson does. Calls are subscribed on the io scheduler.
        return Retrofit.Builder()
                .baseUrl(params.baseUrl)
                .client(client)
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
    }

}
