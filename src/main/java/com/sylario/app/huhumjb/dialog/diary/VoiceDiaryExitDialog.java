/*
 * Confirms leaving voice diary recording. Cancel just dismisses, while confirm finishes
 * VoiceDiaryRecordActivity through ActivityManager and then dismisses. showTsDialog binds both
 * views in initView before showing and logs any exception instead of throwing it. Because the
 * dialog field is static, dismiss() closes the latest dialog built by any instance.
 */
package com.sylario.app.huhumjb.dialog.diary;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.activity.diary.VoiceDiaryRecordActivity;

/**
 * 确认退出声日记
 */

public class VoiceDiaryExitDialog {

    private Context context;
    public static Dialog dialog = null;

    private TextView text_cancel;
    private TextView text_ok;

    public VoiceDiaryExitDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);//设置点击空白，弹窗消失
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.voice_diary_exit_dialog_layout);
        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }

    }

    /**
     * Must run after setContentView, because it looks both views up in the static dialog.
     */
    public void initView() {

        text_cancel = (TextView) dialog.findViewById(R.id.text_cancel);
        text_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        text_ok = (TextView) dialog.findViewById(R.id.text_ok);
        text_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The recording activity is finished before dismiss(). An exception thrown here is
                // not caught, since the try block in showTsDialog covers only setup and not later
                // clicks.
                ActivityManager.getAppManager().finishActivity(VoiceDiaryRecordActivity.class);
                dismiss();
            }
        });

    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
