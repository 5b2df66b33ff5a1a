/*
 * Shows a centered, wrap-content dialog that displays a gift code and a tip, with a button that
 * captures the dialog through VIPActivity.shotBitmap. A true result shows a success message and
 * closes the dialog; a false result shows a failure message and keeps it open. The dialog
 * reference is static, so every instance shares it, and dismiss() closes whichever dialog was
 * built last.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.VIPActivity;

public class VipGetGivtDialog {
    private Context context;
    private TextView text_btn;
    private TextView code;
    private TextView tip;
    public static Dialog dialog = null;

    public VipGetGivtDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog(String txt_code, String txt_tip) {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_vip_get_gift);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);//设置点击空白，弹窗消失

        // The window attributes are changed after setContentView and written back with
        // setAttributes. The decor view padding is cleared so that the wrap-content size follows
        // the layout alone.
        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        mParams.gravity = Gravity.CENTER;
        mParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(mParams);
        code = (TextView) dialog.findViewById(R.id.vip_get_gift_code);
        tip = (TextView) dialog.findViewById(R.id.vip_get_gift_code_tip);
        code.setText(txt_code);
        tip.setText(txt_tip);

        text_btn = (TextView) dialog.findViewById(R.id.text_btn);
        text_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog itself is passed to shotBitmap, so the capture covers the dialog's
                // content while it is still on screen.
                if (VIPActivity.shotBitmap(dialog)) {
                    T.show(context, "保存成功,请在手机文件管理下查看", 1);
                    dismiss();
                }else {
                    T.show(context, "保存失败,请手动截屏", 1);
                }
            }
        });
        // Any exception from show() is only logged, so a failure to show never reaches the caller.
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
