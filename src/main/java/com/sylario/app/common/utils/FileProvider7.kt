/*
 * Builds Uris for sharing files with other apps. It returns content Uris from FileProvider when
 * KotlinExtension.isSdkAbove(24) holds and file Uris otherwise. setIntentDataAndType puts that Uri
 * on an Intent and adds grant flags in the content case.
 */
package com.sylario.app.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.content.FileProvider

import com.sylario.app.common.KotlinExtension

import java.io.File

import kotlin.jvm.JvmStatic

object FileProvider7 {

    /**
     * 生成uri
     *
     * @param context
     * @param file
     * @return
     */
    @JvmStatic
    fun getUriForFile(context: Context, file: File): Uri {
        if (KotlinExtension.isSdkAbove(24)) {
            return getUriForFileAbove24(context, file)
        } else {
            return Uri.fromFile(file)
        }
    }

    private fun getUriForFileAbove24(context: Context, file: File): Uri {
        // FileProvider throws IllegalArgumentException if no provider with this authority is
        // declared or if the file lies outside its configured paths.
        val fileProviderAuthority = context.packageName + ".common.fileprovider"
        return FileProvider.getUriForFile(context, fileProviderAuthority, file)
    }

    @JvmStatic
    fun setIntentDataAndType(context: Context, intent: Intent, type: String, file: File): Intent {
        intent.setDataAndType(getUriForFile(context, file), type)
        // This is the same check as in getUriForFile, so grants are added exactly when a content
        // Uri was set.
        if (KotlinExtension.isSdkAbove(24)) {//android7.0使用FileProvider
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        return intent
    }
}
