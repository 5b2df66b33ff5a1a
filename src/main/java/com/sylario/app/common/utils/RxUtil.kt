/*
 * Shared RxJava helpers. A transformer runs subscription work on a chosen scheduler, I/O by
 * default, and delivers results and disposal on the Android main thread. A process-wide error hook
 * routes uncaught Rx errors to ToastUtil. The dispose calls skip already-disposed (or null)
 * targets.
 */
package com.sylario.app.common.utils

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

object RxUtil {

    /**
     * 统一线程处理，在子线程中订阅，在主线程中执行，调用了unsubscribeOn
     *
     * @param subscribeScheduler 指定subscribe()发生的线程 默认io线程
     */
    @JvmStatic
    @JvmOverloads
    fun <T> rxSchedulerHelper(subscribeScheduler: Scheduler = Schedulers.io()): ObservableTransformer<T, T> {
        return object : ObservableTransformer<T, T> {
            override fun apply(tObservable: Observable<T>): Observable<T> {
                // Order matters here: subscribeOn picks where the upstream runs, while the final
                // observeOn makes every downstream onNext, onError and onComplete land on the main
                // thread.
                return tObservable.subscribeOn(subscribeScheduler)
                        .unsubscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }
    }

    /**
     * 统一异常处理
     */
    @JvmStatic
    fun unifiedErrorHandler() {
        // This replaces the global RxJava error handler. A Throwable with a null or blank message
        // reaches ToastUtil.toast as null or blank text, so nothing is shown.
        RxJavaPlugins.setErrorHandler { e -> ToastUtil.toast(e.message) }
    }

    @JvmStatic
    fun dispose(disposable: Disposable) {
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
    }

    @JvmStatic
    fun dispose(compositeDisposable: CompositeDisposable?) {
        if (compositeDisposable != null && !compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }
}
