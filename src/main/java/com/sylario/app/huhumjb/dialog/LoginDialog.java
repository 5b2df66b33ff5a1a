/*
 * Prompts the user to log in. showTsDialog plays a bundled sound, reports the given advertisement
 * key as a statistic, then shows a centered wrap-content dialog whose button opens
 * WXLoginActivity. Every close path goes through dismiss, which releases the sound player before
 * closing the dialog: the button, the back key and outside taps.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.activity.WXLoginActivity;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;

public class LoginDialog {
    private Context context;
    public static Dialog dialog;
    private TextView text_login;
    private MediaPlayer mediaPlayer;

    public LoginDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog(String advertisement_key) {
        // The sound starts before the dialog is built, so it plays even if showing fails.
        mediaPlayer = MediaPlayer.create(context, R.raw.music_login);
        mediaPlayer.start();
        //上报统计
        StatisticsModel model = new StatisticsModel(context);
        // The callbacks are empty, so the outcome of the report does not affect the dialog.
        model.postAdvertisement(advertisement_key, "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
            }

            @Override
            public void onException(String exception) {
            }
        });
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_login);
        dialog.setCancelable(true);
        // Sends cancellation to dismiss so the player is released on the back key and outside taps
        // as well.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(wl);
        text_login = (TextView) dialog.findViewById(R.id.text_login);
        text_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen is started from the ActivityManager's last activity, not from
                // the dialog's context.
                Intent intent = new Intent(ActivityManager.getAppManager().getLastActivity(), WXLoginActivity.class);
                ActivityManager.getAppManager().getLastActivity().startActivity(intent);
                dismiss();
            }
        });
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    public void dismiss() {
        // Requires showTsDialog to have run first, since mediaPlayer is only set there.
        mediaPlayer.release();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
