/*
 * Shows a fixed-width dialog with a QR bitmap and a formatted price, whose finish button closes it
 * and then notifies the callback. The dialog is kept in a static field shared across calls. While
 * one is showing, a new show call returns at once, and its bitmap, price and callback are dropped.
 */
package com.sylario.app.huhumjb.module.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.common.KotlinExtension;
import com.sylario.app.common.dialog.BaseDialog;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;

public class QrCodeDialog {
    public interface Callback {
        void finishWechatPay();
    }

    private static BaseDialog sDialog;

    public static void show(Context context, Bitmap codeBitmap, String price, Callback callback) {
        if (sDialog != null && sDialog.isShowing()) {
            return;
        }
        BaseDialog.Builder builder = new BaseDialog.Builder(context);
        sDialog = builder.setView(R.layout.dialog_qr_code)
                .addViewOnClick(R.id.btn_finish, view -> {
                    // The click handler reads the static field, which by then holds the dialog
                    // built below.
                    if (sDialog != null) {
                        sDialog.dismissDialog();
                    }
                    if (callback != null) {
                        callback.finishWechatPay();
                    }
                }).setCancelTouchOutside(false)
                .setWidthPx(KotlinExtension.dp2Px(288))
                .build();
        // Views are looked up through the builder after build, since sDialog exposes no lookup
        // here.
        ImageView codeImage = (ImageView) builder.findViewById(R.id.iv_qr_code);
        ImageLoader.getInstance().cornerRadius().loadImage(codeBitmap, codeImage);
        TextView priceView = (TextView) builder.findViewById(R.id.tv_price);
        // The price is put into a string resource and rendered as HTML.
        priceView.setText(KotlinExtension.getHtmlString(context, R.string.wechat_qr_code_pay_price, price));
        sDialog.show();
    }
}
