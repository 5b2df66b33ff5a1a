/*
 * Reads string values from the application's manifest meta-data through PackageManager; channel
 * reads the UMENG_CHANNEL key.
 */
package com.sylario.app.common.utils

import android.content.pm.PackageManager

object ManifestUtil {

    /**
     * @param metaTag 配置字段
     */
    @JvmStatic
    fun getMetaData(metaTag: String): String {
        try {
            val context = ContextUtil.getContext()
            val metaData = context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            // Bundle.getString returns null for a missing key or a value that is not a string, and
            // that becomes an empty string.
            return metaData.getString(metaTag) ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * @return 获取 AndroidManifest.xml 中的 UMENG_CHANNEL 字段
     */
    @JvmStatic
    val channel: String
        get() = getMetaData("UMENG_CHANNEL")
}
