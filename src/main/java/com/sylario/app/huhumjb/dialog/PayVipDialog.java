/*
 * Plays a purchase sound and shows a centred prompt whose button opens VIPActivity. showTsDialog
 * starts a MediaPlayer and builds the dialog. The button, a back press and an outside touch all go
 * through dismiss, which releases the player and may post an event to resume story playback. The
 * static dialog field holds the latest dialog across instances.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.VIPActivity;

import org.greenrobot.eventbus.EventBus;

public class PayVipDialog {

    private TextView text_login;
    private Context context;
    public static Dialog dialog;
    private MediaPlayer mediaPlayer;

    public PayVipDialog(Context context) {
        this.context = context;
    }


    public void showTsDialog() {

        // MediaPlayer.create returns a prepared player, so start can follow directly; the player
        // exists only from this point on.
        mediaPlayer = MediaPlayer.create(context, R.raw.music_buy);
        mediaPlayer.start(); // no need to call prepare(); create() does that for you

        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_vip_pay);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Without this listener, cancelling by back press or outside touch would close the dialog
        // without releasing the player or resuming the story, so it is routed to dismiss.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                dismiss();
            }
        });
        WindowManager.LayoutParams p1 = dialog.getWindow().getAttributes();
        p1.gravity = Gravity.CENTER;
        p1.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(p1);
        text_login = (TextView) dialog.findViewById(R.id.text_login);
        text_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VIPActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });

        try {
            if (null != dialog && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    public void dismiss() {
        // dismiss needs showTsDialog to have run first, because mediaPlayer is only created there.
        mediaPlayer.release();
        // When RESTART_STORY_PLAYER is set, a SERVICE_MUSIC_START event is posted and the flag is
        // swapped for SHOULD_RESTART_STORY_PLAYER. The restart is therefore requested once each
        // time the flag is set.
        if (EtxgsApp.RESTART_STORY_PLAYER) {
            EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));//重新播放听过的歌曲
            EtxgsApp.RESTART_STORY_PLAYER = false;
            EtxgsApp.SHOULD_RESTART_STORY_PLAYER = true;
        }
        if (null != dialog) dialog.dismiss();
    }
}
