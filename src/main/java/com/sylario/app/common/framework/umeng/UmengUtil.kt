/*
 * Exposes login, analytics and sharing through UmengSdk as static calls, and the JvmStatic and
 * JvmOverloads annotations let Java callers use it without the object instance and with default
 * arguments. Login goes through innerLogin, which passes UmengSdk three callbacks: success, error
 * and cancel. On success it derives an id, reports it with afterLogin and then tells the caller.
 * On error it retries the same login while the counter allows, and on cancel it shows a toast. The
 * counter is object-wide state, so its count carries over between login calls and platforms.
 */
package com.sylario.app.common.framework.umeng

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sylario.app.common.utils.ToastUtil
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object UmengUtil {

    // Number of automatic login retries already used after a login error
    private var number = 0

    /**
     * On a user cancel, loginError is called with a null throwable, so null there tells cancel
     * apart from a real error.
     */
    interface LoginCallback {
        fun loginSuccess(platform: String, data: Map<String, String>?)
        fun loginError(platform: String, throwable: Throwable?)
    }

    /**
     * Turns off Umeng logging right after init. Unlike init, preInit and initUm below pass the
     * application context rather than the context they are given.
     */
    @JvmStatic
    fun init(context: Context) {
        UmengSdk.init(context)
        UmengSdk.setUmengLogEnabled(false)
    }

    @JvmStatic
    fun preInit(context: Context) {
        UmengSdk.preInit(context.applicationContext)
    }

    @JvmStatic
    fun initUm(context: Context) {
        UmengSdk.initUm(context.applicationContext)
    }

    /**
     * JvmOverloads gives Java callers an extra overload without the callback, which then defaults
     * to null.
     */
    @JvmStatic
    @JvmOverloads
    fun loginWechat(activity: Activity?, loginCallback: LoginCallback? = null) {
        innerLogin(activity, "WeChat", loginCallback)
    }

    @JvmStatic
    @JvmOverloads
    fun loginQQ(activity: Activity?, loginCallback: LoginCallback? = null) {
        innerLogin(activity, "QQ", loginCallback)
    }

    @JvmStatic
    @JvmOverloads
    fun loginWeibo(activity: Activity?, loginCallback: LoginCallback? = null) {
        innerLogin(activity, "WeiBo", loginCallback)
    }

    /**
     * A retry calls this method again with the same platform and callback. The caller is only
     * notified when the final attempt succeeds or gives up.
     */
    private fun innerLogin(activity: Activity?, @UmengSdk.LoginPlatform loginPlatform: String, loginCallback: LoginCallback?) {
        UmengSdk.login(activity, loginPlatform, { platform, data ->
            val loginId: String = data?.get("uid") ?: data?.get("openid") ?: data?.get("id") ?: ""
            // Records the login before the caller's success callback runs.
            UmengSdk.afterLogin(loginId, platform)
            loginCallback?.loginSuccess(platform, data)
        }, { platform, e ->
            if (number < 2) {
                number++
                innerLogin(activity, loginPlatform, loginCallback)
            } else {
                // Falls back to the fixed text when the throwable or its message is null.
                ToastUtil.toast(e?.message ?: "登录失败")
                loginCallback?.loginError(platform, e)
            }
        }, {
            ToastUtil.toast("用户取消登录")
            // Uses the platform name passed back by the SDK, together with a null throwable.
            loginCallback?.loginError(it, null)
        })
    }

    @JvmStatic
    fun logout(activity: Activity?) {
        UmengSdk.logout(activity)
    }

    @JvmStatic
    @JvmOverloads
    fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent? = null) {
        UmengSdk.onActivityResult(activity, requestCode, resultCode, data)
    }

    @JvmStatic
    fun onActivityDestroy(activity: Activity?) {
        UmengSdk.onActivityDestroy(activity)
    }

    @JvmStatic
    fun onPageStart(pageName: String) {
        UmengSdk.onPageStart(pageName)
    }

    @JvmStatic
    fun onPageEnd(pageName: String) {
        UmengSdk.onPageEnd(pageName)
    }

    @JvmStatic
    @JvmOverloads
    fun onEvent(context: Context, eventId: String? = null, label: String? = null) {
        UmengSdk.onEvent(context, eventId, label)
    }

    /**
     * Records an account login under the "Official" platform tag, the same path that social logins
     * take on success.
     */
    @JvmStatic
    fun afterOfficialLogin(account: String) {
        UmengSdk.afterLogin(account, "Official")
    }


    //==================================分享================================
    @JvmStatic
    @JvmOverloads
    fun requestPermission(activity: Activity?, requestCode: Int = 1024) {
        UmengSdk.requestPermission(activity, requestCode)
    }

    /**
     * Each share method forwards its arguments unchanged, and callbacks not given default to null.
     */
    @JvmStatic
    @JvmOverloads
    fun shareText(
        activity: Activity?,
        platform: Int,
        shareText: String? = null,
        onSuccess: PlatformResult = null,
        onError: PlatformError = null,
        onCancel: PlatformCancel = null
    ) {
        UmengSdk.shareText(activity, platform, shareText, onSuccess, onError, onCancel)
    }


    /**
     * In Kotlin, imagePath must be named when shareText is left out, because it follows a
     * parameter with a default.
     */
    @JvmStatic
    @JvmOverloads
    fun shareImage(
        activity: Activity?,
        platform: Int,
        shareText: String? = null,
        imagePath: Any,
        onSuccess: PlatformResult = null,
        onError: PlatformError = null,
        onCancel: PlatformCancel = null
    ) {
        UmengSdk.shareImage(activity, platform, shareText, imagePath, onSuccess, onError, onCancel)
    }


    @JvmStatic
    @JvmOverloads
    fun shareWeb(
        activity: Activity?,
        platform: Int,
        shareText: String? = null,
        webUrl: String,
        webTitle: String? = null,
        webThumb: Any? = null,
        webDescription: String? = null,
        onSuccess: PlatformResult = null,
        onError: PlatformError = null,
        onCancel: PlatformCancel = null
    ) {
        UmengSdk.shareWeb(
            activity,
            platform,
            shareText,
            webUrl,
            webTitle,
            webThumb,
            webDescription,
            onSuccess,
            onError,
            onCancel
        )
    }

    /**
     * Here shareText has no default, unlike in shareText, shareImage and shareWeb, so it must
     * always be passed, though it may be null.
     */
    @JvmStatic
    @JvmOverloads
    fun shareVideo(
        activity: Activity?,
        platform: Int,
        shareText: String?,
        videoUrl: String,
        videoTitle: String? = null,
        videoThumb: Any? = null,
        videoDescription: String? = null,
        onSuccess: PlatformResult = null,
        onError: PlatformError = null,
        onCancel: PlatformCancel = null
    ) {
        UmengSdk.shareVideo(
            activity,
            platform,
            shareText,
            videoUrl,
            videoTitle,
            videoThumb,
            videoDescription,
            onSuccess,
            onError,
            onCancel
        )
    }

    /**
     * shareMusic also takes shareText without a default, and adds an optional musicTargetUrl.
     */
    @JvmStatic
    @JvmOverloads
    fun shareMusic(
        activity: Activity?,
        platform: Int,
        shareText: String?,
        musicUrl: String,
        musicTitle: String? = null,
        musicThumb: Any? = null,
        musicDescription: String? = null,
        musicTargetUrl: String? = null,
        onSuccess: PlatformResult = null,
        onError: PlatformError = null,
        onCancel: PlatformCancel = null
    ) {
        UmengSdk.shareMusic(
            activity,
            platform,
            shareText,
            musicUrl,
            musicTitle,
            musicThumb,
            musicDescription,
            musicTargetUrl,
            onSuccess,
            onError,
            onCancel
        )
    }

}
