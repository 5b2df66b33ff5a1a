/*
 * Base activity that ties a presenter to its screen, wraps each layout in a shared root layout,
 * tints the status bar, shows a loading dialog and a network banner, and sends activity and
 * fragment launches through a login check with custom transitions. In onCreate, setContentView
 * fires onContentChanged (initView, then status bar colour) before handleIntent, initPresenter and
 * registerEvents run. onDestroy releases the presenter, the Rx subscriptions, the registered
 * events and the loading dialog. Every launch reads the shared newEnterAnim and oldExitAnim
 * fields, so animations set by one call persist into later calls that don't set them.
 */
package com.sylario.app.common.base.activity

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.support.annotation.AnimRes
import android.support.annotation.ColorInt
import android.support.annotation.IdRes
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Toast

import com.gyf.immersionbar.ImmersionBar
import com.sylario.app.common.AppManager
import com.sylario.app.common.KotlinExtension
import com.sylario.app.common.R
import com.sylario.app.common.base.ToolbarHelper
import com.sylario.app.common.base.contract.BaseContract
import com.sylario.app.common.base.interfaces.ICheckNetwork
import com.sylario.app.common.base.interfaces.ILoginInterceptor
import com.sylario.app.common.dialog.BaseDialog
import com.sylario.app.common.preference.Profile
import com.sylario.app.common.utils.SoftKeyboardUtil
import com.sylario.app.common.utils.ToastUtil

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import me.jessyan.autosize.utils.ScreenUtils

abstract class BaseActivity<P : BaseContract.Presenter> : AppCompatActivity(),
    BaseContract.View, ICheckNetwork {
    /**
     * Assigned only in initPresenter, which onCreate calls after setContentView, so initView and
     * click binders run before this is set.
     */
    protected lateinit var mPresenter: P
    /**
     * Stays null until the first networkUnavailable call, which inflates and attaches the banner
     * once and reuses it afterwards.
     */
    private var networkView: View? = null

    /**
     * Collects subscriptions passed to addDisposable so that onDestroy can dispose them together.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Created lazily on first use, by either initImmersionBar or networkUnavailable when it reads
     * the title bar height.
     */
    private val immersionBar: ImmersionBar by lazy { ImmersionBar.with(this) }
    /**
     * Last status bar colour applied, or null before any call, so that initImmersionBar can skip
     * repeating the same colour.
     */
    private var immersionBarColor: Int? = null

    protected abstract fun getPresenter(): P

    protected abstract fun getLayoutId(): Int

    protected open fun withImmersionBar() = true

    protected open fun allowFinish() = true

    protected open fun needCloseKeyboard() = true

    /**
     * setContentView triggers onContentChanged synchronously, so views and the status bar are set
     * up before the intent is handled or the presenter exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        intent?.apply { handleIntent(this) }
        initPresenter()

        registerEvents()
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        val toBeScaledNewConfig = Configuration()
        toBeScaledNewConfig.setToDefaults()
        createConfigurationContext(toBeScaledNewConfig)
        return resources
    }

    protected open fun handleIntent(intent: Intent) {}

    protected open fun registerEvents() {}

    protected open fun unregisterEvents() {}

    protected open fun bindClickListener() {}

    protected open fun bindLongClickListener() {}

    override fun setContentView(layoutResID: Int) {
        // A layout id of 0 sets no content, so onContentChanged, initView and the status bar setup
        // never run for that activity.
        if (layoutResID == 0) {
            return
        }
        val rootLayout = View.inflate(this, R.layout.root, null) as ViewGroup
        // Inflating with a non-null root attaches the layout to it and returns the root, so the
        // shared root layout becomes the content view with the screen layout inside it.
        super.setContentView(View.inflate(this, layoutResID, rootLayout))
    }

    private fun getLoadingDialog(message: String): BaseDialog {
        val builder = BaseDialog.Builder(this)
        val dialog = builder.setView(R.layout.dialog_loading)
            .build()
        // Spins the loading icon about its own centre (pivot at 0.5 of its width and height), one
        // full turn every 800 ms, repeating until the dialog is dismissed.
        val anim = RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        anim.duration = 800L
        anim.repeatCount = Animation.INFINITE
        builder.findViewById<View>(R.id.iv_loading).startAnimation(anim)
        KotlinExtension.setText(builder.findViewById<AppCompatTextView>(R.id.tv_loading), message)
        dialog.show()
        return dialog
    }

    private var loadingDialog: BaseDialog? = null

    /**
     * Any dialog already showing is dismissed first; a null message falls back to the loading
     * string resource.
     */
    override fun showDialog(message: String?, cancelable: Boolean) {
        cancelDialog()
        loadingDialog = getLoadingDialog(message?:getString(R.string.loading))
    }

    override fun cancelDialog() {
        loadingDialog?.apply {
            dismissDialog()
        }
    }

    protected open fun initView() {
        bindClickListener()
        bindLongClickListener()
    }

    override fun needCheckNetwork() = false

    override fun networkAvailable() {
        networkView?.visibility = View.GONE
    }

    override fun networkUnavailable() {
        if (networkView == null) {
            // First call inflates the banner and adds it over the content; later calls only make
            // the existing view visible again.
            networkView = View.inflate(this, R.layout.view_network, null).apply {
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val layoutParams = ViewGroup.MarginLayoutParams(params)
                // Pushes the banner below the larger of the title bar height and the status bar
                // height, e.g. no title bar view (0) and a 72 px status bar gives a 72 px top
                // margin.
                layoutParams.topMargin = (immersionBar.barParams?.titleBarView?.height ?: 0)
                    .coerceAtLeast(ScreenUtils.getStatusBarHeight())
                window?.addContentView(this, layoutParams)
            }
        } else {
            networkView?.visibility = View.VISIBLE
        }
    }

    open fun initImmersionBar(@ColorInt statusBarColor: Int) {
        // Skips the bar setup when asked for the colour already applied; the first call always
        // proceeds because the stored colour is still null.
        if (null != immersionBarColor && immersionBarColor == statusBarColor) {
            return
        }
        immersionBarColor = statusBarColor
        immersionBar
            .apply {
                // Uses the layout's status bar placeholder view if the layout has one, so the bar
                // colour is drawn into that view.
                findViewById<View>(R.id.id_status_bar)?.also {
                    statusBarView(it)
                }
            }
            .statusBarColorInt(statusBarColor)
            .navigationBarColor(R.color.color_fff)
            .autoDarkModeEnable(true)
            .init()
    }

    override fun onContentChanged() {
        super.onContentChanged()
        initView()
        // Picks the status bar colour from toolbarTheme: the primary theme maps to dark yellow and
        // the white theme to white; any other value, including null, leaves the bar untouched.
        if (withImmersionBar()) {
            var statusBarColor: Int? = null
            when (toolbarTheme) {
                ToolbarHelper.THEME_PRIMARY -> {
                    statusBarColor = ContextCompat.getColor(this, R.color.color_yellow_dark)
                }
                ToolbarHelper.THEME_WHITE -> {
                    statusBarColor = ContextCompat.getColor(this, R.color.color_fff)
                }
                else -> {
                }
            }
            statusBarColor?.apply {
                initImmersionBar(this)
            }
        }
    }

    protected open fun initPresenter() {
        // The presenter gets attachView before onStart, so onStart may already call back into this
        // view.
        mPresenter = getPresenter().also {
            it.attachView(this)
            it.onStart()
        }
    }

    override fun onResume() {
        super.onResume()
        SoftKeyboardUtil.hideKeyboard(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // mPresenter is lateinit, so a subclass that overrides initPresenter without assigning it
        // makes this call throw.
        mPresenter.onDestroy()
        if (!compositeDisposable.isDisposed) {
            // A composite that has been disposed also disposes anything added to it later, so
            // addDisposable calls after this point cancel immediately.
            compositeDisposable.dispose()
        }
        unregisterEvents()
        cancelDialog()
        SoftKeyboardUtil.hideKeyboard(this)

    }

    protected fun addDisposable(disposable: Disposable?) {
        disposable?.also {
            compositeDisposable.add(it)
        }
    }

    override fun onBackPressed() {
        if(allowFinish()){
            supportFragmentManager.also {
                // With two or more back stack entries the top one is popped; with one or none the
                // activity finishes, so the first added fragment is never popped on its own.
                if (it.backStackEntryCount > 1) {
                    it.popBackStackImmediate()
                } else {
                    AppManager.finishActivity(this)
                }
            }
        }
    }

    @get:ToolbarHelper.ToolbarTheme
    protected open val toolbarTheme: Int?
        get() = ToolbarHelper.THEME_WHITE

    protected open fun addFragment(
        fragment: Fragment,
        @IdRes fragmentContentId: Int = R.id.id_container,
        @AnimRes enterAnim: Int = R.anim.slide_in_right,
        @AnimRes exitAnim: Int = R.anim.slide_out_right,
        allowBackStack: Boolean = true,
        requestCode: Int? = null
    ) {
        // A fragment implementing ILoginInterceptor is not shown for a logged-out user; it is sent
        // to login instead.
        if (fragment is ILoginInterceptor) {
            if (!Profile.isLogin()) {
                fragment.gotoLogin()
                return
            }
        }
        // If the container view is missing, no transaction is made.
        findViewById<View>(fragmentContentId)?.also {
            supportFragmentManager.beginTransaction()
                .also { transaction ->
                    transaction.setCustomAnimations(
                        enterAnim, exitAnim
                        , R.anim.no_anim
                        , R.anim.no_anim
                    )
                    // This mirrors onBackPressed: fragments are added until the back stack holds
                    // more than one entry, and replaced after that. When allowBackStack is true the
                    // transaction is also added to the back stack.
                    supportFragmentManager.also {
                        if (it.backStackEntryCount > 1) {
                            transaction.replace(fragmentContentId, fragment)
                        } else {
                            transaction.add(fragmentContentId, fragment)
                        }
                    }
                    // commitNow can't be combined with addToBackStack, so back-stack transactions
                    // use the asynchronous commit and the others commit immediately.
                    if (allowBackStack) {
                        transaction.addToBackStack(null)
                        transaction.commitAllowingStateLoss()
                    } else {
                        transaction.commitNowAllowingStateLoss()
                    }
                }
        }
    }

    /**
     * Mutable because every launch variant writes these before building its transition options.
     */
    protected open var newEnterAnim = R.anim.slide_in_right
    protected open var oldExitAnim = R.anim.no_anim

    protected open val newExitAnim = R.anim.slide_out_right
    protected open val oldEnterAnim = R.anim.no_anim

    open fun startActivity(
        intent: Intent,
        @AnimRes newEnterAnim: Int?,
        @AnimRes oldExitAnim: Int?
    ) {
        // A null argument keeps whatever animation the previous launch stored.
        newEnterAnim?.apply { try { this@BaseActivity.newEnterAnim = this } catch (e: Exception) {
            e.printStackTrace()
        } }
        oldExitAnim?.apply { try { this@BaseActivity.oldExitAnim = this }catch (e: Exception) {
            e.printStackTrace()
        } }
        startActivityWithAnim(intent)
    }

    /**
     * Resets both animations to the defaults, so a plain launch never inherits animations left by
     * an earlier call.
     */
    override fun startActivity(intent: Intent?) {
        newEnterAnim = R.anim.slide_in_right
        oldExitAnim = R.anim.no_anim
        startActivityWithAnim(intent)
    }

    private fun startActivityWithAnim(intent: Intent?) {
        intent?.also {
            // ActivityCompat hands the launch to startActivity(Intent, Bundle), which this class
            // overrides, so the login check still applies.
            ActivityCompat.startActivity(
                this, it,
                ActivityOptionsCompat.makeCustomAnimation(
                    this, newEnterAnim, oldExitAnim
                ).toBundle()
            )
        }
    }

    override fun startActivity(intent: Intent?, options: Bundle?) {
        // Instantiates the target activity class only to see whether it implements
        // ILoginInterceptor; the real launch runs inside the callback.
        checkLogin(getJumpInstance(intent)) {
            super.startActivity(intent, options)
        }
    }

    /**
     * Runs loginFunction unless the target is a login interceptor and the user is logged out, in
     * which case the target's gotoLogin runs instead and nothing launches.
     */
    private fun checkLogin(any: Any?, loginFunction: () -> Unit) {
        if (any is ILoginInterceptor) {
            if (!Profile.isLogin()) {
                any.gotoLogin()
            } else {
                loginFunction()
            }
        } else {
            loginFunction()
        }
    }

    private fun getJumpInstance(intent: Intent?): Any? {
        return try {
            // When the intent has no component, or the class can't be loaded or created, the
            // exception is caught and null returned, so checkLogin lets the launch through.
            Class.forName(intent?.component?.className ?: "").newInstance()
        } catch (e: Exception) {
            null
        }
    }

    open fun startActivityForResult(
        intent: Intent,
        requestCode: Int,
        @AnimRes newEnterAnim: Int?,
        @AnimRes oldExitAnim: Int?
    ) {
        newEnterAnim?.apply { try { this@BaseActivity.newEnterAnim = this } catch (e: Exception) {
            e.printStackTrace()
        } }
        oldExitAnim?.apply { try { this@BaseActivity.oldExitAnim = this }catch (e: Exception) {
            e.printStackTrace()
        } }
        startActivityForResult(intent, requestCode)
    }

    /**
     * Unlike startActivity(Intent), this does not reset the animation fields, so it uses whatever
     * animations an earlier launch left behind.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        val options = ActivityOptionsCompat.makeCustomAnimation(
            this, newEnterAnim, oldExitAnim
        ).toBundle()
        // Passes the launch to the three-argument startActivityForResult overload below, which
        // applies the login check.
        ActivityCompat.startActivityForResult(this, intent, requestCode, options)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        checkLogin(getJumpInstance(intent)) {
            super.startActivityForResult(intent, requestCode, options)
        }
    }

    override fun finish() {
        super.finish()
        // Plays the pair used when returning: the previous screen enters with oldEnterAnim while
        // this one leaves with newExitAnim.
        overridePendingTransition(oldEnterAnim, newExitAnim)
    }

    @JvmOverloads
    fun toast(textId: Int, duration: Int = Toast.LENGTH_SHORT) {
        try {
            // Resolves the string resource and delegates to the text overload.
            toast(getString(textId), duration)
        } catch (e: Exception) {

        }

    }

    @JvmOverloads
    fun toast(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
        ToastUtil.toast(text, duration)
    }
}
