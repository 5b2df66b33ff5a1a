/*
 * Shows a centred dialog whose button opens PayStoryActivity and then closes. The given cate map
 * is handed to that activity through Data rather than through Intent extras. The dialog is static,
 * so dismiss() on any instance closes the latest one.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylario.app.base.Bean.Data;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.activity.PayStoryActivity;

import java.util.HashMap;

public class DownloadNeedPayDialog {
    private Context context;

    public static Dialog dialog;

    private TextView text_btn;

    public DownloadNeedPayDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog(final HashMap<String, Object> cate) {

        dialog = new Dialog(context, R.style.MyDialog1);
        // 设置它的ContentView
        dialog.setContentView(R.layout.dialog_download_need_pay);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        // -2 is WRAP_CONTENT for both sides, so the window sizes to its content; setAttributes
        // below applies these params to the window.
        attributes.width = -2;
        attributes.height = -2;

        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(attributes);

        text_btn = dialog.findViewById(R.id.text_btn);

        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the intent and the launch use the last activity from ActivityManager, not
                // the dialog's own context.
                Intent intent = new Intent(ActivityManager.getAppManager().getLastActivity(), PayStoryActivity.class);
                // The map is stored under "PayStoryActivity-cate" before startActivity, so it is
                // already in place when the new activity is created.
                Data.putData("PayStoryActivity-cate", cate);
                ActivityManager.getAppManager().getLastActivity().startActivity(intent);
                dismiss();
            }
        });

        // Exceptions from show() are not caught here and reach the caller.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }
}
