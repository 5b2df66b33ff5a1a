/*
 * Builds and starts system intents: the app's details page in settings, the Settings app, the
 * gallery picker, a camera capture into a file, and APK installation. Camera and gallery results
 * come back to the activity's onActivityResult under request codes 1 and 2. File Uris for the
 * camera and for installation are obtained from FileProvider7.
 */
package com.sylario.app.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.support.v4.content.ContextCompat

import java.io.File

object IntentUtil {

    private const val PACKAGE_URL_SCHEME = "package:"

    /**
     * Request code that onActivityResult receives for a camera capture; a gallery pick uses 2.
     */
    private const val REQUEST_CODE_CAMERA = 1

    private const val REQUEST_CODE_PHOTO = 2

    /**
     * @param context 上下文
     */
    @JvmStatic
    fun openPermission(context: Context) {
        // A package: Uri for this app makes settings open on this app's details page, where its
        // permissions can be changed.
        val packageURI = Uri.parse(PACKAGE_URL_SCHEME + context.packageName)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
        ContextCompat.startActivity(context, intent, null)
    }

    /**
     * @param context 上下文
     */
    @JvmStatic
    fun openSetting(context: Context) {
        // Targets the Settings app's main activity by explicit component; startActivity throws
        // ActivityNotFoundException on a device without that component.
        val packageName = "com.android.settings"
        val className = packageName + ".Settings"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setClassName(packageName, className)
        ContextCompat.startActivity(context, intent, null)
    }

    /**
     * @param photoAbsolutePath 照片在内存中的地址
     */
    private fun Activity.openCamera(photoAbsolutePath: String) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // createFile replaces any non-empty file at the path with an empty one; if that fails, no
        // camera is started.
        val photoDirectory = FileUtil.createFile(photoAbsolutePath)
        if (photoDirectory != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(this, photoDirectory))
            startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA)
        }
    }

    @JvmStatic
    fun choosePhoto(activity: Activity) {
        val intent = Intent()
        intent.action = Intent.ACTION_PICK
        // Picks only from external images; the Uri of the chosen image comes back in the result
        // data.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activity.startActivityForResult(intent, REQUEST_CODE_PHOTO)
    }

    /**
     * 跳转到安装APK应用程序的意图
     * @param context  上下文
     * @param filePath APK文件路径
     */
    @JvmStatic
    fun getInstallApkIntent(context: Context, filePath: String): Intent? {
        // Returns null when the APK is missing or empty, because isFileExist needs a non-empty
        // regular file.
        if (!FileUtil.isFileExist(filePath)) {
            return null
        }
        val file = File(filePath)
        var intent = Intent(Intent.ACTION_VIEW)
        intent = FileProvider7.setIntentDataAndType(context, intent, "application/vnd.android.package-archive", file)
        // NEW_TASK lets this intent start from a context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * @param context  上下文
     * @param filePath APK文件路径
     */
    @JvmStatic
    fun installApk(context: Context, filePath: String) {
        val installIntent = getInstallApkIntent(context, filePath)
        if (installIntent != null) {
            context.startActivity(installIntent)
        }
    }
}
