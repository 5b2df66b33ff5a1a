/*
 * Shows a login prompt dialog over the last activity tracked by ActivityManager, reusing the video
 * unlock layout with only its single-button row visible. Tapping the row or its button starts
 * WXLoginActivity from that activity and closes the dialog, while the close icon only closes it.
 * The Dialog is kept in a static field, so dismiss applies to the most recently created one.
 */
package com.sylario.app.huhumjb.dialog.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.activity.WXLoginActivity;

public class VideoLoginDialog {
    public static Dialog dialog;
    private Context context;
    private LinearLayout ll_one_btn_layout;
    private TextView text_btn;
    private TextView text_description;
    private ImageView img_close;

    public VideoLoginDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog() {
        Activity sblActivity = ActivityManager.getAppManager().getLastActivity();

        dialog = new Dialog(
                sblActivity, R.style.MyDialog1);

        // Same layout as the unlock dialog. The views looked up below must exist in it, or the
        // setText call throws before the try block is reached.
        dialog.setContentView(R.layout.dialog_video_unlock_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        ll_one_btn_layout = (LinearLayout) dialog.findViewById(R.id.ll_one_btn_layout);
        text_btn = (TextView) dialog.findViewById(R.id.text_video_btn);
        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        text_description = (TextView) dialog.findViewById(R.id.text_description);
        text_description.setText("登录后才能收看哦~");

        try {
            initButton();

            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }

        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    private void initButton() {
        ll_one_btn_layout.setVisibility(View.VISIBLE);
        text_btn.setText("去登录");

        ll_one_btn_layout.setOnClickListener(v -> {
            gotoWXLoginActivity();
        });

        text_btn.setOnClickListener(v -> {
            gotoWXLoginActivity();
        });

        img_close.setOnClickListener(v-> {
            dismiss();
        });
    }

    /**
     * Both the intent and startActivity use the last tracked activity, so login opens on top of
     * whatever screen is current. The dialog is dismissed after the start call.
     */
    private void gotoWXLoginActivity () {
        Intent intent = new Intent(ActivityManager.getAppManager().getLastActivity(),
                WXLoginActivity.class);
        ActivityManager.getAppManager().getLastActivity().startActivity(intent);
        dismiss();
    }

    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
