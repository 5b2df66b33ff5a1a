/*
 * Shows a centered, wrap-content dialog whose button tries to save a capture of the dialog through
 * VIPActivity.shotBitmap. On success it posts a "save_qr_code" statistic, shows a toast and
 * closes. On failure it shows a toast and stays open, so the user can take a screenshot by hand.
 * There is no once-per-session check: each showTsDialog call builds and shows a fresh dialog.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.VIPActivity;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;

public class FocusPublicNumberDialog {
    private Context context;
    public static Dialog dialog;
    private TextView text_btn;

    public FocusPublicNumberDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_focus_public_number);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The window is centered and wraps its content with zero decor padding, so the dialog is
        // only as large as its layout.
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(wl);
        text_btn = (TextView) dialog.findViewById(R.id.text_btn);
        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic is posted and the dialog closed only when shotBitmap returns true.
                if (VIPActivity.shotBitmap(dialog)){
                    submitTag();
                    T.showShort(context,"保存成功");
                    dismiss();
                }else {
                    T.showShort(context,"保存失败,请手动截屏");
                }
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

    private void submitTag() {
        // Uses the application context rather than the dialog's; both callbacks are empty, so the
        // result of the post is ignored.
        StatisticsModel model = new StatisticsModel(EtxgsApp.context);
        model.postAdvertisement("save_qr_code", "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
            }

            @Override
            public void onException(String exception) {
            }
        });
    }
}
