/*
 * Shows a notice after a voice diary fails to send. Its confirm button finishes
 * VoiceDiarySendFailActivity through the app's ActivityManager, broadcasts a stop-record action
 * with success set to "true", then closes the dialog. showTsDialog builds the dialog before
 * calling initView, which needs the static dialog already set.
 */
package com.sylario.app.huhumjb.dialog.diary;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.activity.diary.VoiceDiarySendFailActivity;

public class VoiceDiarySendFailDialog {

    private Context context;
    /**
     * Static, shared by all instances; each showTsDialog overwrites it.
     */
    public static Dialog dialog;

    private TextView text_ok;

    public VoiceDiarySendFailDialog(Context context){
        this.context = context;
    }

    public void showTsDialog(){
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.voice_diary_send_fail_dialog_layout);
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

        text_ok = (TextView) dialog.findViewById(R.id.text_ok);
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished first, then listeners are told via broadcast, then the
                // dialog closes.
                ActivityManager.getAppManager().finishActivity(VoiceDiarySendFailActivity.class);
                sendMyBroadcast("true");
                dismiss();
            }
        });
    }
    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * The flag travels as a String extra, so receivers must read "success" as a string, not a
     * boolean.
     */
    private void sendMyBroadcast(String success){
        Intent intent=new Intent();
        intent.setAction("com.sylario.app.widget.view.voice.diary.stop.my.record");
        intent.putExtra("success", success);
        EtxgsApp.context.sendBroadcast(intent);
    }
}
