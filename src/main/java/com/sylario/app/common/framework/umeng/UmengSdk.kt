package com.sylario.app.common.framework.umeng

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.annotation.StringDef

/** Share callbacks: the platform's name, and the error for a failed share. */
typealias PlatformResult = ((String) -> Unit)?
typealias PlatformError = ((String, Throwable) -> Unit)?
typealias PlatformCancel = ((String) -> Unit)?

/**
 * Plain stand-in for the Umeng SDK (analytics, social share, WeChat/QQ/Weibo sign-in), which is a
 * service that is not rebuilt here. It keeps what the app reports (page views, events, the signed-in
 * id) in memory. Sign-in hands back only the account given to [account] (by a test's own call);
 * without one it reports the sign-in as failed. Sharing has no platform app to go to and reports an
 * error, keeping what it was handed in [shares].
 */
object UmengSdk {

    // Only checked at build time (source retention). Any string reaches login at run time.
    @StringDef("WeChat", "QQ", "WeiBo")
    @Retention(AnnotationRetention.SOURCE)
    annotation class LoginPlatform

    /** The account a sign-in hands back (keys such as "uid", "openid", "unionid", "name", "iconurl"). */
    @JvmStatic
    var account: Map<String, String>? = null

    /** The id recorded by the last sign-in, null after logout. */
    @JvmStatic
    var loginId: String? = null
        // Written only by afterLogin and logout.
        private set

    // Entries look like "page_start:name", "page_end:name" and "event:id:label". Page entries are
    // recorded even before init.
    @JvmStatic
    val events: MutableList<String> = mutableListOf()

    private var initialized = false

    // init and initUm only enable event recording; the context is unused.
    fun init(context: Context) {
        initialized = true
    }

    fun setUmengLogEnabled(enabled: Boolean) {}

    fun preInit(context: Context) {}

    fun initUm(context: Context) {
        initialized = true
    }

    // Callbacks run synchronously, before login returns. onCancel is never called and activity is
    // unused.
    fun login(
        activity: Activity?,
        @LoginPlatform platform: String,
        onSuccess: (String, Map<String, String>?) -> Unit,
        onError: (String, Throwable?) -> Unit,
        onCancel: (String) -> Unit
    ) {
        val given = account
        if (given != null) {
            // Hands back the same map that was assigned to account.
            onSuccess(platform, given)
        } else {
            // The platform name is included in the error message.
            onError(platform, IllegalStateException("$platform 登录失败"))
        }
    }

    // platform is ignored, and a later call overwrites the id.
    fun afterLogin(id: String, platform: String) {
        loginId = id
    }

    fun logout(activity: Activity?) {
        loginId = null
    }

    fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {}

    fun onActivityDestroy(activity: Activity?) {}

    fun onPageStart(pageName: String) {
        events.add("page_start:$pageName")
    }

    fun onPageEnd(pageName: String) {
        events.add("page_end:$pageName")
    }

    // Before init or initUm the event is dropped. A null label records as empty and a null id as
    // "null", e.g. (ctx, "buy", null) gives "event:buy:".
    fun onEvent(context: Context, eventId: String?, label: String?) {
        if (initialized) {
            events.add("event:$eventId:${label ?: ""}")
        }
    }

    fun requestPermission(activity: Activity?, requestCode: Int) {}

    /** What the app handed to each share call: its kind, content (text, title, link, picture) and platform. */
    @JvmStatic
    val shares: MutableList<List<Any?>> = mutableListOf()

    // Records the arguments in call order with the platform last, even when onError is null. It
    // then reports an error synchronously under the name "Umeng". onSuccess and onCancel are never
    // called.
    private fun noShare(onError: PlatformError, vararg share: Any?) {
        shares.add(share.toList())
        onError?.invoke("Umeng", UnsupportedOperationException("分享不可用"))
    }

    // E.g. shareText(a, p, "hi", …) records ["text", "hi", p].
    fun shareText(activity: Activity?, platform: Int, text: String?, onSuccess: PlatformResult, onError: PlatformError, onCancel: PlatformCancel) =
        noShare(onError, "text", text, platform)

    fun shareImage(activity: Activity?, platform: Int, text: String?, image: Any, onSuccess: PlatformResult, onError: PlatformError, onCancel: PlatformCancel) =
        noShare(onError, "image", text, image, platform)

    fun shareWeb(activity: Activity?, platform: Int, text: String?, url: String, title: String?, thumb: Any?, description: String?,
                 onSuccess: PlatformResult, onError: PlatformError, onCancel: PlatformCancel) =
        noShare(onError, "web", text, url, title, thumb, description, platform)

    fun shareVideo(activity: Activity?, platform: Int, text: String?, url: String, title: String?, thumb: Any?, description: String?,
                   onSuccess: PlatformResult, onError: PlatformError, onCancel: PlatformCancel) =
        noShare(onError, "video", text, url, title, thumb, description, platform)

    // Like shareWeb, with targetUrl before the platform.
    fun shareMusic(activity: Activity?, platform: Int, text: String?, url: String, title: String?, thumb: Any?, description: String?,
                   targetUrl: String?, onSuccess: PlatformResult, onError: PlatformError, onCancel: PlatformCancel) =
        noShare(onError, "music", text, url, title, thumb, description, targetUrl, platform)
}
