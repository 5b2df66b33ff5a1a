/*
 * Shows a dialog that sends the user to this app's store page. Tapping its button reports a rate
 * update through HuHuPayModel, opens the market listing for the package, then closes the dialog.
 * showTsDialog builds the dialog and calls initView, which looks its views up in it. The dialog is
 * held in a static field shared by all instances.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.HuHuPayModel;

public class CommentDialog {

    private Context context;

    /**
     * Static, so showTsDialog on any instance replaces the reference, and dismiss() on any
     * instance closes whichever dialog was shown last.
     */
    public static Dialog dialog;

    private TextView toComment;


    public CommentDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_comment_layout);

        try {
            initView();

            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }

        } catch (Exception ex) {
            L.e(ex.getMessage());
        }

    }

    public void initView() {
        toComment = dialog.findViewById(R.id.to_comment);

        toComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HuHuPayModel huHuPayModel = new HuHuPayModel(context);
                // The rate update is sent with empty callbacks, so its result or failure is
                // ignored and the store page opens regardless.
                huHuPayModel.updateRate(new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                    }

                    @Override
                    public void onException(String exception) {
                    }
                });

                try {
                    Uri uri = Uri
                            .parse("market://details?id="
                                    + context
                                    .getPackageName());
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW, uri);
                    // NEW_TASK is needed because context may not be an Activity; starting an
                    // activity from a non-Activity context without this flag throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, "您的手机没有安装Android应用市场",
                            Toast.LENGTH_SHORT).show();
                    L.e(e.getMessage());
                }
                dialog.dismiss();
            }
        });
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }
}
