/*
 * Shows the new-user sign-in reward dialog, fills its text from the integralItem map passed to
 * showTsDialog, and closes when the close view is clicked.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;

import java.util.Map;

/**
 * 新用户签到获得VIP弹窗
 */
public class NewUserSignInDialog {
    public static Dialog dialog;
    private TextView sign_in_img_close;
    private TextView sign_in_add_score;
    private Context context;
    private TextView sign_in_extra_score;

    public NewUserSignInDialog(Context context) {
        this.context = context;
    }

    /**
     * initView runs outside the try, so only failures from show() itself are logged.
     */
    public void showTsDialog(Map<String,Object> integralItem) {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);     //点击返回键可以取消Dialog
        dialog.setContentView(R.layout.dialog_sign_in);
        initView(integralItem);
        try{
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }catch(Exception e){
            L.e(e.getMessage());
        }
    }

    public void initView(Map<String,Object> integralItem) {
        sign_in_add_score = (TextView) dialog.findViewById(R.id.sign_in_add_score);

        sign_in_extra_score = (TextView) dialog.findViewById(R.id.sign_in_extra_score);
        // The extra-score line is hidden on every call.
        sign_in_extra_score.setVisibility(View.GONE);
        // A missing is_get_vip becomes an empty string. Because of toString, both a Boolean true
        // and the string true match.
        String isGetVip = integralItem.get("is_get_vip") == null ?"":integralItem.get("is_get_vip").toString();
        if(isGetVip.equals("true")) {
            try {
                // Example: is_get_vip true and vip_day 7 gives 恭喜您获得7天VIP. A null vip_day throws
                // and is only logged, leaving the layout's text.
                sign_in_add_score.setText("恭喜您获得" + integralItem.get("vip_day").toString() + "天VIP");
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }else {
            // Any other value hides the reward line.
            sign_in_add_score.setVisibility(View.GONE);
        }
        sign_in_img_close = (TextView) dialog.findViewById(R.id.sign_in_img_close);
        sign_in_img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    dialog.dismiss();
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
