/*
 * Each share method hands its arguments unchanged to the UmengSdk method of the same name. That
 * method appends the kind, content and platform to UmengSdk.shares and calls onError, if given,
 * with "Umeng" and an UnsupportedOperationException. onSuccess and onCancel are passed along but
 * not called.
 */
package com.sylario.app.common.framework.umeng.share

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.IntDef
import com.sylario.app.common.framework.umeng.PlatformCancel
import com.sylario.app.common.framework.umeng.PlatformError
import com.sylario.app.common.framework.umeng.PlatformResult
import com.sylario.app.common.framework.umeng.UmengSdk

/**
 * What ShareDialog hands a chosen platform to: it passes each share on to [UmengSdk] (a stand-in,
 * see there). Kept in the dialog's arguments, so it is Parcelable; it holds no state.
 */
class Share() : Parcelable {

    /**
     * No method of this class takes a value marked ShareType.
     */
    @IntDef(1001, 1002, 1003, 1004, 1005)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ShareType

    /**
     * The annotation is source-only, so the allowed values are checked by lint, not at run time;
     * any Int reaches UmengSdk.
     */
    @IntDef(2001, 2002, 2003, 2004, 2005)
    @Retention(AnnotationRetention.SOURCE)
    annotation class SharePlatform

    fun shareText(activity: Activity?, @SharePlatform platform: Int, text: String?,
                  onSuccess: PlatformResult, onError: PlatformError, onCancel: PlatformCancel) {
        UmengSdk.shareText(activity, platform, text, onSuccess, onError, onCancel)
    }

    /**
     * The image may be of any type but not null, and it is recorded as given.
     */
    fun shareImage(activity: Activity?, @SharePlatform platform: Int, text: String?, image: Any,
                   onSuccess: PlatformResult, onError: PlatformError, onCancel: PlatformCancel) {
        UmengSdk.shareImage(activity, platform, text, image, onSuccess, onError, onCancel)
    }

    fun shareWeb(activity: Activity?, @SharePlatform platform: Int, text: String?, url: String, title: String?,
                 thumb: Any?, description: String?,
                 onSuccess: PlatformResult, onError: PlatformError, onCancel: PlatformCancel) {
        UmengSdk.shareWeb(activity, platform, text, url, title, thumb, description, onSuccess, onError, onCancel)
    }

    fun shareVideo(activity: Activity?, @SharePlatform platform: Int, text: String?, url: String, title: String?,
                   thumb: Any?, description: String?,
                   onSuccess: PlatformResult, onError: PlatformError, onCancel: PlatformCancel) {
        UmengSdk.shareVideo(activity, platform, text, url, title, thumb, description, onSuccess, onError, onCancel)
    }

    /**
     * Works like shareWeb, with targetUrl recorded after the description.
     */
    fun shareMusic(activity: Activity?, @SharePlatform platform: Int, text: String?, url: String, title: String?,
                   thumb: Any?, description: String?, targetUrl: String?,
                   onSuccess: PlatformResult, onError: PlatformError, onCancel: PlatformCancel) {
        UmengSdk.shareMusic(activity, platform, text, url, title, thumb, description, targetUrl, onSuccess, onError, onCancel)
    }

    /**
     * Writes nothing because the class has no fields; createFromParcel builds a fresh instance,
     * which is equivalent.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives Java the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<Share> {
        override fun createFromParcel(source: Parcel): Share = Share()
        override fun newArray(size: Int): Array<Share?> = arrayOfNulls(size)
    }
}
