/*
 * Shows a bottom-anchored, full-width share sheet with two share targets and a loading label, all
 * taken from one layout. showTsDialog builds the dialog and wires the buttons through
 * initShareButton before showing it, and every tap closes the sheet through dismiss(). The dialog
 * lives in a static field, so each call replaces it and dismiss() on any instance closes the most
 * recently built one.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;

/**
 * 分享裂变图
 */
public class ShareFissionDialog {
    private Context context;
    private String url;
    public static Dialog dialog;
    private ImageView wechat,wxcircle;
    private TextView loading;
    public ShareFissionDialog(Context context, String url) {
        this.context = context;
        this.url = url;
    }
    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_vip_share);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Zero decor padding lets the MATCH_PARENT width reach both screen edges instead of being
        // inset by the window background.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(wl);


        wechat = dialog.findViewById(R.id.share_wechat);
        wxcircle = dialog.findViewById(R.id.share_wxcircle);
        loading= dialog.findViewById(R.id.share_vip_loading);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });
        // Must run after the findViewById calls above, because it dereferences wechat, wxcircle
        // and loading.
        initShareButton();
        try {
            // show() can throw if the window can no longer be attached; the error is only logged.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }
    private void initShareButton() {
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                share("wx");
            }

        });
        wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The label text changes before share() runs, and the stored share map URL is
                // reset to an empty string before the sheet closes.
                loading.setText("生成海报中");
                share("wxcircle");
                SessionUtil.setVipShareMapUrl("");
                dismiss();

            }
        });
    }


    public void  dismiss( ){
        if (dialog != null) {

            dialog.dismiss();

        }


    }
    public void share(String type) {

    }

    public void imageShare(String image, String type) {

    }
}
