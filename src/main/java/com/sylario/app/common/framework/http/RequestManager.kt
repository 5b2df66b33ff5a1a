/*
 * Builds Retrofit service proxies from an IParams and an optional OkHttpClient. It also subscribes
 * Observables that emit strings through HttpSubscriber and the caller's ResponseListener. Each
 * resulting Disposable is tracked in one shared CompositeDisposable, so destroy() can cancel all
 * outstanding subscriptions together.
 */
package com.sylario.app.common.framework.http

import com.sylario.app.common.framework.http.retrofit.HttpSubscriber
import com.sylario.app.common.framework.http.retrofit.RetrofitHelper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import okhttp3.OkHttpClient

object RequestManager {
    private val compositeDisposable = CompositeDisposable()


    @JvmStatic
    @JvmOverloads
    fun <T> get(
        retrofitApi: Class<T>, params: IParams, client: OkHttpClient? = null
    ): T {
        return RetrofitHelper.createRetrofit(params, client).create(retrofitApi)
    }

    @JvmStatic
    @JvmOverloads
    fun <T : Any> subscribeRequest(
        observable: Observable<String>?,
        responseListener: ResponseListener<T>? = null
    ): Disposable? {
        // A null observable returns null, and the listener is never subscribed or called.
        return if (observable != null) {
            val disposable: Disposable? = HttpSubscriber(responseListener).subscribe(observable)
            if (disposable != null) {
                compositeDisposable.add(disposable)
            }
            disposable
        } else null
    }

    @JvmStatic
    fun destroy() {
        // A disposed CompositeDisposable stays disposed, so after destroy() any later add() from
        // subscribeRequest disposes that new subscription at once.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }
}
