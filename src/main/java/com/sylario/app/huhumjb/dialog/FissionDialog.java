/*
 * Shows an image dialog at most once per session, with optional streamed audio. showTsDialog
 * builds the dialog in a static field, and show opens it only while the "fission_dialog" session
 * value is empty, setting it first. initView then starts "mp3_url" if present, sizes the image
 * from "show_ratio" and loads "image". Every close path goes through dismiss, which releases the
 * player before closing the dialog: image tap, close button, back key and outside tap.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylario.app.GoActivity;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.L;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

import java.io.IOException;
import java.util.HashMap;

public class FissionDialog {
    private Context context;
    private RoundedImageView img_title;
    private ImageView img_close;
    /**
     * Shared by all instances; a later showTsDialog replaces it.
     */
    public static Dialog dialog;
    /**
     * Created only when the map has a non-empty "mp3_url"; otherwise it stays null, which dismiss
     * checks for.
     */
    private MediaPlayer mediaPlayer;

    public FissionDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog(HashMap<String, Object> hashmap) {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Back key and outside taps cancel the dialog; sending them to dismiss makes them release
        // the player too.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                dismiss();
            }
        });
        dialog.setContentView(R.layout.dialog_fission);
        show(hashmap);
    }

    private void initView(HashMap<String, Object> hashmap) {
        // An absent or empty URL skips audio, and no player is created.
        if (hashmap.get("mp3_url") != null && !hashmap.get("mp3_url").toString().isEmpty()) {
            initPlayMusic(hashmap.get("mp3_url").toString());
        }
        int width = context.getResources().getDimensionPixelSize(R.dimen.x400);
        String show_ratio = "0.9";
        if (hashmap.get("show_ratio") != null)
            show_ratio = hashmap.get("show_ratio").toString();
        // With the 0.9 default, a 400 px width yields a 444 px height after truncation.
        int height = (int) (width / Float.valueOf(show_ratio));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        img_title = (RoundedImageView) dialog.findViewById(R.id.img_title);
        img_title.setLayoutParams(params);
        img_title.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
            String imgUrl = hashmap.get("image").toString();
            ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).loadImage(imgUrl, img_title);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is passed on unchanged; no routing keys are added here.
                GoActivity.startActivity(context, hashmap);
                dismiss();
            }
        });
        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void initPlayMusic(String url) {
        mediaPlayer = new MediaPlayer();
        try {
            // setDataSource can throw IOException. It is caught and printed, so the dialog still
            // shows, only without sound.
            mediaPlayer.setDataSource(url);
            // Preparation is asynchronous, so playback starts in onPrepared; closing the dialog
            // before then releases the player, so nothing plays.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // Uses the field, which is the same player that arrives as the parameter.
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void show(HashMap<String, Object> hashmap) {
        if (SessionUtil.getValueString("fission_dialog").isEmpty()) {
            // Set before showing, so the dialog is offered at most once per session even if
            // showing fails.
            SessionUtil.setValueString("fission_dialog", "show");
            try {
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                initView(hashmap);
            } catch (Exception e) {
                L.e(e.getMessage());
            }
            L.i("只弹一次的弹框");
        } else L.i("只弹一次的弹框，不再弹出");
    }

    public void dismiss() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
