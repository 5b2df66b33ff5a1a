/*
 * Shows a sign-in reward dialog from a data map: the main line reports give_score points, and an
 * optional second line reports extra_score and is hidden when that value is absent or "0". The
 * dialog is held in a static field, so each showTsDialog replaces it and dismiss() closes the
 * latest one.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;

import java.util.Map;

public class SignInDialog {
    private Context context;
    public static Dialog dialog;
    private TextView sign_in_add_score,sign_in_extra_score,sign_in_img_close;
    public SignInDialog(Context context) {
        this.context = context;
    }
    public void showTsDialog(Map<String,Object>data) {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_sign_in);

        // initView must run after setContentView, because its findViewById calls search that
        // content.
        initView(data);
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }
    public void initView(Map<String,Object>data){
        sign_in_add_score= dialog.findViewById(R.id.sign_in_add_score);
        sign_in_extra_score= dialog.findViewById(R.id.sign_in_extra_score);
        //异常捕获
        String extra = null;
        // A missing give_score throws before extra is read, so the extra line is hidden as well.
        // For example, give_score 5 with extra_score 2 shows both lines, while extra_score 0 shows
        // only the first.
        try {
            sign_in_add_score.setText("恭喜您获得"+data.get("give_score").toString()+"个积分");
            extra=data.get("extra_score").toString();
        }catch (Exception e){
            L.e(e.getMessage());
        }
        if(extra==null ||extra.equals("0")){
            sign_in_extra_score.setVisibility(View.GONE);
        }else{
            sign_in_extra_score.setText("(额外奖励"+extra+"积分)");
        }
        sign_in_img_close= dialog.findViewById(R.id.sign_in_img_close);
        sign_in_img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
    }
    public void  dismiss( ){

        if (dialog != null) {
            dialog.dismiss();

        }



    }
}
