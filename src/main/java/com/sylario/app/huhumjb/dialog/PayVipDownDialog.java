/*
 * Shows a centred, cancellable prompt with the dialog_down_vip_pay layout, whose one button opens
 * VIPActivity from the given context and closes the dialog. Unlike the sound-playing VIP prompt it
 * has no cancel handling, so dismiss only closes the dialog held in the static field shared by
 * every instance.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.VIPActivity;

public class PayVipDownDialog {

    private TextView text_login;
    private Context context;
    public static Dialog dialog;

    public PayVipDownDialog(Context context) {
        this.context = context;
    }


    public void showTsDialog() {

        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_down_vip_pay);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p1 = dialog.getWindow().getAttributes();
        p1.gravity = Gravity.CENTER;
        p1.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(p1);
        text_login = (TextView) dialog.findViewById(R.id.text_login);
        text_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VIPActivity.class);
                // startActivity is called on the context passed to the constructor, so that
                // context must be able to start activities.
                context.startActivity(intent);
                dismiss();
            }
        });

        try {
            // An exception while showing is logged, and the dialog stays hidden.
            if (null != dialog && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    public void dismiss() {
        if (null != dialog) dialog.dismiss();
    }
}
