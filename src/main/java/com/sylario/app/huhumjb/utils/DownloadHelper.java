/*
 * Downloads a file with xUtils into a given directory, or by default into the SD-card download
 * directory. It mirrors progress in one status-bar notification and forwards events to an
 * IDownloadCallback. onStarted creates the shared notification builder and channel, and onLoading
 * updates the progress bar and reports a percentage. onSuccess marks the notification done and
 * attaches an install intent for the file, while onError removes the notification. Because the
 * builder is a shared static, onLoading and onSuccess depend on onStarted having already run.
 */
package com.sylario.app.huhumjb.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.sylario.app.common.framework.downloader.IDownloadCallback;
import com.sylario.app.common.utils.IntentUtil;
import com.sylario.app.common.utils.L;
import com.sylario.app.common.utils.SdCardUtil;
import com.sylario.app.huhumjb.R;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadHelper {
    /**
     * A single fixed id, so every progress update, success and cancel acts on the same
     * notification.
     */
    private static final int    NOTIFICATION_ID           = 0x1000;
    private static final String CHANNEL_ID                = "download_notification_channel_id";
    private static final String CHANNEL_NAME              = "download_notification_channel_name";
    private static final String CHANNEL_DESC              = "download_notification_channel_desc";
    /**
     * Created by initNotification when a download starts; it is null before the first start and
     * replaced by each new download.
     */
    private static       NotificationCompat.Builder sNotificationBuilder;

    public static void download(final Context context, String url, String name, final IDownloadCallback downloadCallback) {
        download(context, url, name, SdCardUtil.getInstance().getDownloadDirPath(), downloadCallback);
    }

    public static void download(final Context context, String url, final String fileName, String dirPath,
                                final IDownloadCallback downloadCallback) {
        final File downloadFile = new File(dirPath, fileName);
        RequestParams params = new RequestParams(url);
        params.setAutoRename(true);
        params.setSaveFilePath(downloadFile.getAbsolutePath());
        L.e("\u8fdb\u5165\u4e0b\u8f7d................" + url);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File file) {
                L.e("\u5b8c\u6210");
                // The caller receives the File that xUtils reports, not the downloadFile built
                // from fileName.
                downloadCallback.onComplete(file);
                sNotificationBuilder.setContentText("\u4e0b\u8f7d\u6210\u529f");
                // A null intent from IntentUtil leaves the finished notification without a tap
                // action.
                Intent intent = IntentUtil.getInstallApkIntent(context, file.getAbsolutePath());
                if (intent != null) {
                    // FLAG_UPDATE_CURRENT reuses a matching PendingIntent with request code 0 and
                    // replaces its extras, so the newest downloaded path wins.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    sNotificationBuilder.setContentIntent(contentIntent);
                }
                Notification notification = sNotificationBuilder.build();
                DownloadHelper.notify(context, notification);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                L.e("\u4e0b\u8f7d\u5931\u8d25");
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // On failure, the notification is removed instead of showing an error, then init
                // is called on the callback, as onCancelled and onWaiting also do.
                notificationManager.cancel(NOTIFICATION_ID);
                downloadCallback.init();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                downloadCallback.init();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onWaiting() {
                downloadCallback.init();
            }

            @Override
            public void onStarted() {
                initNotification(context);
                // Reports zero progress right away so the caller can show the download as begun
                // before any bytes arrive.
                downloadCallback.onDownload(0, 0, 0);
            }

            @Override
            public void onLoading(long total, long current, boolean b) {
                // Fraction of bytes received; for example, 250 of 1000 gives 0.25, which is
                // reported to the callback as 25.0.
                double percent = current * 1.0 / total;
                L.e("\u4e0b\u8f7d\u4e2d percent = " + percent);
                // Byte counts are cast to int for the progress bar, so they are only exact while
                // below Integer.MAX_VALUE.
                sNotificationBuilder.setProgress((int) total, (int) current, false);
                Notification notification = sNotificationBuilder.build();
                DownloadHelper.notify(context, notification);
                downloadCallback.onDownload(100 * percent, current, total);
            }
        });
    }

    /**
     * Ongoing keeps the notification from being swiped away during the download; auto-cancel
     * removes it when tapped.
     */
    private static void initNotification(Context context) {
        // 给Builder对象设置属性
        sNotificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher) //这里是图标
                .setContentTitle(context.getString(R.string.app_name)) //这里是标题
                .setContentText("\u6b63\u5728\u4e0b\u8f7d") //下载中的提示文字
                .setAutoCancel(true)
                .setOngoing(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; this one is low importance with
        // vibration, lights and sound off, so frequent progress updates stay silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            notificationChannel.setDescription(CHANNEL_DESC);
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private static void notify(Context context, Notification notification) {
        // Posting under the same id replaces whichever progress or result notification is
        // currently shown.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
