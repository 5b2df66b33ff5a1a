/*
 * Builds a fresh Dialog on each showTsDialog call and fills in its message and confirm label. Both
 * buttons call dismiss before the caller's listener, so the listener always runs after the dialog
 * is closed. Closing by an outside tap or back press calls no listener at all.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;

/**
 * White confirmation dialog: a message, a cancel button and a confirm button with caller text.
 * The listener gets 1 for the confirm button and 0 for cancel; the dialog closes either way.
 */
public class SelectWhiteDialog {

    public interface SelectDialogWhiteDialogListener {
        void onClick(int which);
    }

    private Context context;
    private SelectDialogWhiteDialogListener listener;
    /**
     * Replaced on every showTsDialog call, so dismiss only closes the dialog from the latest call.
     */
    public Dialog dialog;
    private TextView text_content, text_ok, text_cancel;

    public SelectWhiteDialog(Context context, SelectDialogWhiteDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showTsDialog(String msg, String okText) {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_select_white);
        // If the layout lacks one of these views, the cast or setText fails here: the error is
        // only logged and the dialog is never shown.
        try {
            text_content = (TextView) dialog.findViewById(R.id.text_content);
            text_ok = (TextView) dialog.findViewById(R.id.text_ok);
            text_cancel = (TextView) dialog.findViewById(R.id.text_cancel);
            text_content.setText(msg);
            text_ok.setText(okText);
            text_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The listener may be null; the button then just closes the dialog.
                    if (listener != null) listener.onClick(1);
                }
            });
            text_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) listener.onClick(0);
                }
            });
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * Does nothing before the first showTsDialog, while dialog is still null.
     */
    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
