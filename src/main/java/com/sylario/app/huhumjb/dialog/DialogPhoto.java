/*
 * Shows a bottom sheet with two choices and a close button, and reports the chosen one to a
 * DialogPhotoListener as type 1 or 2. The dialog is kept in an instance field so that dismiss()
 * can close it later.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;

public class DialogPhoto {
    private Context context;
    public Dialog dialog;

    public DialogPhoto(Context context) {
        this.context = context;
        L.i("bbbbbbbbbbbbbbbbbb");
    }

    public void showTsDialog(final DialogPhotoListener listener) {
        dialog = new Dialog(context, R.style.MyDialog2);
        dialog.setContentView(R.layout.dialog_photo);
        // Zero decor padding, BOTTOM gravity and width -1 (MATCH_PARENT) place the sheet against
        // the screen's bottom edge at full width.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.Animation_from_Bottom);
        WindowManager.LayoutParams attributes = dialog.getWindow()
                .getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = -1;

        TextView text_paizhao = dialog.findViewById(R.id.text_paizhao);
        TextView text_select = dialog.findViewById(R.id.text_select);
        TextView text_close = dialog.findViewById(R.id.text_close);

        // The two choice buttons only call the listener with 1 or 2 and do not dismiss, so the
        // listener must call dismiss() if the sheet should close. A null listener throws on tap.
        text_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCompletion(1);
            }
        });

        text_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCompletion(2);
            }
        });

        text_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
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

    /**
     * type is 1 for the first choice button (text_paizhao) and 2 for the second (text_select); the
     * close button reports nothing.
     */
    public interface DialogPhotoListener {
        void onCompletion(int type);
    }
}
