/*
 * Retries an Rx request by turning its stream of errors into a stream of delay timers: each timer
 * emission lets the request run again, and an error emission ends the retries. Each error is
 * paired with an attempt number from 1 to count + 1. Only HTTP, JSON syntax, connection and
 * timeout errors are retried. The class has the shape of an RxJava retryWhen handler.
 */
package com.sylario.app.common.framework.http.retrofit

import com.google.gson.JsonSyntaxException
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import retrofit2.HttpException

/**
 * Rx请求失败重试
 */
class RetryFunc @JvmOverloads constructor( //最大重试次数
    private var count: Int = COUNT_DEF,
    //重试等待时间（单位：毫秒）
    private var delay: Long = DELAY_DEF
) : Function<Observable<out Throwable>,Observable<*>> {

    @Throws(Exception::class)
    override fun apply(observable: Observable<out Throwable>): Observable<*> {
        // The range emits count + 1 numbers, so the zip pairs at most count + 1 errors with their
        // attempt numbers.
        return observable.zipWith<Int,Wrapper>(
            Observable.range(1, count + 1),
            object : BiFunction<Throwable,Int,Wrapper> {
                @Throws(Exception::class)
                override fun apply(throwable: Throwable, repeat: Int): Wrapper {
                    return Wrapper(throwable,repeat)
                }
            }).flatMap(object : Function<Wrapper,Observable<Long>> {
            @Throws(Exception::class)
            override fun apply(wrapper: Wrapper): Observable<Long> {
                val throwable = wrapper.throwable
                val repeat =wrapper.index
                return if (throwable is HttpException || throwable is JsonSyntaxException || throwable is ConnectException
                    || throwable is SocketTimeoutException || throwable is TimeoutException)
                {
                    // With the defaults (count 3, delay 3000), errors 1 to 3 wait 3000, 6000 and
                    // 9000 ms before the next try, since the wait is delay × repeat. The fourth
                    // error has repeat 4, which is not below 4, so it is rethrown.
                    if (repeat < count + 1) {
                        Observable.timer(
                            delay + (repeat - 1) * delay,
                            TimeUnit.MILLISECONDS
                        )
                    } else {
                        Observable.error(wrapper.throwable)
                    }
                } else {

                    // Any other error type fails at once, without a retry.
                    Observable.error(wrapper.throwable)
                }
            }
        })
    }

    /**
     * Holds one zipped pair: the error and its attempt number.
     */
    private class Wrapper(internal val throwable: Throwable, internal val index: Int)

    companion object {

        private const val COUNT_DEF = 3
        private const val DELAY_DEF = 3000L
    }
}
