/*
 * Shows a dialog whose button opens the download address from SessionUtil in a viewer app, records
 * the click through ClickActionUtils and closes the dialog. The dialog is static and shared by
 * every instance.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;

public class DownloadAppDialog {
    private Context context;

    public static Dialog dialog;

    private TextView text_btn;

    public DownloadAppDialog(Context context) {
        // The context argument is ignored and the last activity from ActivityManager is used
        // instead. The dialog therefore attaches to that activity's window, and that activity must
        // not be null when showTsDialog runs.
        this.context = ActivityManager.getAppManager().getLastActivity();
    }

    public void showTsDialog() {

        dialog = new Dialog(context, R.style.MyDialog1);
        // 设置它的ContentView
        dialog.setContentView(R.layout.dialog_download_app);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        text_btn = dialog.findViewById(R.id.text_btn);

        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(SessionUtil.getDownloadUrl());
                // No FLAG_ACTIVITY_NEW_TASK is added; context here is the activity taken from
                // ActivityManager.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                // The click is recorded under a fixed key after the viewer has been started.
                ClickActionUtils.clickAction("etxgsbfy_tishi");
                dismiss();
            }
        });

        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }

        } catch (Exception ex) {
            L.e(ex.getMessage());
        }

    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }
}
