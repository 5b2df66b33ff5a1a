/*
 * Requests runtime permissions on the activity that AppManager reports as current, using
 * RxPermissions, and reports the outcome through PermissionCallback. requestPermission returns at
 * once when checkPermission passes. Otherwise each result from requestEach is sorted into a
 * granted, denied or never-ask list, and doOnComplete reads those lists to choose a callback, a
 * toast or a settings dialog. That dialog is kept in the shared permissionTipDialog field between
 * calls. transformPermissionChs supplies the display text for permission names.
 */
package com.sylario.app.common.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v4.content.PermissionChecker
import android.support.v7.app.AlertDialog
import com.sylario.app.common.AppManager
import com.sylario.app.common.KotlinExtension
import com.sylario.app.common.R
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable

object PermissionUtil {

    /**
     * 申请存储权限
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun requestStoragePermission(permissionCallback: PermissionCallback): Disposable? {
        return requestPermission(permissionCallback
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun requestCameraPermission(permissionCallback: PermissionCallback): Disposable? {
        // Camera access is requested together with the two storage permissions.
        return requestPermission(permissionCallback
                , Manifest.permission.CAMERA
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun requestPermission(permissionCallback: PermissionCallback, vararg permissions: String): Disposable? {
        // The activity is taken before the request starts, and the toast or dialog is later shown
        // on it.
        val activity = AppManager.getCurrentActivity()
        // When everything is already granted, onGranted runs synchronously and no Disposable is
        // returned.
        if (checkPermission(*permissions)) {
            permissionCallback.onGranted()
            return null
        }

        // If the current activity is not a FragmentActivity, null is returned and neither callback
        // runs.
        return getRxPermissions()?.let {
            // These arrays are replaced rather than changed in place. The subscribe lambda fills
            // them, and doOnComplete reads them once requestEach has emitted its last result.
            var grantPermissions = arrayOf<String>()
            var denyPermissions = arrayOf<String>()
            var neverAskPermissions = arrayOf<String>()

            it.requestEach(*permissions)
                    .doOnComplete {
                        // For the camera request, all three permissions must be granted before
                        // onGranted runs.
                        if (grantPermissions.size == permissions.size) {
                            //允许的和需要申请的权限的列表大小一致表示全部同意
                            permissionCallback.onGranted()
                        } else {
                            // Never-ask denials take precedence over ordinary ones. In that branch
                            // only the dialog appears and onDeny is not called.
                            if (neverAskPermissions.isNotEmpty()) {
                                //有不再提示的权限，跳转设置界面
                                showMissingPermissionDialog(activity, *neverAskPermissions)
                            } else {
                                //有被拒绝的权限
                                showDenyPermissionToast(activity, *denyPermissions)
                                permissionCallback.onDeny()
                            }
                        }
                    }.subscribe { permission ->
                        val permissionName = permission.name
                        // A grant goes to the first list. A denial that may still show a rationale
                        // can be asked for again. Any other denial is treated as never-ask.
                        when {
                            permission.granted -> grantPermissions = if (grantPermissions.contains(permissionName)) grantPermissions else grantPermissions + permissionName
                            permission.shouldShowRequestPermissionRationale -> denyPermissions = if (denyPermissions.contains(permissionName)) denyPermissions else denyPermissions + permissionName
                            else -> neverAskPermissions = if (neverAskPermissions.contains(permissionName)) neverAskPermissions else neverAskPermissions + permissionName
                        }
                    }
        }
    }

    private fun showDenyPermissionToast(activity: Activity, vararg denyPermissions: String) {
        if (denyPermissions.isEmpty()) {
            return
        }

        val tip = StringBuilder()

        // Each name is turned into display text, and text already in tip is skipped. Both storage
        // permissions map to the same text, so that text appears once.
        denyPermissions.asSequence()
                .map { transformPermissionChs(it) }
                .filterNot { tip.contains(it) }
                .forEach {
                    tip.append(it).append("、")
                }

        // Drops the trailing separator; if every name maps to "", tip stays empty.
        val message = activity.getString(R.string.deny_permission, tip.removeSuffix("、"))
        ToastUtil.toast(message)
    }

    @JvmStatic
    fun checkPermission(vararg permissions: String): Boolean {
        // Below API 23 the method returns true without checking anything.
        if (KotlinExtension.isSdkBelow(23)) {
            return true
        }

        val activity = AppManager.getCurrentActivity()
        // Returns false at the first permission that is not granted. An empty list passes.
        permissions.forEach {
            if (PermissionChecker.checkCallingOrSelfPermission(activity, it) != PermissionChecker.PERMISSION_GRANTED) {
                return false
            }
        }

        return true
    }

    private fun getRxPermissions(): RxPermissions? {
        val activity = AppManager.getCurrentActivity()
        // Each call creates a new RxPermissions bound to the current activity.
        if (activity is FragmentActivity) {
            return RxPermissions(activity)
        }

        return null
    }

    private fun showMissingPermissionDialog(context: Context, vararg neverAskPermissions: String) {
        if (neverAskPermissions.isEmpty()) {
            return
        }

        val tip = StringBuilder()
        neverAskPermissions.asSequence()
                .map { transformPermissionChs(it) }
                .filterNot { tip.contains(it) }
                .forEach {
                    // Entries are separated by newlines, and the trailing newline is kept in the
                    // message.
                    tip.append(it).append("\n")
                }

        val message = context.getString(R.string.never_ask_permission, tip.toString())
        // When the dialog is reused, show is called on it again with the updated message.
        getTipDialog(context, message).show()
    }

    private fun getTipDialog(context: Context, message: String): AlertDialog {
        // A single dialog is cached while it shows and only its message is replaced on reuse;
        // once dismissed it is dropped, so the next one is built on the current activity.
        var mPermissionTipDialog = permissionTipDialog
        if (mPermissionTipDialog == null) {
            // The Builder and the positive button both keep the context from the first build until
            // the dialog is dismissed.
            mPermissionTipDialog = AlertDialog.Builder(context)
                    .setTitle(R.string.tips)
                    .setMessage(message)
                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog?.dismiss()
                    }.setPositiveButton(R.string.open_permission) { _, _ ->
                        IntentUtil.openPermission(context)
                    }.setCancelable(false)
                    .create().apply {
                        setOnDismissListener { permissionTipDialog = null }
                        // the buttons only exist once the dialog is shown
                        setOnShowListener {
                            getButton(DialogInterface.BUTTON_POSITIVE)
                                    .setTextColor(ContextCompat.getColor(context, R.color.color_blue_dark))
                        }
                    }

            permissionTipDialog = mPermissionTipDialog
        } else {
            mPermissionTipDialog.setMessage(message)
        }

        return permissionTipDialog!!
    }

    /**
     * Shared by every call to getTipDialog.
     */
    private var permissionTipDialog: AlertDialog? = null

    /**
     * Only the two storage permissions have display text. Every other name, CAMERA included, falls
     * to the else branch.
     */
    internal fun transformPermissionChs(permissionName: String): String {
        return when (permissionName) {
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> "读写手机存储权限"
            Manifest.permission.READ_EXTERNAL_STORAGE -> "读写手机存储权限"
            else -> ""
        }
    }

    /**
     * onDeny does nothing by default, so callers need to implement only onGranted.
     */
    abstract class PermissionCallback {
        abstract fun onGranted()

        open fun onDeny() {

        }
    }
}
