/*
 * Shows a cancelable dialog for reporting one voice diary entry, where the user types a reason and
 * submits it. The constructor stores the context and diary id. showTsDialog builds the Dialog
 * first, then calls initView, which reads the static dialog to find its views. A text watcher
 * keeps textNum and the counter label in step with the input. The confirm button uses textNum to
 * choose between an empty warning, a submit through VoiceDiaryModel, or a length warning. A
 * successful submit sends a broadcast through the application context and shows a toast.
 */
package com.sylario.app.huhumjb.dialog.diary;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.VoiceDiaryModel;

public class VoiceDiaryReportDialog {

    private Context context;
    /**
     * Static, so it holds the dialog from the latest showTsDialog call of any instance, and
     * dismiss on any instance closes that one.
     */
    public static Dialog dialog;

    private TextView text_number,text_cancel,text_ok;
    private EditText edit_content;
    /**
     * Character count of the input as of the last afterTextChanged call; it starts at 0, so
     * confirming before typing hits the empty-content warning.
     */
    private int textNum = 0;
    private String diary_id;

    public VoiceDiaryReportDialog(Context context,String diary_id){
        this.context = context;
        this.diary_id = diary_id;
    }

    public void showTsDialog(){
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.voice_diary_report_dialog_layout);
        // Errors while wiring views, such as a view id missing from the layout, are logged and the
        // dialog is not shown.
        try {
            initView();
            if(dialog != null && !dialog.isShowing()){
                dialog.show();
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }

    }

    public void initView(){
        text_number = (TextView) dialog.findViewById(R.id.text_number);
        edit_content = (EditText) dialog.findViewById(R.id.edit_content);
        edit_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                        // Counts the UTF-16 chars of the whole text, so typing five characters
                        // makes the label read "5/20".
                        textNum = s.toString().length();
                        text_number.setText(textNum + "/" + "20");
                }catch (Exception e){
                    L.e(e.getMessage());
                }


            }
        });

        text_cancel = (TextView) dialog.findViewById(R.id.text_cancel);
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        text_ok = (TextView) dialog.findViewById(R.id.text_ok);
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(textNum <= 0){
                    T.showLong(context,"举报内容不能为空！");
                } else if(textNum > 0 && textNum <= 20){
                    VoiceDiaryModel voiceDiaryModel = new VoiceDiaryModel(context);
                    voiceDiaryModel.addReport(diary_id, edit_content.getText().toString(), new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent event) {
                            // Uses the play action with an empty url and id once the server
                            // reports success.
                            sendBroadcast("","");
                            T.showLong(context,"举报成功");
                        }
                        @Override
                        public void onException(String msg) {
                        }
                    });
                    // Closes right after the request starts, without waiting for the reply; the
                    // callbacks still use the stored context afterwards.
                    dismiss();
                }else if(textNum >= 20){
                    T.showLong(context,"不能超过20字");
                }
            }
        });
    }

    private void sendBroadcast(String url, String id){
        Intent intent=new Intent();
        intent.setAction("com.sylario.app.widget.view.voice.diary.play");
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        // Sent through the application-wide context rather than the dialog's own context.
        EtxgsApp.context.sendBroadcast(intent);
    }
    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
