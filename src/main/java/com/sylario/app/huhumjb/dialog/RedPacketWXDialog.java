/*
 * Shows a cancellable dialog with the wx_dialog_layout layout, whose one button calls
 * GoActivity.grantRedPacketWX and then closes the dialog. No window size or gravity is set, unlike
 * the other dialogs, so the defaults of the MyDialog1 style apply.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.GoActivity;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;

public class RedPacketWXDialog {
    private TextView wx_img_close;
    private Context context;
    public static Dialog dialog;

    public RedPacketWXDialog(Context context) {
        this.context = context;
    }


    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.wx_dialog_layout);
        // initView runs inside the try, so a failure to find or wire the button is logged and the
        // dialog is not shown.
        try {
            initView();
            if (null != dialog && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * Needs the dialog built by showTsDialog; if called before that, dialog is still null.
     */
    public void initView() {
        wx_img_close = (TextView) dialog.findViewById(R.id.wx_img_close);
        wx_img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grant call runs first and the dialog closes right after, within the same
                // click.
                GoActivity.grantRedPacketWX();
                dialog.dismiss();
            }
        });
    }

    public void dismiss() {
        if (null != dialog) dialog.dismiss();
    }
}
