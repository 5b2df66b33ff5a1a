/*
 * Shows a non-cancellable privacy consent dialog whose message links to two agreement pages opened
 * in CallActivity. showPrivacy builds a BaseDialog 80% of the screen wide and wires its two
 * buttons. It then turns two fixed character ranges of the message into coloured clickable spans.
 * The single static sDialog holds the open dialog so the button handlers can dismiss and clear it.
 * The exit button ends the process, while the other button runs the caller's listener, if any, and
 * closes the dialog.
 */
package com.sylario.app.huhumjb.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.common.dialog.BaseDialog;
import com.sylario.app.common.utils.ScreenUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.module.setting.CallActivity;

public class PrivateInfoDialog {

    private static final String TAG = "PrivateInfoDialog";
    /**
     * Holds the dialog so the button lambdas, created before build() returns, can reach it when
     * clicked. Each showPrivacy call overwrites it.
     */
    private static BaseDialog sDialog;

    private PrivateInfoDialog() {
    }

    public static void show(Context context) {
        showPrivacy(context, null);
    }

    public static void showPrivacy(Context context, View.OnClickListener ll) {
        BaseDialog.Builder builder = new BaseDialog.Builder(context);
        // On a 1080 px wide screen setWidthPx gets 864. setCancelable(false) leaves the two
        // buttons as the only way to close the dialog.
        sDialog = builder
                .setView(R.layout.dialog_private_info)
                .setWidthPx((int) (ScreenUtil.getScreenWidth() * 0.8f))
                .setCancelable(false)
                .addViewOnClick(R.id.btn_exist, v -> {
                    if (sDialog != null) {
                        sDialog.dismissDialog();
                    }
                    sDialog = null;
                    // System.exit(0) ends the whole process once the dialog is dismissed, so
                    // declining closes the app.
                    System.exit(0);
                })
                .addViewOnClick(R.id.btn_close, v -> {
                    // The caller's listener runs before the dialog is dismissed. show passes null,
                    // so in that case only the dialog closes.
                    if (ll != null) ll.onClick(v);
                    if (sDialog != null) {
                        sDialog.dismissDialog();
                    }
                    sDialog = null;
                })
                .build();
        TextView app_user_policy = (TextView) builder.getView().findViewById(R.id.app_user_policy);
        String msg_policy_user = "欢迎来到儿童学古诗。\n\n在使用我们的APP前,请您仔细阅读并了解《儿童学古诗用户服务协议》,《儿童学古诗用户隐私协议》\n在使用儿童学古诗APP期间，我们会申请获取您的系统权限。为对音视频文件缓存读取等，我们会申请读写手机内存的权限；为记录您的登录设备和状态，我们会申请读取手机状态和权限。同时，在使用过程中，我们还会申请获取您的手机相册权限和通知权限等。\n我们将严格按照上述的协议为你提供服务，保证您的信息安全，点击\"同意\"，表示您已阅读并同意全部的条款，可以继续用我们的产品和服务。";
        SpannableStringBuilder ssb_policy_user = new SpannableStringBuilder(msg_policy_user);
        ClickableSpan cs_user_policy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Both spans open CallActivity with a link_url extra and a title extra naming the
                // agreement.
                Intent intent = new Intent(context, CallActivity.class);
                intent.putExtra("link_url", "https://m1.storyapp.example/simple/user?type=etxgs");
                intent.putExtra("title", "用户服务协议");
                context.startActivity(intent);
            }
        };
        ClickableSpan cs_privacy_policy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, CallActivity.class);
                intent.putExtra("link_url", "https://m1.storyapp.example/simple/privacy?type=etxgs");
                intent.putExtra("title", "用户隐私协议");
                context.startActivity(intent);
            }
        };
        // Offsets 33–44 and 47–58 are character indices into msg_policy_user and must cover the
        // two agreement titles. Editing the text before or inside them means updating these spans
        // and the colour spans below together.
        ssb_policy_user.setSpan(cs_user_policy, 33, 44, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb_policy_user.setSpan(cs_privacy_policy, 47, 58, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        Log.d(TAG, "show: " + 33 + "  " + 47 + "  " + app_user_policy);

        // The colour spans cover the same two ranges so the links stand out; Context.getColor(int)
        // needs API level 23 or later.
        ssb_policy_user.setSpan(new ForegroundColorSpan(EtxgsApp.context.getColor(R.color.color_yellow_dark))
                , 33, 44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb_policy_user.setSpan(new ForegroundColorSpan(EtxgsApp.context.getColor(R.color.color_yellow_dark))
                , 47, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        app_user_policy.setText(ssb_policy_user);
        app_user_policy.setMovementMethod(LinkMovementMethod.getInstance());//要点击生效，必须加这一句
        // show comes only after the text is set, so the spans are in place when the dialog
        // appears.
        sDialog.show();
    }
}
