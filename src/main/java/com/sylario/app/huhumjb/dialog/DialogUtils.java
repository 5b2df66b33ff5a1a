/*
 * Builds two kinds of dialog on BaseDialog: a loading dialog with a spinning icon that is returned
 * to the caller, and a shared confirm dialog with an optional title and cancel button. The confirm
 * dialog lives in one static field and is created only when that field is null. Either button
 * clears the field, and so does its content view detaching, so that the next call can build a new
 * dialog.
 */
package com.sylario.app.huhumjb.dialog;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.sylario.app.common.KotlinExtension;
import com.sylario.app.common.dialog.BaseDialog;
import com.sylario.app.common.utils.ScreenUtil;
import com.sylario.app.huhumjb.R;

/**
 * 弹出Dialog窗口，UI共用
 */
public class DialogUtils {

    /**
     * One shared common dialog. While it exists, later calls reuse it and ignore their new text,
     * listeners and flags until it is dismissed.
     */
    private static BaseDialog sCommonDialog;

    /**
     * A new loading dialog is built on every call and shown at once. The caller owns the returned
     * dialog and must dismiss it, since nothing here does.
     */
    public static BaseDialog showLoadingDialog(Context context, Object msg) {
        BaseDialog.Builder builder = new BaseDialog.Builder(context);
        BaseDialog build = builder.setView(R.layout.dialog_loading)
                .build();

        // Rotates from 0 to 360 degrees around the view's own centre (0.5, 0.5 relative to self)
        // once every 800 ms, repeating without end.
        Animation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        builder.findViewById(R.id.iv_loading).startAnimation(animation);
        KotlinExtension.setText((AppCompatTextView) builder.findViewById(R.id.tv_loading), msg);
        build.show();
        return build;
    }

    /**
     * 显示提示框
     *
     * @param context
     * @param message 内容
     * @param ok      确定按钮名
     * @param cancel  取消按钮名
     */
    public static void showCommonDialog(Context context, Object message, Object ok, Object cancel,
                                        BaseDialog.OnButtonClickListener onButtonClickListener, BaseDialog.OnButtonClickListener cancelListener,
                                        boolean showCancelButton, boolean cancelable) {
        // Passing a null title makes showCommonTitleDialog hide the title view.
        showCommonTitleDialog(context, null, message, ok, cancel, onButtonClickListener, cancelListener, showCancelButton, cancelable);
    }

    public static void showCommonTitleDialog(Context context, Object title, Object message, Object ok, Object cancel,
                                             BaseDialog.OnButtonClickListener onButtonClickListener, BaseDialog.OnButtonClickListener cancelListener,
                                             boolean showCancelButton, boolean cancelable) {
        if (sCommonDialog == null) {
            BaseDialog.Builder builder = new BaseDialog.Builder(context);
            sCommonDialog = builder.setView(R.layout.dialog_common)
                    .setWidthPx((int) (ScreenUtil.getScreenWidth() * 0.75F))
                    .addViewOnClick(R.id.tv_positive, v -> {
                        // The listener runs before the dismiss, so it still sees sCommonDialog
                        // set; a null listener just closes the dialog.
                        if (onButtonClickListener != null) {
                            onButtonClickListener.onClick();
                        }
                        if (sCommonDialog != null) {
                            sCommonDialog.dismissDialog();
                        }
                        // It is reset so the next call builds a fresh dialog with new content.
                        // Dismissing by back or outside touch resets it when its views detach.
                        sCommonDialog = null;
                    })
                    .addViewOnClick(R.id.tv_negative, v -> {
                        if (cancelListener != null) {
                            cancelListener.onClick();
                        }
                        if (sCommonDialog != null) {
                            sCommonDialog.dismissDialog();
                        }
                        sCommonDialog = null;
                    })
                    .setCancelable(cancelable)
                    .build();
            if (title != null) {
                TextView tv_title = (TextView) builder.findViewById(R.id.tv_title);
                KotlinExtension.setText(tv_title, title);
                tv_title.setVisibility(View.VISIBLE);
            } else {
                builder.findViewById(R.id.tv_title).setVisibility(View.GONE);
            }
            TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);
            KotlinExtension.setText(tv_content, message);
            // The instance built here is captured so that the detach callback clears the field
            // only if it still points at this dialog, not at a newer one created after it.
            final BaseDialog created = sCommonDialog;
            tv_content.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (sCommonDialog == created) {
                        sCommonDialog = null;
                    }
                }
            });
            // Line count is 0 before layout, so the check waits 50 ms. After that, multi-line text
            // is aligned to the start, while single-line text keeps the layout's gravity.
            tv_content.postDelayed(() -> {
                if (tv_content.getLineCount() > 1) {
                    tv_content.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }, 50);
            KotlinExtension.setText((TextView) builder.findViewById(R.id.tv_positive), ok);
            TextView tv_negative = (TextView) builder.findViewById(R.id.tv_negative);
            KotlinExtension.setText(tv_negative, cancel);
            // showCancelButton shows the cancel button or removes it entirely (GONE), so it takes
            // no space when hidden.
            tv_negative.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);
        }
        // show() runs on every call, including when an existing dialog is reused, so a second call
        // just re-shows the first call's content.
        sCommonDialog.show();
    }
}
