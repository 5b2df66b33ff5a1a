/*
 * Shows a centered, content-sized VIP notice for returning users. Its button calls dismiss(),
 * which closes the dialog and then sends the user on according to session data. The latest Dialog
 * lives in a static field that isShow() checks from anywhere.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.activity.LoginActivity;
import com.sylario.app.huhumjb.activity.SexAndAgeActivity;
import com.sylario.app.huhumjb.activity.WXLoginActivity;

/**
 * 老用户获得VIP提示弹窗
 */
public class OldUserVipDialog {
    public static Dialog dialog;
    private TextView text_btn;
    private Context context;

    public OldUserVipDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_old_user_vip);//这里设置成自己的布局
        dialog.setCancelable(true); //设置可以点击返回键取消
        // Outside taps are ignored. The back key cancels the Dialog itself, bypassing this class's
        // dismiss(), so no routing happens then.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams windowManager = dialog.getWindow().getAttributes();
        windowManager.gravity = Gravity.CENTER;
        windowManager.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowManager.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Decor padding is removed so the WRAP_CONTENT window matches the layout size.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(windowManager);
        text_btn = (TextView) dialog.findViewById(R.id.text_btn);
        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        try{
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }catch(Exception e){
            L.e(e.getMessage());
        }
    }

    /**
     * Looks only at the latest Dialog built by any instance.
     */
    public static boolean isShow(){
        if(dialog!=null && dialog.isShowing()){
            return true;
        }
        return false;
    }

    public void dismiss() {
        // Nothing is routed unless a dialog has been built.
        if (dialog != null) {
            dialog.dismiss();
            String age_id = SessionUtil.getSex_id();
            String birthday = SessionUtil.getBirthday();
            // A sex id of "0" or an empty birthday opens SexAndAgeActivity. Any other combination
            // finishes both LoginActivity and WXLoginActivity.
            if (age_id.equals("0") ||  birthday.equals("")) {
                Intent intent = new Intent(context, SexAndAgeActivity.class);
                context.startActivity(intent);
            }else{
                ActivityManager.getAppManager().finishActivity(LoginActivity.class);
                ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);
            }
        }
    }
}
