/*
 * Shows a cancelable progress dialog with an animated image and a text message. The dialog sits in
 * a static field, so dismiss() on any instance closes the latest one.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;

public class DialogProgress {
    public Context context;

    public static Dialog dialog;

    public ImageView img_progress;
    public TextView text_content;


    public DialogProgress(Context context) {
        this.context = context;
    }

    public void showTsDialog(String content) {

        dialog = new Dialog(context, R.style.MyDialog1);
        // 设置它的ContentView
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        try {
            // Shown first; the view lookups below run after the try whether or not show()
            // succeeded.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }

        } catch (Exception e) {
            L.e(e.getMessage());
        }

        img_progress = dialog.findViewById(R.id.img_progress);

        // The image's drawable must be an AnimationDrawable in the layout, or this cast throws;
        // start() begins its frame loop.
        AnimationDrawable anim = (AnimationDrawable) img_progress.getDrawable();
        anim.start();
        text_content = dialog.findViewById(R.id.text_content);
        text_content.setText(content);

    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }


}
