/*
 * Receives Downloader events: reset, progress as percent and byte counts, and the finished file.
 */
package com.sylario.app.common.framework.downloader

import java.io.File

interface IDownloadCallback {
    fun init()
    fun onDownload(percent: Double, downloadSize: Long, totalSize: Long)
    fun onComplete(file: File)
}
