/*
 * Resolves app directory paths for screenshots, camera, crash logs, Glide, network cache, uploads,
 * compression and downloads. A lazily computed base directory prefers the external cache. It falls
 * back to the internal cache when external free space is at most 10 MiB or the folder does not
 * exist. Each path getter appends a subfolder name ending in '/' to that base. The instance
 * property builds a new object on every access, so each object computes its own base once, on
 * first use.
 */
package com.sylario.app.common.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.support.v4.os.EnvironmentCompat

import java.io.File

class SdCardUtil private constructor() {

    private val context: Context

    /**
     * 外部存储可用空间不足或目录不存在时使用内部缓存目录
     */
    private val baseDirPath by lazy {
        var tempDir = getExternalStoragePath(context)
        // MIN_AVAILABLE_SIZE is 10 * 1024 * 1024 = 10,485,760 bytes. Free space exactly equal to
        // that still selects internal storage because the test is <=. An unmounted card reports 0
        // bytes and also falls back.
        if (getAvailableDirectSize(Type.EXTERNAL) <= SdCardUtil.MIN_AVAILABLE_SIZE || !FileUtil.isFolderExist(tempDir)) {
            tempDir = getInternalStoragePath(context)
        }
        tempDir
    }

    init {
        context = ContextUtil.getContext()
    }

    val screenshotDir: String
        get() = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + SdCardUtil.SEP + SdCardUtil.NAME_SCREENSHOT
        } else baseDirPath + SdCardUtil.NAME_SCREENSHOT

    val cameraDirPath: String
        get() = baseDirPath + SdCardUtil.NAME_CAMERA

    val crashDirPath: String
        get() = baseDirPath + SdCardUtil.NAME_CRASH

    val glideDirPath: String
        get() = baseDirPath + SdCardUtil.NAME_GLIDE

    val netCacheDirPath: String
        get() = baseDirPath + SdCardUtil.NAME_NET_CACHE

    val uploadRecordDirPath: String
        get() = baseDirPath + SdCardUtil.NAME_UPLOAD_RECORD

    val compressDirPath: String
        get() = baseDirPath + SdCardUtil.NAME_COMPRESS

    val downloadDirPath: String
        get() = baseDirPath + SdCardUtil.NAME_DOWNLOAD

    /**
     * This is nested under the download folder, giving <base>download/apk/.
     */
    val apkDirPath: String
        get() = downloadDirPath + SdCardUtil.NAME_APK

    private fun getExternalStoragePath(context: Context): String {
        val externalCacheDir = context.externalCacheDir
        if (externalCacheDir != null) {
            // The trailing separator lets the NAME_* constants, which end in '/', be appended
            // directly.
            return externalCacheDir.absolutePath + SEP
        } else {
            // When the platform reports no external cache dir, this builds <external
            // storage>/Android/data/<package name>/cache/ by hand.
            val path = Environment.getExternalStorageDirectory().toString() + SdCardUtil.SEP + "Android" + SdCardUtil.SEP + SdCardUtil.NAME_DATA + context.packageName + SdCardUtil.SEP + SdCardUtil.NAME_CACHE
            return path
        }
    }

    private fun getInternalStoragePath(context: Context): String {
        return context.cacheDir.absolutePath + SEP
    }

    private fun getAvailableDirectSize(type: Type): Long {
        when (type) {
            Type.EXTERNAL -> {
                val sdcardFile = Environment.getExternalStorageDirectory()
                val sdcardPath: String
                val state = EnvironmentCompat.getStorageState(sdcardFile)
                if (Environment.MEDIA_MOUNTED == state) {
                    sdcardPath = Environment.getExternalStorageDirectory().absolutePath
                    return getAvailableSize(sdcardPath)
                }
                return 0
            }
            Type.INTERNAL -> {
                val dataDir = Environment.getDataDirectory().absolutePath
                return getAvailableSize(dataDir)
            }
            else -> return getAvailableDirectSize(SdCardUtil.Type.EXTERNAL)
        }
    }

    private fun getAvailableSize(path: String): Long {
        val statFs = StatFs(path)
        val size: Long
        val count: Long
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            size = statFs.blockSizeLong
            count = statFs.availableBlocksLong
        } else {
            size = statFs.blockSize.toLong()
            count = statFs.availableBlocks.toLong()
        }
        // Free bytes = block size × available blocks, both as Long. For example, 4,096-byte blocks
        // × 2,560 free blocks = 10,485,760, which equals the threshold. API 18+ uses the Long
        // getters; older levels widen the int getters first.
        return size * count
    }

    private enum class Type {
        INTERNAL,
        EXTERNAL
    }

    companion object {

        private val SEP = File.separator
        private const val NAME_DATA = "data/"
        private const val NAME_CACHE = "cache/"
        private const val NAME_SCREENSHOT = "Screenshots/"
        private const val NAME_CAMERA = "camera/"
        private const val NAME_APK = "apk/"
        private const val NAME_COMPRESS = "compress/"
        private const val NAME_CRASH = "crash/"
        private const val NAME_GLIDE = "glide/"
        private const val NAME_UPLOAD_RECORD = "uploadRecord/"
        private const val NAME_DOWNLOAD = "download/"
        private const val NAME_NET_CACHE = "netCache/"

        private const val MIN_AVAILABLE_SIZE = 10 * 1024 * 1024

        @JvmStatic
        val instance: SdCardUtil
            get() = SdCardUtil()
    }

}
