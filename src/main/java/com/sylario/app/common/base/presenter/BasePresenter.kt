/*
 * Base presenter holding a view and an optional model. attachView must run before getContext or
 * getString. onDestroy passes destruction on to the model and clears the weak references.
 */
package com.sylario.app.common.base.presenter

import android.content.Context
import android.support.annotation.StringRes
import com.sylario.app.common.base.contract.BaseContract
import java.lang.ref.WeakReference

/**
 * @Description: p部分基类
 */
abstract class BasePresenter<V : BaseContract.View, M : BaseContract.Model>(
    private val view: V,
    private val model: M? = null
) : BaseContract.Presenter {
    /**
     * Lazy, so the reference wraps whatever getView returns on first access, which may be a
     * subclass override.
     */
    private val viewRef: WeakReference<V> by lazy { WeakReference(getView()) }
    private val modelRef: WeakReference<M?> by lazy { WeakReference(getModel()) }

    protected open fun getModel(): M? {
        return model
    }

    protected open fun getView(): V {
        return view
    }

    private var attachedContext: Context? = null

    override fun onStart() {}

    override fun onDestroy() {
        // Calls the model's own onDestroy before clearing, so a BaseModel releases its
        // disposables.
        modelRef.get()?.apply { onDestroy() }
        modelRef.clear()
        viewRef.clear()
    }

    override fun attachView(context: Context) {
        this.attachedContext = context
    }

    protected fun getContext(): Context {
        return attachedContext ?: throw NullPointerException("please execute function attachView")
    }

    protected fun getString(@StringRes resId: Int, vararg formatArgs: Any): String {
        return getContext().getString(resId, *formatArgs) ?: ""
    }
}
