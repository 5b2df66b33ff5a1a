/*
 * Shows a centered success dialog with a close image, which dismisses it, and a button whose
 * handler does nothing. The window is built on the activity ActivityManager reports as last, not
 * on the stored context.
 */
package com.sylario.app.huhumjb.dialog.spell;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;

public class SpellOrderSuccessDialog {
    private TextView text_btn;
    private ImageView img_close;
    private Context context;
    public static Dialog dialog;

    public SpellOrderSuccessDialog(Context context) {

        this.context = context;
    }
    public void showTsDialog(){

        // The Dialog is attached to whichever activity ActivityManager tracks as last, independent
        // of the context given to the constructor.
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_spell_order_success_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        text_btn = (TextView) dialog.findViewById(R.id.text_btn);
        // Taps on the button are consumed here with no effect.
        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The dialog is shown only if it is not already showing, and any exception from show is
        // logged.
        try {

            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }
    /**
     * Acts on the static field, so it closes the dialog most recently built by any instance.
     */
    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
