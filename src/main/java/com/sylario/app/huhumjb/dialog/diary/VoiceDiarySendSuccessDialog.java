/*
 * Shows a success notice after a voice diary is sent, closed by the close icon, a tap outside, or
 * back. showTsDialog creates the dialog, and initView wires the icon. The dialog is shown only if
 * that setup throws nothing.
 */
package com.sylario.app.huhumjb.dialog.diary;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;

public class VoiceDiarySendSuccessDialog {

    private Context context;
    /**
     * Static, so dismiss closes whichever instance most recently called showTsDialog.
     */
    public static Dialog dialog;

    private ImageView img_close;

    public VoiceDiarySendSuccessDialog(Context context){
        this.context = context;
    }

    public void showTsDialog(){
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.voice_diary_send_success_dialog_layout);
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

        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
