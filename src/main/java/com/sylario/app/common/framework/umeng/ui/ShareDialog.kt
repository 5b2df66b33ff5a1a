/*
 * Shows a bottom-anchored dialog of share buttons and hands the chosen target and preset content
 * to a Share object carried in the fragment arguments. A caller builds it with newInstance, calls
 * one setShare* method to store the content type, payload and callbacks, then calls show. A tap on
 * a platform button sets sharePlatform, and share() dispatches on shareType to the matching Share
 * method. The success and cancel callbacks are wrapped so the dialog dismisses itself before the
 * caller's callback runs. Taps closer together than MIN_CLICK_INTERVAL are dropped.
 */
package com.sylario.app.common.framework.umeng.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.AppCompatButton
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window

import com.sylario.app.common.R
import com.sylario.app.common.framework.umeng.share.Share

class ShareDialog : DialogFragment(), View.OnClickListener {

    /**
     * onClick assigns this before each call to share(), so share() never reads the initial value.
     */
    @Share.SharePlatform
    private var sharePlatform = 2002

    /**
     * Selects the branch in share() and is set by setShareContent. If no setShare* method ran,
     * share() takes the 1001 branch with null text.
     */
    @Share.ShareType
    private var shareType = 1001

    /**
     * All payload fields are replaced together by setShareContent, so fields the chosen type does
     * not use are reset to null rather than kept from an earlier call.
     */
    private var shareText: String? = null
    private var shareImage: Any? = null
    private var shareMediaUrl: String? = null
    private var shareMediaTitle: String? = null
    private var shareMediaThumb: Any? = null
    private var shareMediaDescription: String? = null
    private var shareMediaTargetUrl: String? = null

    /**
     * These are passed to Share. onSuccess and onCancel are wrappers built in setShareContent that
     * dismiss first, while onError is the caller's function as given and does not dismiss.
     */
    private var onSuccess: ((String) -> Unit)? = null
    private var onError: ((String, Throwable) -> Unit)? = null
    private var onCancel: ((String) -> Unit)? = null

    /**
     * Holds the elapsedRealtime of the last tap on any of the six buttons, shared by all of them.
     * It starts at 0, so the first tap passes once uptime exceeds the interval.
     */
    private var clickTimeMillis = 0L //防快速点击

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate rather than later.
        setStyle(STYLE_NO_TITLE, R.style.BaseDialog_Bottom)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requestFeature must come before content is set on the window, and onCreateView runs
        // before the dialog receives this view.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(true)
        return inflater.inflate(R.layout.dialog_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The buttons are gathered here only to attach the same throttled listener. onClick later
        // finds each button again by id to tell them apart.
        val views = arrayOf(
            requireView().findViewById<AppCompatButton>(R.id.btn_share_wechat),
            requireView().findViewById<AppCompatButton>(R.id.btn_share_wechat_circle),
            requireView().findViewById<AppCompatButton>(R.id.btn_share_qq),
            requireView().findViewById<AppCompatButton>(R.id.btn_share_qq_zone),
            requireView().findViewById<AppCompatButton>(R.id.btn_share_weibo),
            requireView().findViewById<AppCompatButton>(R.id.btn_cancel)
        )
        views.indices.forEach {
            // A tap runs onClick only if more than MIN_CLICK_INTERVAL ms passed since the previous
            // tap. clickTimeMillis is updated even when a tap is dropped, so taps at 0, 400 and
            // 800 ms run only the first, because each later tap is 400 ms after the one before.
            views[it].setOnClickListener { view ->
                SystemClock.elapsedRealtime().let { nowMillis ->
                    if (nowMillis - clickTimeMillis > MIN_CLICK_INTERVAL) {
                        onClick(view)
                    }
                    clickTimeMillis = nowMillis
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs after super.onStart(), when the dialog is showing. The attributes object is
        // edited and assigned back so the window applies the new values.
        dialog?.window?.let { window ->
            window.attributes = window.attributes.also { attributes ->
                attributes.dimAmount = DIALOG_DIM
                // Full width, content height, pinned to the bottom. With the transparent
                // background set below, only the layout's own drawing shows.
                attributes.width = MATCH_PARENT
                attributes.height = WRAP_CONTENT
                attributes.gravity = Gravity.BOTTOM
            }
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Matches the tapped view against each button by id. Each platform button stores its code in
     * sharePlatform and then calls share(); cancel only dismisses. A view matching none of them
     * does nothing.
     */
    override fun onClick(v: View?) {
        when {
            v == requireView().findViewById<AppCompatButton>(R.id.btn_share_wechat) -> {
                sharePlatform = 2001
                share()
            }
            v == requireView().findViewById<AppCompatButton>(R.id.btn_share_wechat_circle) -> {
                sharePlatform = 2002
                share()
            }
            v == requireView().findViewById<AppCompatButton>(R.id.btn_share_qq) -> {
                sharePlatform = 2003
                share()
            }
            v == requireView().findViewById<AppCompatButton>(R.id.btn_share_qq_zone) -> {
                sharePlatform = 2004
                share()
            }
            v == requireView().findViewById<AppCompatButton>(R.id.btn_share_weibo) -> {
                sharePlatform = 2005
                share()
            }
            v == requireView().findViewById<AppCompatButton>(R.id.btn_cancel) -> {
                dismiss()
            }
        }
    }

    /**
     * Only a FragmentActivity is handled; any other Activity is ignored without error. An existing
     * fragment under TAG is removed in the same transaction that adds this one, so at most one
     * dialog is attached through this method. commitAllowingStateLoss lets the commit go through
     * after the activity's state is saved, though the change may then be lost on restore.
     */
    fun show(activity: Activity) {
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.apply {
                val dialogFragment = findFragmentByTag(TAG)
                beginTransaction().let { d ->
                    dialogFragment?.let {
                        d.remove(it)
                    }
                    d.add(this@ShareDialog, TAG)
                    d.commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * The public setters differ only in the type code and which payload fields they pass. One must
     * be called before the user taps a platform, since share() reads the stored fields at tap
     * time.
     */
    fun setShareText(
        shareText: String?,
        onSuccess: ((String) -> Unit)?,
        onError: ((String, Throwable) -> Unit)?,
        onCancel: ((String) -> Unit)?
    ) {
        setShareContent(
            type = 1001,
            shareText = shareText,
            successCallback = onSuccess,
            onError = onError,
            cancelCallback = onCancel
        )
    }

    fun setShareImage(
        shareText: String?,
        shareImage: Any,
        onSuccess: ((String) -> Unit)?,
        onError: ((String, Throwable) -> Unit)?,
        onCancel: ((String) -> Unit)?
    ) {
        setShareContent(
            type = 1002,
            shareText = shareText,
            shareImage = shareImage,
            successCallback = onSuccess,
            onError = onError,
            cancelCallback = onCancel
        )
    }

    fun setShareWeb(
        shareText: String?,
        shareMediaUrl: String,
        shareMediaTitle: String?,
        shareMediaThumb: Any?,
        shareMediaDescription: String?,
        onSuccess: ((String) -> Unit)?,
        onError: ((String, Throwable) -> Unit)?,
        onCancel: ((String) -> Unit)?
    ) {
        setShareContent(
            type = 1003,
            shareText = shareText,
            shareMediaUrl = shareMediaUrl,
            shareMediaTitle = shareMediaTitle,
            shareMediaThumb = shareMediaThumb,
            shareMediaDescription = shareMediaDescription,
            successCallback = onSuccess,
            onError = onError,
            cancelCallback = onCancel
        )
    }

    fun setShareVideo(
        shareText: String?,
        shareMediaUrl: String,
        shareMediaTitle: String?,
        shareMediaThumb: Any?,
        shareMediaDescription: String?,
        onSuccess: ((String) -> Unit)?,
        onError: ((String, Throwable) -> Unit)?,
        onCancel: ((String) -> Unit)?
    ) {
        setShareContent(
            type = 1004,
            shareText = shareText,
            shareMediaUrl = shareMediaUrl,
            shareMediaTitle = shareMediaTitle,
            shareMediaThumb = shareMediaThumb,
            shareMediaDescription = shareMediaDescription,
            successCallback = onSuccess,
            onError = onError,
            cancelCallback = onCancel
        )
    }

    fun setShareMusic(
        shareText: String?,
        shareMediaUrl: String,
        shareMediaTitle: String?,
        shareMediaThumb: Any?,
        shareMediaDescription: String?,
        shareMediaTargetUrl: String?,
        onSuccess: ((String) -> Unit)?,
        onError: ((String, Throwable) -> Unit)?,
        onCancel: ((String) -> Unit)?
    ) {
        setShareContent(
            type = 1005,
            shareText = shareText,
            shareMediaUrl = shareMediaUrl,
            shareMediaTitle = shareMediaTitle,
            shareMediaThumb = shareMediaThumb,
            shareMediaDescription = shareMediaDescription,
            shareMediaTargetUrl = shareMediaTargetUrl,
            successCallback = onSuccess,
            onError = onError,
            cancelCallback = onCancel
        )
    }

    /**
     * Replaces the whole content state in one step. Parameters left at their null defaults clear
     * fields from any earlier call, so calling setShareImage after setShareWeb leaves no URL
     * behind.
     */
    private fun setShareContent(
        @Share.ShareType type: Int,
        shareText: String?,
        shareImage: Any? = null,
        shareMediaUrl: String? = null,
        shareMediaTitle: String? = null,
        shareMediaThumb: Any? = null,
        shareMediaDescription: String? = null,
        shareMediaTargetUrl: String? = null,
        successCallback: ((String) -> Unit)?,
        onError: ((String, Throwable) -> Unit)?,
        cancelCallback: ((String) -> Unit)?
    ) {
        this.shareType = type
        this.shareText = shareText
        this.shareImage = shareImage
        this.shareMediaUrl = shareMediaUrl
        this.shareMediaTitle = shareMediaTitle
        this.shareMediaThumb = shareMediaThumb
        this.shareMediaDescription = shareMediaDescription
        this.shareMediaTargetUrl = shareMediaTargetUrl
        // Wrapped so the dialog closes before the caller hears of the result. A null caller
        // callback still dismisses.
        onSuccess = {
            dismiss()
            successCallback?.invoke(it)
        }
        // Stored unwrapped, so an error leaves the dialog open.
        this@ShareDialog.onError = onError
        onCancel = {
            dismiss()
            cancelCallback?.invoke(it)
        }
    }

    /**
     * Dispatches on shareType to the matching Share call, passing the stored payload and the
     * current sharePlatform. For types 1002 to 1005, a null image or URL skips the call entirely,
     * so no callback fires and the dialog stays open. A null Share from getShare() has the same
     * effect, and an unknown type code does nothing.
     */
    private fun share() {
        when (shareType) {
            1001 -> {
                getShare()?.shareText(activity, sharePlatform, shareText, onSuccess, onError, onCancel)
            }
            1002 -> {
                shareImage?.let {
                    getShare()?.shareImage(activity, sharePlatform, shareText, it, onSuccess, onError, onCancel)
                }
            }
            1003 -> {
                shareMediaUrl?.let {
                    getShare()?.shareWeb(
                        activity,
                        sharePlatform,
                        shareText,
                        it,
                        shareMediaTitle,
                        shareMediaThumb,
                        shareMediaDescription,
                        onSuccess,
                        onError,
                        onCancel
                    )
                }
            }
            1004 -> {
                shareMediaUrl?.let {
                    getShare()?.shareVideo(
                        activity, sharePlatform,
                        shareText, it, shareMediaTitle, shareMediaThumb, shareMediaDescription, onSuccess, onError, onCancel
                    )
                }
            }
            1005 -> {
                shareMediaUrl?.let {
                    getShare()?.shareMusic(
                        activity, sharePlatform,
                        shareText, it, shareMediaTitle, shareMediaThumb, shareMediaDescription, shareMediaTargetUrl, onSuccess, onError, onCancel
                    )
                }
            }
            else -> {
            }
        }
    }

    /**
     * Reads the Share placed in the arguments by newInstance. A dialog made with the plain
     * constructor has no arguments and gets null here.
     */
    private fun getShare(): Share? {
        return arguments?.getParcelable(KEY_SHARE)
    }

    companion object {
        /**
         * Window dim behind the dialog, on the dimAmount scale from 0 for none to 1 for fully
         * dark.
         */
        private const val DIALOG_DIM = 0.5f
        /**
         * Fragment tag that show() uses to find and replace an earlier instance.
         */
        private val TAG = ShareDialog::class.java.name
        private const val KEY_SHARE = "KEY_SHARE"

        //禁止点击按钮的最小时间间隔（毫秒）
        private const val MIN_CLICK_INTERVAL: Long = 500

        /**
         * Builds the dialog by putting the Share into the arguments Bundle. Arguments are kept by
         * the fragment across recreation, unlike the content and callbacks that the setters store
         * later in plain fields.
         */
        fun newInstance(share: Share): ShareDialog {
            val fragment = ShareDialog()
            val args = Bundle()
            args.putParcelable(KEY_SHARE, share)
            fragment.arguments = args
            return fragment
        }
    }
}

/** The support library's Fragment has no requireView(); this gives the view it returns from onCreateView. */
private fun Fragment.requireView(): View =
    view ?: throw IllegalStateException("Fragment $this has no view")
