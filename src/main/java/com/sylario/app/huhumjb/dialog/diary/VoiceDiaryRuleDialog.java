/*
 * Shows a cancelable dialog with a rule text passed to the constructor; it closes from a close
 * icon, a tap outside, or back. showTsDialog creates the dialog and then calls initView, which
 * fills in the text and wires the icon to dismiss.
 */
package com.sylario.app.huhumjb.dialog.diary;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;

public class VoiceDiaryRuleDialog {

    private Context context;
    /**
     * Static, so each showTsDialog replaces the shared reference and dismiss acts on the most
     * recently created dialog.
     */
    public static Dialog dialog;

    private ImageView img_close;
    private TextView text_content;

    String content = "";

    public VoiceDiaryRuleDialog(Context context,String content){
        this.context = context;
        this.content = content;
    }

    public void showTsDialog(){
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.voice_diary_rule_dialog_layout);
        // If a view lookup fails, the error is logged and nothing is shown.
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
        text_content = (TextView) dialog.findViewById(R.id.text_content);
        text_content.setText(content);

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
