/*
 * Runs app setup in two overridable phases: initImmediately runs on the main thread before
 * onCreate returns, then initOnWorkThread runs on a new background thread.
 */
package com.sylario.app.common.base

import android.app.Application
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import me.jessyan.autosize.AutoSizeConfig

open class BaseApp: Application() {
    override fun onCreate() {
        super.onCreate()
        initImmediately()
        // Nothing waits for this thread, so work done here may finish after activities have
        // started.
        Thread {
            initOnWorkThread()
        }.start()
    }

    protected open fun initImmediately() {
        initAutoSize()
        // 把RxJava中未处理的异常交给当前线程的异常处理器
        RxJavaPlugins.setErrorHandler(Consumer<Throwable> { e ->
            Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
        })
        registerActivityLifecycleCallbacks(BaseActivityLifecycleCallbacks())
    }

    protected open fun initOnWorkThread() {

    }

    /**
     * Ignores the system font scale and adapts both dp and sp units.
     */
    private fun initAutoSize() {
        AutoSizeConfig.getInstance()
            .setExcludeFontScale(true)
            .unitsManager
            .setSupportDP(true)
            .setSupportSP(true)
    }
}
