/*
 * Shows a purchase prompt whose confirm button reports a click trace and opens PayActivity for the
 * given payId. State is static: hideHead is set by the three-argument show() and cleared after
 * each build, and sDialog holds the latest dialog for the button lambdas to dismiss.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.sylario.app.common.KotlinExtension;
import com.sylario.app.common.dialog.BaseDialog;
import com.sylario.app.common.framework.trace.TraceUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.module.pay.PayActivity;
import com.sylario.app.huhumjb.utils.TraceUtils;

public class NeedPayDialog {
    private static BaseDialog sDialog;
    private static boolean hideHead;

    public static void show(Activity activity, boolean hideHead, String payId) {
        NeedPayDialog.hideHead = hideHead;
        show(activity, payId);
    }

    public static void show(Activity activity, String payId) {
        // Fixed width of 288 dp, pinned to the top. hideHead true hides the head image and shows
        // the title, and false does the reverse.
        sDialog = new BaseDialog.Builder(activity)
                .setView(R.layout.dialog_need_pay)
                .addViewOnClick(R.id.tv_login, baseDialog -> {
                    // Dismissed before gotoPay, so the prompt is gone when PayActivity opens.
                    sDialog.dismissDialog();
                    gotoPay(activity, payId);
                })
                .addViewOnClick(R.id.tv_cancel, baseDialog -> {
                    if(sDialog!=null) {
                        sDialog.dismissDialog();
                    }
                })
                .setCancelTouchOutside(true)
                .setWidthPx(KotlinExtension.dp2Px(288))
                .setGravity(Gravity.TOP)
                .setHeadGone(R.id.head_img, hideHead ? View.GONE : View.VISIBLE)
                .setTitleGone(R.id.tv_title, hideHead ? View.VISIBLE : View.GONE)
                .build()
                .show();
        hideHead = false;
        // The show trace is sent each time the prompt is built, after show() returns.
        reportShowDialog();
    }

    private static void reportShowDialog() {
        TraceUtils.reportTraceInfo("100010", TraceUtil.getTotalPathCode("100004"));
    }

    private static void gotoPay(Activity activity, String payId) {
        reportClickBuyButton();
        PayActivity.go(activity, payId);
    }

    private static void reportClickBuyButton() {
        TraceUtils.reportTraceInfo("100011", TraceUtil.getTotalPathCode(""));
    }
}
