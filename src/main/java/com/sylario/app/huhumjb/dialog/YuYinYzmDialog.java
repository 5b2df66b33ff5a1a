/*
 * Shows a cancelable dialog for a given mobile number. Tapping its confirm view first calls the
 * caller's YuYinYzmLisenter.Click(), then starts YZMModel.loadYuYinYZM for that number, and
 * dismisses at once without waiting. Both result callbacks are empty, so the outcome of the
 * request reaches neither the dialog nor the caller.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.YZMModel;

public class YuYinYzmDialog {
    public Context context;
    public static Dialog dialog = null;
    public YuYinYzmLisenter yuYinYzmLisenter;

    public YuYinYzmDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog(final String mobile, YuYinYzmLisenter yuYinYzmLisenter) {
        this.yuYinYzmLisenter = yuYinYzmLisenter;
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_yuyin_yzm);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);//设置点击空白，弹窗消失

        // The dialog is shown before its views are looked up; findViewById still works because
        // setContentView has already run.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        TextView text_ok = (TextView) dialog.findViewById(R.id.text_ok);
        text_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the listener from the instance field, so a later showTsDialog call on the
                // same object replaces the listener that this click invokes.
                YuYinYzmDialog.this.yuYinYzmLisenter.Click();
                new YZMModel(context).loadYuYinYZM(mobile, new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {

                    }

                    @Override
                    public void onException(String message) {

                    }
                });
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Supplied by the caller to learn that the confirm view was tapped; it fires before the
     * request is started.
     */
    public interface YuYinYzmLisenter {
        void Click();
    }
}
