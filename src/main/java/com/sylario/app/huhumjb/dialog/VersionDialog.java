/*
 * Shows an update prompt built from a data map and, when its image is tapped, downloads the APK
 * with progress in a system notification, then launches installation. The dialog appears only
 * after the picture named by "image" has been fetched. The tap asks for storage permission, checks
 * the network, and on mobile data asks for confirmation first. initNotification sets up the
 * manager and builder that down() and its callbacks update, so it must be called before down().
 */
package com.sylario.app.huhumjb.dialog;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.BaseFlie;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.framework.imageloader.IImageLoader;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.common.utils.IntentUtil;
import com.sylario.app.common.utils.ManifestUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.module.main.MainActivity;
import com.sylario.app.widget.L;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VersionDialog {
    private Context context;
    /**
     * Static, so each showTsDialog replaces it and dismiss() on any instance closes the most
     * recent dialog.
     */
    public static Dialog dialog;
    private ImageView img_title, img_close;
    private TextView text_content;
    private Notification notification;
    /**
     * Paired with the tag "music" on every notify and cancel, so each update replaces the same
     * notification.
     */
    private static final int NOTIFICATION_ID = 1024;
    private NotificationManager notifyManager;
    private NotificationCompat.Builder builder;
    private RelativeLayout layout_item;
    public VersionDialog(Context context) {
        this.context = context;
    }

    /**
     * When isCloseable is false, back and outside touches do not close the dialog, the close icon
     * is hidden, and on WiFi the dialog stays open during the download.
     */
    public void showTsDialog(HashMap<String, Object> data, boolean isCloseable) {
        if(isCloseable){
            dialog = new Dialog(context, R.style.MyDialog1);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

        }else{
            dialog = new Dialog(context, R.style.MyDialog2);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Returning false leaves key handling to the dialog, which is non-cancelable
                    // here, so back does not close it.
                    return false;
                }
            });

        }

        dialog.setContentView(R.layout.dialog_huhu);

        // Throws NullPointerException if the map has no "image" entry; the value is used as the
        // picture URL.
        String url = data.get("image").toString();
        // Nothing is shown until this download succeeds; on failure the dialog is built but never
        // displayed.
        ImageLoader.getInstance().download(url, new IImageLoader.DownloadCallback() {
            @Override
            public void downloadSuccess(String bitmapPath) {
                Bitmap b = BitmapFactory.decodeFile(bitmapPath);
                try {
                    // If show() throws, the error is only logged and the setup below still runs.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
                int width =  context.getResources().getDimensionPixelSize(R.dimen.x400);
                // Height is width divided by show_ratio: if the dimension resolves to 400 px and
                // show_ratio is 0.8, the image is 400 by 500. A ratio of 0 gives an infinite float
                // that the int cast turns into Integer.MAX_VALUE, and a non-numeric value throws
                // NumberFormatException.
                float ratio = Float.valueOf(data.get("show_ratio").toString());
                int height = (int) (width/ratio);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,height);
                img_title =  dialog.findViewById(R.id.img_title);
                img_title.setLayoutParams(layoutParams);
                img_title.setImageBitmap(b);
                img_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Everything below runs only after write permission for external storage
                        // is granted.
                        Acp.getInstance(context).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                // -1：无网络，0：移动网络，1：WiFi
                                if (NetUtils.getNetWorkState(context) == -1) {
                                    T.showShort(context, EtxgsApp.NetWorkStateNo);
                                    dialog.dismiss();
                                } else {
                                    if (NetUtils.getNetWorkState(context) == 0) {
                                        // On mobile data the download waits for the user's
                                        // confirmation; the confirmation dialog is kept in a
                                        // static BaseActivity field.
                                        BaseActivity.selectWhiteDialog = new SelectWhiteDialog(context, new SelectWhiteDialog.SelectDialogWhiteDialogListener() {
                                            @Override
                                            public void onClick(int which) {
                                                //which=1为确定
                                                Object object = data.get("url");
                                                // If the map has no "url" entry, confirming does
                                                // nothing.
                                                if (which == 1&& object != null) {
                                                    String downloadURL = object.toString();
                                                    String channel = ManifestUtil.getChannel();
                                                    if ("".equals(channel)) {
                                                        L.i("=========渠道" + downloadURL);
                                                    } else {
                                                        // Inserts the channel before the extension by
                                                        // dropping the last four characters: with channel
                                                        // "c1", "app.apk" becomes "app_c1.apk". This relies
                                                        // on a four-character suffix such as ".apk", and a
                                                        // URL shorter than four characters throws.
                                                        downloadURL = downloadURL.substring(0, downloadURL.length() - 4) + "_" + channel + ".apk";
                                                        L.i("=========渠道" + downloadURL);
                                                    }
                                                    T.showShort(context, "下载中，稍后将为您安装");
                                                    // This branch closes the prompt even when
                                                    // isCloseable is false, unlike the WiFi branch
                                                    // below.
                                                    dialog.dismiss();
                                                    initNotification();
                                                    down(downloadURL);
                                                }
                                            }
                                        });
                                        BaseActivity.selectWhiteDialog.showTsDialog("当前为移动流量，是否继续下载？", "下载");
                                    }
                                    if (NetUtils.getNetWorkState(context) == 1) {

                                        Object object = data.get("url");
                                        String downloadURL = url;
                                        if (object != null) {
                                            downloadURL = object.toString();
                                            String channel = ManifestUtil.getChannel();
                                            if ("".equals(channel)) {
                                                L.i("=========渠道" + downloadURL);
                                            } else {
                                                downloadURL = downloadURL.substring(0, downloadURL.length() - 4) + "_" + channel + ".apk";
                                                L.i("=========渠道" + downloadURL);
                                            }
                                        }
                                        T.showShort(context, "下载中，稍后将为您安装");
                                        if (isCloseable) {
                                            dialog.dismiss();
                                        }
                                        initNotification();
                                        down(downloadURL);

                                    }
                                }


                            }

                            @Override
                            public void onDenied(List<String> permissions) {

                            }
                        });
                    }
                });
                img_close =  dialog.findViewById(R.id.img_close);
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                if (isCloseable){
                    img_close.setVisibility(View.VISIBLE);
                }else{
                    img_close.setVisibility(View.GONE);
                }

            }

            @Override
            public void downloadFailure() {

            }
        });

    }
    /**
     * Tapping the notification brings MainActivity's launcher task forward. FLAG_UPDATE_CURRENT
     * reuses an existing pending intent with request code 0 and replaces its extras.
     */
    public  void initNotification(){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(context, MainActivity.class));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starts as an ongoing notification with an empty bar out of 100, so the user cannot swipe
        // it away while the download runs.
        builder = new NotificationCompat.Builder(context)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("下载")
                .setContentText("正在下载")
                .setAutoCancel(true)
                .setOngoing(true)
                .setProgress(100, 0, false);
        notification = builder.build();
        // FLAG_AUTO_CANCEL is set on the built flags as well as through setAutoCancel, so a tap on
        // the notification removes it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notifyManager.notify("music", NOTIFICATION_ID, notification);
    }
    /**
     * Saves into a fixed file name under the directory from BaseFlie.getHuhuFilePath(), and the
     * callbacks below drive the notification created by initNotification.
     */
    public void down(String url1) {
        RequestParams params = new RequestParams(url1);
        params.setAutoRename(true);
        params.setSaveFilePath(BaseFlie.getInstance().getHuhuFilePath()+"/huhu_app_v4.apk");
        L.i("进入下载................" + url1);
        x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File arg0) {
                L.i("完成");
                //安装应用
                IntentUtil.installApk(ActivityManager.getAppManager().getLastActivity(),arg0.getAbsolutePath());
                builder.setContentTitle("下载");
                builder.setContentText("下载成功");
                builder.setOngoing(false);
                builder.setProgress(0, 0, false);
                notification = builder.build();
                notifyManager.notify("music", NOTIFICATION_ID, notification);
            }

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                L.i("下载失败");
                // A failed download removes the progress notification entirely, leaving only the
                // log line.
                notifyManager.cancel("music", NOTIFICATION_ID);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                L.i("开始下载................" + url1);
            }

            @Override
            public void onLoading(long arg0, long arg1, boolean arg2) {
                // xUtils reports total size first and current size second, which map onto max and
                // progress: total 20,000,000 with current 5,000,000 draws a quarter-full bar. The
                // int casts overflow for files larger than Integer.MAX_VALUE bytes.
                L.i("arg0=" + arg0 + "   arg1=" + arg1);
                builder.setProgress((int) arg0,(int) arg1,false);
                notification = builder.build();
                notifyManager.notify("music", NOTIFICATION_ID, notification);
            }
        });
    }
    public void  dismiss( ){

        if (dialog != null) {
            dialog.dismiss();

        }



    }

}
