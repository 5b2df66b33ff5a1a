/*
 * Starts file downloads through RxDownload4 once storage permission is granted, saving into the SD
 * card download directory and reporting to an optional IDownloadCallback. startDownload builds a
 * Task and its TaskManager, subscribes a status listener, and then checks the current status once
 * to start, report or finish the download. A Completed status counts as finished only when the
 * task's file also exists; otherwise the task is deleted and started again. Finished .apk files go
 * to the installer. The nested DownloadNotificationCreator builds status notifications, keeping
 * one builder per status.
 */
package com.sylario.app.common.framework.downloader

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat

import com.sylario.app.common.R
import com.sylario.app.common.utils.IntentUtil
import com.sylario.app.common.utils.L
import com.sylario.app.common.utils.PermissionUtil
import com.sylario.app.common.utils.SdCardUtil
import com.sylario.app.common.utils.ToastUtil

import java.io.File

import zlc.season.rxdownload4.manager.Completed
import zlc.season.rxdownload4.manager.Deleted
import zlc.season.rxdownload4.manager.Downloading
import zlc.season.rxdownload4.manager.EmptyNotification
import zlc.season.rxdownload4.manager.Failed
import zlc.season.rxdownload4.manager.Normal
import zlc.season.rxdownload4.manager.NotificationCreator
import zlc.season.rxdownload4.manager.Paused
import zlc.season.rxdownload4.manager.Pending
import zlc.season.rxdownload4.manager.Started
import zlc.season.rxdownload4.manager.Status
import zlc.season.rxdownload4.manager.TaskManager
import zlc.season.rxdownload4.manager.currentStatus
import zlc.season.rxdownload4.manager.delete
import zlc.season.rxdownload4.manager.dispose
import zlc.season.rxdownload4.manager.file
import zlc.season.rxdownload4.manager.manager
import zlc.season.rxdownload4.manager.start
import zlc.season.rxdownload4.manager.subscribe
import zlc.season.rxdownload4.recorder.RoomRecorder
import zlc.season.rxdownload4.recorder.RxDownloadRecorder
import zlc.season.rxdownload4.task.Task

object Downloader {
    @JvmStatic
    fun download(
        context: Context,
        url: String,
        fileName: String? = null,
        showNotification: Boolean = true,
        downloadCallback: IDownloadCallback? = null
    ) {
        // startDownload runs only from onGranted, so without the permission nothing is downloaded
        // and the callback is never called.
        PermissionUtil.requestStoragePermission(object :
            PermissionUtil.PermissionCallback() {
            override fun onGranted() {
                startDownload(url, fileName, showNotification, context, downloadCallback)
            }
        })
    }

    private fun startDownload(
        url: String,
        fileName: String?,
        showNotification: Boolean,
        context: Context,
        downloadCallback: IDownloadCallback?
    ) {
        L.e("url = $url")
        // A null fileName is passed on as an empty saveName.
        val task = Task(
            url = url,
            saveName = fileName ?: "",
            savePath = SdCardUtil.instance.downloadDirPath
        )
        // With showNotification false, EmptyNotification is used in place of
        // DownloadNotificationCreator.
        val manager = task.manager(
            notificationCreator = if (showNotification) DownloadNotificationCreator(context) else EmptyNotification,
            recorder = RoomRecorder()
        )
        // tag is declared before subscribe so the listener can dispose its own subscription; it
        // stays null until subscribe returns.
        var tag: Any? = null
        tag = manager.subscribe { status ->
            when {
                // All four statuses reset the callback through init, but only Failed also disposes
                // the listener, so no later status reaches the callback after a failure.
                status is Normal || status is Failed || status is Paused || status is Deleted -> {
                    // 初始化
                    downloadCallback?.init()
                    if (status is Failed) tag?.let { manager.dispose(it) }
                }
                status is Started || status is Downloading || status is Pending -> {
                    downloadCallback?.onDownload(
                        status.progress.percent(),
                        status.progress.downloadSize,
                        status.progress.totalSize
                    )
                }
                // A Completed status alone is not trusted: isDownloadComplete also requires the
                // file on disk. If the file is missing, the task is deleted and restarted, and the
                // listener stays subscribed to report the new run.
                status is Completed -> {
                    if (isDownloadComplete(url)) {
                        // 下载完成
                        tag?.let { manager.dispose(it) }
                        downloadComplete(manager, context)
                        downloadCallback?.onComplete(manager.file())
                    } else {
                        // 删除重下
                        manager.delete()
                        manager.start()
                    }
                }
            }
        }

        // Reading the status once after subscribing handles a task that is already running or
        // finished right away, instead of waiting for its next status change.
        val status = manager.currentStatus()
        when {
            status is Normal || status is Failed || status is Paused || status is Deleted -> {
                // 开始下载
                manager.start()
                downloadCallback?.init()
            }
            // A task already in progress is not restarted; the user gets a toast and the callback
            // gets the current progress once, with later updates coming through the listener.
            status is Started || status is Downloading || status is Pending -> {
                // 正在下载
                ToastUtil.toast(R.string.file_downloading_toast)
                downloadCallback?.onDownload(
                    status.progress.percent(),
                    status.progress.downloadSize,
                    status.progress.totalSize
                )
            }
            // This mirrors the listener's Completed branch, so an already finished download is
            // installed and reported at once, and a finished task with a missing file is
            // downloaded again.
            status is Completed -> {
                if (isDownloadComplete(url)) {
                    // 下载完成
                    tag?.let { manager.dispose(it) }
                    downloadComplete(manager, context)
                    downloadCallback?.onComplete(manager.file())
                } else {
                    // 删除重下
                    manager.delete()
                    manager.start()
                }
            }
        }
    }

    /**
     * Acts only on paths ending in .apk: an existing file is handed to the installer, and a
     * missing one is deleted and restarted. Other file types are left alone.
     */
    fun downloadComplete(taskManager: TaskManager, context: Context) {
        val file = taskManager.file()
        val filePath = file.absolutePath
        if (filePath.endsWith(".apk")) {
            if (file.exists()) {
                IntentUtil.installApk(context, filePath)
            } else {
                taskManager.apply {
                    delete()
                    start()
                }
            }
        }
    }

    @JvmStatic
    fun isDownloadComplete(url: String): Boolean {
        // The Task is built from the url alone, and the manager uses default arguments.
        val manager = Task(url).manager()
        val status = manager.currentStatus()
        val file = manager.file()
        // Both conditions must hold; for example, a Completed task whose file was removed returns
        // false.
        return status is Completed && file.exists()
    }

    @JvmStatic
    fun stopAll() {
        RxDownloadRecorder.stopAll()
    }

    /**
     * Builds the notification shown for each task status. create can be called many times, and
     * each call reuses a cached builder for that status.
     */
    class DownloadNotificationCreator(
        private val context: Context
    ) : NotificationCreator {
        private val notificationManager by lazy {
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        /**
         * Keyed by status; the text, icon and tap action are fixed when a builder is first made,
         * and only the progress is updated afterwards.
         */
        private val builderMap = mutableMapOf<Status, NotificationCompat.Builder>()

        override fun create(task: Task, status: Status): Notification {
            return getCacheBuilder(task, status).build()
        }

        private fun getCacheBuilder(task: Task, status: Status): NotificationCompat.Builder {
            val builder = builderMap[status] ?: run {
                // Each known status gets its own text and icon; any other status gets empty text
                // and the download icon.
                val (text, icon) = when {
                    status is Started -> {
                        context.getString(R.string.notification_start_download) to R.drawable.ic_download
                    }
                    status is Downloading -> {
                        context.getString(R.string.notification_downloading) to R.drawable.ic_download
                    }
                    status is Paused -> {
                        context.getString(R.string.notification_pause_download) to R.drawable.ic_pause
                    }
                    status is Failed -> {
                        context.getString(R.string.notification_download_fail) to R.drawable.ic_pause
                    }
                    status is Completed -> {
                        context.getString(R.string.notification_download_complete) to R.drawable.ic_completed
                    }
                    else -> "" to R.drawable.ic_download
                }

                NotificationCompat.Builder(context, CHANNEL_ID).apply {
                    setContentTitle(task.taskName)
                    setContentText(text)
                    setSmallIcon(icon)
                    // A single zero vibration pattern and a null sound keep repeated progress
                    // updates silent.
                    setVibrate(longArrayOf(0L))
                    setSound(null)
                    setDefaults(8)
                    // Only the Completed notification gets a tap action, which opens the install
                    // intent for savePath/saveName. If getInstallApkIntent returns null, tapping
                    // does nothing.
                    if (status is Completed) {
                        val file = File(task.savePath, task.saveName)
                        val intent = IntentUtil.getInstallApkIntent(context, file.absolutePath)
                        if (intent != null) {
                            setContentIntent(
                                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                            )
                        }
                    }
                }.also {
                    builderMap[status] = it
                }
            }
            // Progress is set on every call, whether or not the builder came from the cache. The
            // byte counts are converted with toInt, and isChunked is passed as the indeterminate
            // flag.
            builder.setProgress(
                status.progress.totalSize.toInt(),
                status.progress.downloadSize.toInt(),
                status.progress.isChunked
            )
            return builder
        }

        /**
         * The channel is created only on Android 8.0 and later, with low importance and no
         * vibration, lights or sound to match the builder settings.
         */
        override fun init(task: Task) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
                channel.description = CHANNEL_DESC
                channel.enableVibration(false)
                channel.enableLights(false)
                channel.vibrationPattern = longArrayOf(0)
                channel.setSound(null, null)
                notificationManager.createNotificationChannel(channel)
            }
        }

        companion object {
            private const val CHANNEL_ID = "mswb_notification_channel_id"
            private const val CHANNEL_NAME = "mswb_notification_channel_name"
            private const val CHANNEL_DESC = "mswb_notification_channel_desc"
        }
    }
}
