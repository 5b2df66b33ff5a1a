/*
 * Builds a cancelable dialog whose single close view calls GoActivity.grantWX() before dismissing.
 * showTsDialog wires that view in initView before showing, and an exception from either step is
 * only logged. The dialog field is static and shared across instances, so dismiss() acts on the
 * most recently built dialog.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.GoActivity;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;

public class WXDialog {

    private Context context;
    public static Dialog dialog = null;

    private TextView wx_img_close;

    public WXDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);//设置点击空白，弹窗消失
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.wx_dialog_layout);
        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }

    }

    /**
     * Reads from the static dialog, so it must run after showTsDialog has set the content view;
     * called first, it would hit a null dialog and throw.
     */
    public void initView() {

        wx_img_close = (TextView) dialog.findViewById(R.id.wx_img_close);
        wx_img_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GoActivity.grantWX();
                dismiss();
            }
        });

    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
