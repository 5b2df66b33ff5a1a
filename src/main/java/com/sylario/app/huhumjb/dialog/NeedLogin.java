/*
 * Shows a centered login prompt without sound. showTsDialog reports the given advertisement key to
 * StatisticsModel, then builds and shows a wrap-content dialog with zero decor padding. Its login
 * button opens WXLoginActivity from the ActivityManager's last activity, then closes the dialog.
 * The dialog lives in a static field, so a later showTsDialog replaces the one dismiss closes.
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
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.activity.WXLoginActivity;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;

public class NeedLogin {
    private Context context;
    public static Dialog dialog;
    private TextView text_login;

    public NeedLogin(Context context) {
        this.context = context;
    }

    public void showTsDialog(String advertisement_key) {
        // Reported on every showTsDialog call, before the dialog is built; no listener is passed.
        new StatisticsModel(context).postAdvertisement(advertisement_key, "", null);
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_need_login);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The window is centered and wraps its content with no decor padding, so only the layout's
        // own size shows.
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(wl);
        text_login = (TextView) dialog.findViewById(R.id.text_login);
        text_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityManager.getAppManager().getLastActivity(), WXLoginActivity.class);
                ActivityManager.getAppManager().getLastActivity().startActivity(intent);
                // The dialog closes only after the login activity has been started.
                dismiss();
            }
        });
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
