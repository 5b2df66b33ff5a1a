/*
 * Shows a version-update dialog once its picture has been fetched; tapping the picture flips the
 * card to a progress face, downloads the APK and installs it. One dialog and one flip animation
 * are kept in static fields. show() reuses the dialog for the same context, and the close icon
 * clears both so the next show() rebuilds them. The flip runs as two chained animations, and only
 * the end of the second starts downloadApk, whose callbacks drive the progress bar and the install
 * button.
 */
package com.sylario.app.huhumjb.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.common.KotlinExtension;
import com.sylario.app.common.dialog.BaseDialog;
import com.sylario.app.common.framework.downloader.IDownloadCallback;
import com.sylario.app.common.framework.imageloader.IImageLoader;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.common.utils.IntentUtil;
import com.sylario.app.common.utils.PermissionUtil;
import com.sylario.app.common.widget.NumberProgressBar;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.animation.Rotate3dAnimation;
import com.sylario.app.huhumjb.utils.DownloadHelper;

import java.io.File;

/**
 * 版本更新dialog
 */
public class VersionUpdateDialog {
    private static BaseDialog sDialog;
    private static Rotate3dAnimation mAnimation;
    private static Context sContext;
    public static void show(Context context, String imageUrl, double ratio, String downloadUrl, String versionCode, boolean isForce) {
        ImageLoader.getInstance().download(imageUrl, new IImageLoader.DownloadCallback() {
            @Override
            public void downloadSuccess(String bitmapPath) {
                // The dialog is rebuilt only when none exists or the context differs. Otherwise
                // the cached dialog keeps the image, ratio, download URL and version it was built
                // with, and the new arguments go unused.
                if (sDialog == null || sContext != context) {
                    sDialog = createDialog(context, bitmapPath, ratio, downloadUrl, versionCode, isForce);
                    sContext = context;
                }
                sDialog.show();
            }
            // If the picture fails to download, no dialog is shown.
            @Override
            public void downloadFailure() {

            }
        });


    }
    private static BaseDialog createDialog(Context context, String bitmapPath, double ratio, String downloadUrl, String versionCode, boolean isForce) {
        int dialogWidth = KotlinExtension.dp2Px(260);
        BaseDialog.Builder builder = new BaseDialog.Builder(context)
                .setView(R.layout.dialog_version_update)
                .setCancelable(false)
                .setWidthPx(dialogWidth)
                .addViewOnClick(R.id.iv_close, view -> {
                    // Nulling both statics makes the next show() build a fresh dialog and lets a
                    // new flip start without hitting the running-animation guard.
                    if (sDialog != null) {
                        sDialog.dismissDialog();
                    }
                    sDialog = null;
                    mAnimation = null;
                });
        // Looked up on the builder before build() and carried through the flip into the download
        // step.
        View container = builder.findViewById(R.id.fl_container);
        View contentLayout = builder.findViewById(R.id.iv_content);
        View progressLayout = builder.findViewById(R.id.rl_progress);
        // The flip starts only after storage permission is granted; this callback handles only
        // onGranted.
        builder.addViewOnClick(R.id.iv_content, view -> PermissionUtil.requestStoragePermission(new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                start3dRotate(container, contentLayout, progressLayout, downloadUrl, versionCode);
            }
        }));
        showImage(bitmapPath, ratio, dialogWidth, builder);
        setShowOrHideClose(isForce, builder);
        return builder.build();
    }

    private static void setShowOrHideClose(boolean isForce, BaseDialog.Builder builder) {
        View ivClose = builder.findViewById(R.id.iv_close);
        // A forced update hides the close icon, the only control wired here that dismisses the
        // dialog.
        ivClose.setVisibility(isForce ? View.GONE : View.VISIBLE);
    }
    private static void start3dRotate(final View container, final View contentLayout, final View progressLayout, final String downloadUrl, final String versionCode) {
        // Size and version text are refreshed on every tap, even when the guard below returns
        // early.
        changeSize(contentLayout, progressLayout);
        initProgressLayout(progressLayout, versionCode);

        // Keeps a second flip from starting on top of one that is still running.
        if (mAnimation != null && mAnimation.hasStarted() && !mAnimation.hasEnded()) {
            return;
        }
        mAnimation = create3dRotateAnimation(container, contentLayout, progressLayout, downloadUrl, versionCode);
        container.startAnimation(mAnimation);
    }

    private static void changeSize(View contentLayout, View progressLayout) {
        ViewGroup.LayoutParams layoutParams = progressLayout.getLayoutParams();
        // Copies the picture's laid-out size onto the progress face so both sides of the flip
        // match. Before the picture has been laid out, these values are 0.
        layoutParams.width = contentLayout.getWidth();
        layoutParams.height = contentLayout.getHeight();
    }

    private static void initProgressLayout(View progressLayout, String versionCode) {
        Context context = progressLayout.getContext();
        TextView tvApkInfo = progressLayout.findViewById(R.id.tv_apk_info);
        tvApkInfo.setText(context.getString(R.string.download_apk_info, context.getString(R.string.app_name), versionCode));
    }
    private static Rotate3dAnimation create3dRotateAnimation(final View container, final View contentLayout, final View progressLayout, final String downloadUrl, final String versionCode) {
        Context context = container.getContext();
        // The pivot is the container's centre, measured when the tap happens.
        int centerX = container.getWidth() / 2;
        int centerY = container.getHeight() / 2;
        Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(context, 360, 270, centerX, centerY, 700, true);
        // Each half lasts 300 ms, so the download starts about 600 ms after the tap; fill-after
        // keeps each half's end state.
        rotate3dAnimation.setDuration(300);
        rotate3dAnimation.setFillAfter(true);
        rotate3dAnimation.setInterpolator(new AccelerateInterpolator());
        rotate3dAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is swapped only once the first half ends, so the picture stays
                // visible while it runs.
                contentLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);

                Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(context, 90, 0, centerX, centerY, 700, false);
                rotate3dAnimation.setDuration(300);
                rotate3dAnimation.setFillAfter(true);
                rotate3dAnimation.setInterpolator(new DecelerateInterpolator());
                rotate3dAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        downloadApk(context, progressLayout, downloadUrl, versionCode);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                container.startAnimation(rotate3dAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        return rotate3dAnimation;
    }

    private static void downloadApk(Context context, final View progressLayout, String downloadUrl, String versionCode) {
        String title = context.getString(R.string.download_new_version_app_name, versionCode);
        NumberProgressBar downloadProgressBar = progressLayout.findViewById(R.id.npb_download);
        Button btnInstall = progressLayout.findViewById(R.id.btn_install);
        // init resets the face, so a repeated download starts with the bar at 0 and no install
        // button or stale listener.
        DownloadHelper.download(context, downloadUrl, title, new IDownloadCallback() {
            @Override
            public void init() {
                btnInstall.setVisibility(View.GONE);
                btnInstall.setOnClickListener(null);
                downloadProgressBar.setVisibility(View.VISIBLE);
                downloadProgressBar.setProgress(0);
            }

            @Override
            public void onDownload(double progress, long completedSize, long totalSize) {
                // Fractional progress is truncated, so 42.7 shows as 42.
                downloadProgressBar.setProgress((int) progress);
            }

            @Override
            public void onComplete(File file) {
                // Installation starts at once, and the install button that replaces the bar lets
                // the user start it again with the same file.
                installApk(context, file);
                downloadProgressBar.setVisibility(View.GONE);
                btnInstall.setVisibility(View.VISIBLE);
                KotlinExtension.onClick(btnInstall, view -> installApk(context, file));
            }
        });
    }

    private static void installApk(Context context, File file) {
        IntentUtil.installApk(context, file.getAbsolutePath());
    }

    private static void showImage(String bitmapPath, double ratio, int dialogWidth, BaseDialog.Builder builder) {
        ImageView ivContent = (ImageView) builder.findViewById(R.id.iv_content);
        ViewGroup.LayoutParams layoutParams = ivContent.getLayoutParams();
        if (ratio > 0) {
            // Height is width divided by ratio: if dp2Px(260) yields 780 px and the ratio is 1.5,
            // the picture is 520 px tall. A ratio of 0 or below keeps the layout's own height.
            layoutParams.height = (int) (dialogWidth / ratio);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);
        ivContent.setImageBitmap(bitmap);
    }
}
