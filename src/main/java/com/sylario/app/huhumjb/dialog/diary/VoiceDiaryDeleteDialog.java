/*
 * Asks for confirmation before deleting the voice diary whose id was given to the constructor.
 * Confirm sends delDiary through a VoiceDiaryModel built on EtxgsApp.context and dismisses
 * immediately. Only when the request completes are two broadcasts sent, each with empty url and id
 * extras. A failed delete is silently ignored, and the static dialog field is shared across
 * instances.
 */
package com.sylario.app.huhumjb.dialog.diary;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.VoiceDiaryModel;

/**
 * 删除录声日记
 */

public class VoiceDiaryDeleteDialog {

    private Context context;
    private String diary_id;
    public static Dialog dialog = null;

    private TextView text_cancel;
    private TextView text_ok;

    public VoiceDiaryDeleteDialog(Context context, String id) {
        this.context = context;
        this.diary_id = id;
    }

    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);//设置点击空白，弹窗消失
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.voice_diary_delete_dialog_layout);
        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }

    }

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
                // The model is built from EtxgsApp.context, and the dialog is dismissed before the
                // result arrives, so the callback never touches the dialog.
                new VoiceDiaryModel(EtxgsApp.context).delDiary(diary_id, new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        // Both play actions receive an empty url and id after a successful delete;
                        // nothing is sent when the delete fails.
                        sendMyBroadcast("", "");
                    }

                    @Override
                    public void onException(String message) {

                    }
                });
                dismiss();
            }
        });

    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Sends the same url and id extras twice, once per action string, so receivers registered for
     * either action are reached.
     */
    private void sendMyBroadcast(String url, String id) {
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.my.voice.diary.play");
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        EtxgsApp.context.sendBroadcast(intent);

        Intent intent1 = new Intent();
        intent1.setAction("com.sylario.app.widget.view.voice.diary.play");
        intent1.putExtra("url", url);
        intent1.putExtra("id", id);
        EtxgsApp.context.sendBroadcast(intent1);
    }
}
