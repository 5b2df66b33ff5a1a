/*
 * Reads the running app's label, version name and version code through the shared Context from
 * ContextUtil. Both version getters go through the private packageInfo lookup. That lookup queries
 * the PackageManager afresh on each access and yields null on any exception, so callers get "0"
 * instead of a failure.
 */
package com.sylario.app.common.utils

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

import kotlin.jvm.JvmStatic

object AppUtil {

    /**
     * Resolved on first use, so ContextUtil.init must run before any getter. If it has not run,
     * the exception escapes and lazy retries on the next access.
     */
    private val context by lazy {
        ContextUtil.getContext()
    }

    /**
     * 获取应用的名称
     *
     * @return String 文本
     */
    @JvmStatic
    val appName: String
        get() {
            try {
                val packageManager = context.packageManager
                val applicationInfo = context.applicationInfo
                return applicationInfo.loadLabel(packageManager).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                return ""
            }

        }

    /**
     * 获取应用的版本名称
     *
     * @return 版本名称
     */
    @JvmStatic
    val versionName: String
        get() {
            val packageInfo = packageInfo
            return packageInfo?.versionName ?: "0"
        }

    /**
     * 获取应用的版本号码
     *
     * @return 版本号码
     */
    @JvmStatic
    val versionCode: String
        get() {
            val packageInfo = packageInfo ?: return "0"
            // From API 28 the Long code, which also carries the major part, is read; older devices
            // only have the Int versionCode.
            if (Build.VERSION.SDK_INT >= 28) {
                return packageInfo.longVersionCode.toString()
            } else {
                return packageInfo.versionCode.toString()
            }
        }

    /**
     * 包相关信息
     *
     * @return 获取失败时为 null
     */
    private val packageInfo: PackageInfo?
        get() {
            var packageInfo: PackageInfo? = null
            try {
                val packageManager = context.packageManager
                packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            } catch (e: Exception) {
                //no use
            }

            return packageInfo
        }
}
