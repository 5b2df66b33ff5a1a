/*
 * Shows an image dialog for a pushed message, sized from the ratio it is given, and removes the
 * cached "JPush" entry whenever the dialog closes. showTsDialog builds, sizes, loads and shows the
 * dialog in one pass, then wires the close button and the dismiss listener. The static dialog and
 * the static close method let other code close it without holding an instance.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylario.app.EtxgsApp;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.L;

public class JPushDialog {
    public Context context;
    public ImageView jpush_img, jpush_close;
    public static Dialog dialog;

    public JPushDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog(String imgUrl, String show_ratio) {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_jpush);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        int width = context.getResources().getDimensionPixelSize(R.dimen.x400);
        // show_ratio must parse as a float, or this throws before the dialog is shown; with 0.9, a
        // 400 px width gives a 444 px height.
        int height = (int) (width / Float.valueOf(show_ratio));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        jpush_img = (ImageView) dialog.findViewById(R.id.jpush_img);
        jpush_img.setLayoutParams(params);
        jpush_img.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().loadImage(imgUrl, jpush_img);
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        jpush_close = (ImageView) dialog.findViewById(R.id.jpush_close);
        jpush_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cancel also ends in a dismiss, so the cache entry is removed on this path too.
                dialog.cancel();
            }
        });
        // Fires on every close path: back key, outside tap, close button, and the close and
        // dismiss methods.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                L.i("删除激光推送");
                EtxgsApp.cache.remove("JPush");
            }
        });
    }

    public static void close(){
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
