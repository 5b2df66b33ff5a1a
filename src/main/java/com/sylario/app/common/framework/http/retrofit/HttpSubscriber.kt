/*
 * Runs a request that returns a String and turns the result into ResponseListener callbacks.
 * subscribe checks the network, then sends each emission to onNext and each error to onError.
 * onNext unpacks a status and msg envelope, converts msg to the listener's type T on success, and
 * toasts msg on failure. onError maps each exception type to a toast and an onFailure call.
 */
package com.sylario.app.common.framework.http.retrofit

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.sylario.app.common.R
import com.sylario.app.common.beans.BaseResponseBean
import com.sylario.app.common.events.ReloginEvent
import com.sylario.app.common.framework.eventbus.EventBus
import com.sylario.app.common.framework.http.NeedLoginException
import com.sylario.app.common.framework.http.ResponseListener
import com.sylario.app.common.utils.L
import com.sylario.app.common.utils.NetworkUtil
import com.sylario.app.common.utils.RxUtil
import com.sylario.app.common.utils.ToastUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import retrofit2.HttpException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 网络请求回调
 */

class HttpSubscriber<T : Any>(private val listener: ResponseListener<T>?): Subscriber<String> {

    companion object {
        private val TAG by lazy {
            HttpSubscriber::class.java.simpleName
        }

        private val gson = Gson()
    }

    override fun onSubscribe(s: Subscription) {
    }

    override fun onError(throwable: Throwable) {
        if (throwable is JsonSyntaxException) {
            // Bad JSON fails with an empty message and no toast. This includes a Gson error thrown
            // inside onNext, which RxJava's lambda subscriber forwards to the error consumer.
            listener?.onFailure("")
        } else if (throwable is HttpException) {
            processFail(throwable, throwable.message())
        } else if (throwable is NeedLoginException) {
            // post一个登录失效的事件
            EventBus.post(ReloginEvent())
            processFail(throwable, "Token已过期，请重新登录")
        } else {
            processFail(throwable, R.string.connect_service_exception)
        }
    }

    override fun onComplete() {
    }

    /**
     * An Int is used as a string resource id, and a String is toasted only when it is not blank.
     * The listener then gets onFailure(null).
     */
    private fun processFail(throwable: Throwable, msg: Any?) {
        msg?.let {
            when (it) {
                is Int -> {
                    toast(it)
                }
                is String -> {
                    if (it.isNotBlank()) {
                        toast(it)
                    }
                }
            }
        }
        L.e(TAG, "网络请求出现问题！异常：$throwable")
        listener?.onFailure(null)
    }

    override fun onNext(responseJson: String) {
        val bean = gson.fromJson(responseJson, BaseResponseBean::class.java)
        // msg is serialized again so it can be parsed as T. A null msg becomes "null", which
        // parses back to null and ends in onEmptyDataSuccess.
        val jsonMsg = gson.toJson(bean.msg)
        if (bean.status) {
                val type = getGenericSuperType()
                if (type == null) {
                    listener?.onFailure("类型解析错误")
                } else {
                    val json: T? = gson.fromJson(jsonMsg, type)
                    if (json == null) {
                        listener?.onEmptyDataSuccess()
                    } else {
                        listener?.onSuccess(json)
                    }
                }
        } else {
            // With a false status, msg must be a JSON string; any other shape throws and ends in
            // onError.
            val errorMsg = gson.fromJson(jsonMsg, String::class.java)
            toast(errorMsg)
            listener?.onFailure(errorMsg)
        }
    }

    /**
     * get run-time generic class type
     *
     * @return class type
     */
    private fun getGenericSuperType(): Type? {
        // 取调用 ResponseListener 子类中的泛型T；
        val genericSuperclass = listener?.javaClass?.genericSuperclass
        // T is found only when the listener's class directly extends a parameterized type, as an
        // anonymous subclass does. Otherwise the result is null and onNext reports a type error.
        if (genericSuperclass is ParameterizedType) {
            val args = genericSuperclass.actualTypeArguments
            if (args.isNotEmpty()) {
                return args[0]
            }
        }
        return null
    }

    fun subscribe(observable: Observable<String>): Disposable? {
        if (!NetworkUtil.isAvailable()) {
            toast(R.string.http_internet_exception_connect)
            listener?.onFailure(null)
            return null
        }
        val disposable = observable.compose(RxUtil.rxSchedulerHelper()).subscribe(Consumer<String> {
            this.onNext(it)
        }, Consumer<Throwable> {
            this.onError(it)
        })

        return disposable
    }

    private fun toast(src: Any?) {
        ToastUtil.toast(src)
    }
}
