/*
 * Confirms a finished recording. OK uploads the file whose path the session holds under
 * "audio_path". When the upload completes, it posts the reply and then broadcasts the file_url
 * action with reply_id and alert_image read from the session. Cancel only closes the dialog. The
 * dialog closes as soon as the upload is started, so the chained callbacks run after it is gone.
 */
package com.sylario.app.huhumjb.dialog.record;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.EggModel;

import java.io.File;

public class SoundRecordSubmitDialog {

    private Context context;

    private TextView text_ok, text_cancel,text_content;

    public static Dialog dialog;

    public SoundRecordSubmitDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_sound_record_layout);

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

        text_content = (TextView) dialog.findViewById(R.id.text_content);
        // When the session's "has_audio" value is "1", the prompt changes to ask whether to
        // overwrite the existing answer.
        if(SessionUtil.getValueString("has_audio").equals("1")){
            text_content.setText("已回答，是否覆盖原有回答");
        }
        text_ok = (TextView) dialog.findViewById(R.id.text_ok);
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The file name passed to the upload is the last segment of the stored path.
                File file = new File(SessionUtil.getValueString("audio_path"));
                String fileName = file.getName();
                final EggModel eggModel = new EggModel(context);

                // The reply is posted only after the upload completes. An upload failure shows a
                // toast and nothing follows it. A reply failure is ignored, so no broadcast is
                // sent.
                eggModel.uploadAudio(file, fileName, new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent testEvent) {

//                        上传录音文件后回答问题
                        new EggModel(context).postAudioReply(new AppPostListener() {
                            @Override
                            public void onCompletion(TestEvent testEvent) {
//                                发送广播
                                sendBroadCast();
                            }

                            @Override
                            public void onException(String error) {

                            }
                        });


                    }

                    @Override
                    public void onException(String error) {
                        Toast.makeText(context, "录音上传失败", Toast.LENGTH_SHORT).show();
                    }

                });

                // Runs at once, without waiting for the upload callbacks.
                dismiss();
            }
        });
        text_cancel = (TextView) dialog.findViewById(R.id.text_cancel);
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }


    /**
     *@描述: 发送带 reply_id 与 alert_image 的广播
     */
    private void sendBroadCast(){
        // reply_id and alert_image are read from the session when the reply completes, not when OK
        // was tapped.
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.record.file_url.broadcast");
        intent.putExtra("reply_id", SessionUtil.getValueString("reply_id"));
        intent.putExtra("alert_image", SessionUtil.getValueString("alert_image"));
        context.sendBroadcast(intent);
    }


}
