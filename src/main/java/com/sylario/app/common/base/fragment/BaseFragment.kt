/*
 * Base fragment that inflates the layout from getLayoutId, takes its presenter from getPresenter,
 * and calls the presenter's onStart once on the first resume after each view creation, as a lazy
 * load. onViewCreated runs the subclass hooks in a fixed order: initView, presenter attach, click
 * and long-click binding, event registration, then argument handling. Rx subscriptions added
 * through addDisposable share one CompositeDisposable, which onDestroy disposes along with the
 * presenter. Dialogs, toasts and the status bar colour go to the host when it is a BaseActivity,
 * and back handling goes to any host activity.
 */
package com.sylario.app.common.base.fragment

import android.os.Bundle
import android.support.annotation.ColorInt
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.sylario.app.common.base.activity.BaseActivity
import com.sylario.app.common.base.contract.BaseContract
import com.sylario.app.common.utils.SoftKeyboardUtil
import com.sylario.app.common.utils.ToastUtil

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseFragment<P : BaseContract.Presenter> : Fragment(), BaseContract.View {

    protected lateinit var mPresenter: P
    /**
     * Holds every subscription passed to addDisposable; once it is disposed in onDestroy, RxJava
     * disposes anything added later straight away.
     */
    private val compositeDisposable = CompositeDisposable()
    /** 是否第一次加载  */
    protected var isFirst = true
    /** 沉浸式状态栏背景色  */
    private var immersionBarColor: Int? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
        // getPresenter runs on every view creation, so a recreated view may bring a different
        // presenter instance.
        val presenter = getPresenter()
        presenter.attachView(view.context)
        // If a presenter exists from an earlier view, a different instance replaces it and the old
        // one is destroyed; reusing the same instance keeps it alive. isFirst is reset so the next
        // onResume runs lazyLoad for the new view.
        if (this::mPresenter.isInitialized) {
            if (mPresenter !== presenter) mPresenter.onDestroy()
            isFirst = true
        }
        mPresenter = presenter
        bindClickListener(view)
        bindLongClickListener(view)
        registerEvents()
        // Runs only when arguments were set, and last, after listeners and events are in place.
        arguments?.let { handleArguments(it) }
    }

    /**
     * 设置沉浸式状态栏背景色
     * @param color 背景色
     */
    protected open fun initImmersionBar(@ColorInt color: Int) {
        this.immersionBarColor = color
        val activity = activity
        if (activity is BaseActivity<*>) {
            activity.initImmersionBar(color)
        }
    }

    override fun onResume() {
        super.onResume()
        immersionBarColor?.let { initImmersionBar(it) }
        // isFirst makes lazyLoad run once per view creation rather than on every resume; it is
        // cleared right after the call.
        if (isFirst) {
            lazyLoad()
            isFirst = false
        }
    }

    /**
     * 懒加载的数据请求方法
     */
    protected open fun lazyLoad() {
        // mPresenter is already set at this point because onViewCreated comes before onResume.
        mPresenter.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        isFirst = true
        // Tears down the presenter, then the tracked Rx subscriptions, the registered events, any
        // host dialog and the soft keyboard.
        mPresenter.onDestroy()
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
        unregisterEvents()
        cancelDialog()
        val activity = activity
        if (activity != null) {
            SoftKeyboardUtil.hideKeyboard(activity)
        }
    }

    /**
     * 增加rx观察对象
     * @param disposable 待加入的rx观察对象
     */
    protected fun addDisposable(disposable: Disposable?) {
        // Null is ignored, so callers can pass an optional subscription directly.
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }

    /**
     * 结束当前Fragment
     */
    protected fun finish() {
        // Uses the host's back handling, which pops the fragment back stack when it has entries
        // and otherwise finishes the activity.
        val activity = activity
        if (activity is BaseActivity<*>) {
            activity.onBackPressed()
        } else if (activity != null) {
            activity.onBackPressed()
        }
    }

    /**
     * 结束当前Activity
     */
    protected fun finishActivity() {
        val activity = activity
        if (activity != null) {
            // finishAfterTransition lets an exit transition play where the platform supports it,
            // and otherwise acts like finish.
            ActivityCompat.finishAfterTransition(activity)
        }
    }

    /**
     * toast消息
     * @param text 消息内容
     * @param duration 显示时长
     */
    fun toast(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
        val activity = activity
        // When the host is not a BaseActivity, or there is no host, ToastUtil shows the message
        // instead.
        if (activity is BaseActivity<*>) {
            activity.toast(text, duration)
        } else {
            ToastUtil.toast(text, duration)
        }
    }

    /**
     * toast消息
     * @param textId 消息字符串资源id
     * @param duration 显示时长
     */
    fun toast(@StringRes textId: Int, duration: Int = Toast.LENGTH_SHORT) {
        // Resolves the resource through the fragment, which requires it to be attached.
        toast(getString(textId), duration)
    }

    /**
     * 显示对话框
     * @param message 消息内容
     * @param cancelable 是否允许取消
     */
    override fun showDialog(message: String?, cancelable: Boolean) {
        val activity = activity
        // Without a BaseActivity host the dialog request is dropped.
        if (activity is BaseActivity<*>) {
            activity.showDialog(message, cancelable)
        }
    }

    override fun cancelDialog() {
        val activity = activity
        if (activity is BaseActivity<*>) {
            activity.cancelDialog()
        }
    }

    /**
     * 返回布局资源文件id
     *
     * @return 布局资源文件id
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * 返回Presenter对应类的实例
     *
     * @return Presenter对应类的实例
     */
    protected abstract fun getPresenter(): P

    /**
     * 初始化View控件
     * @param view 根布局View
     * @param savedInstanceState 用来获取在Activity重新初始化前所保存的状态的Bundle对象
     */
    protected open fun initView(view: View, savedInstanceState: Bundle?) {}

    /**
     * 控件绑定点击事件
     * @param view 根布局View
     */
    protected open fun bindClickListener(view: View) {}

    /**
     * 控件绑定长按事件
     * @param view 根布局View
     */
    protected open fun bindLongClickListener(view: View) {}

    /**
     * 注册事件
     */
    protected open fun registerEvents() {}

    /**
     * 注销事件
     */
    protected open fun unregisterEvents() {}

    /**
     * 获取参数
     * @param bundle 参数
     */
    protected open fun handleArguments(bundle: Bundle) {}

}
