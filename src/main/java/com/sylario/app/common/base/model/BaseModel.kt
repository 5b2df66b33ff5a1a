/*
 * Base model that gathers Rx subscriptions into one lazily created CompositeDisposable and clears
 * them all when onDestroy runs.
 */
package com.sylario.app.common.base.model

import android.arch.lifecycle.LifecycleObserver
import com.sylario.app.common.base.contract.BaseContract
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * @Description: model基类
 */
open class BaseModel : BaseContract.Model, LifecycleObserver {

    private var compositeDisposable: CompositeDisposable? = null

    protected fun addDisposable(disposable: Disposable?) {
        // Created on first use, and again after onDestroy sets it to null, so adding after destroy
        // still works.
        compositeDisposable ?: run {
            compositeDisposable = CompositeDisposable()
        }
        disposable?.let {
            compositeDisposable!!.add(it)
        }
    }

    override fun onDestroy() {
        compositeDisposable?.let {
            it.clear()
        }
        compositeDisposable = null
    }

}
