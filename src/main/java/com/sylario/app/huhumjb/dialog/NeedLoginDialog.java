/*
 * Shows a login prompt that requires the agreement checkbox to be ticked before it starts a
 * third-party login through UmengUtil.loginWechat and then signs in to the app with LoginModel.
 * All state is static, so only one prompt is tracked at a time. show() resets that state, builds
 * the dialog, wires the checkbox and the two agreement links, and reports a show trace. After a
 * successful login, afterLogin refreshes the category and story list of the story held in
 * PlayMusicService by chaining requestCate into requestStoryList. Every branch of that chain ends
 * by calling LoginCallback.loginSuccess when a callback is given.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.common.AppManager;
import com.sylario.app.common.dialog.BaseDialog;
import com.sylario.app.common.framework.trace.TraceUtil;
import com.sylario.app.common.framework.umeng.UmengUtil;
import com.sylario.app.common.utils.ScreenUtil;
import com.sylario.app.common.utils.ToastUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.module.setting.CallActivity;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.LoginModel;
import com.sylario.app.huhumjb.mvp.model.StoryModel;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.sylario.app.huhumjb.utils.TraceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NeedLoginDialog {
    /**
     * Latest dialog built by show(). The button lambdas and the login completion read it when they
     * run, so a newer show() replaces the dialog they dismiss.
     */
    private static BaseDialog sDialog;
    /**
     * One-shot flag set by the three-argument show(). When true, the head image is hidden and the
     * title is shown instead. It is cleared right after each build.
     */
    private static boolean hideHead;
    private static boolean privacy_selected;
    /**
     * Time in milliseconds of the last show() that got past the 500 ms guard. It starts at 0.
     */
    private static long showTime;

    /**
     * Sets the static hideHead before delegating, because the two-argument show() reads the field
     * rather than taking a parameter.
     */
    public static void show(Context context, boolean hideHead, LoginCallback callback) {
        NeedLoginDialog.hideHead = hideHead;
        show(context, callback);
    }

    public static void show(Context context, LoginCallback callback) {
        // 防止500毫秒内重复显示弹窗
        if (System.currentTimeMillis() - showTime < 500){
            // Example: a call at t=10000 stores showTime. A second call at t=10300 gives 300 < 500
            // and returns here, so nothing is built and no trace is reported.
            return;
        }
        showTime = System.currentTimeMillis();
        privacy_selected = false;
        BaseDialog.Builder builder = new BaseDialog.Builder(context);
        // Width is 88% of the screen width, so 1080 px gives 950 px after the int cast. hideHead
        // always toggles the head image and the title in opposite directions.
        sDialog = builder.setView(R.layout.dialog_need_login)
                .addViewOnClick(R.id.tv_login, baseDialog -> {
                    // privacy_selected is static; show() clears it, and so do login and cancel,
                    // so every dialog starts unticked.
                    if (privacy_selected) {
                        sDialog.dismissDialog();
                        privacy_selected=false;
                        // The click trace is sent before the login starts, so it is reported even
                        // when the login later fails.
                        reportClickLoginButton();
                        gotoLogin(context, callback);
                    } else {
                        ToastUtil.toast("请先勾选同意协议");
                    }
                })
                .addViewOnClick(R.id.tv_cancel, baseDialog -> {
                    if(sDialog!=null) {
                        sDialog.dismissDialog();
                    }
                    privacy_selected=false;
                })
                .setCancelTouchOutside(true)
                .setWidthPx((int) (ScreenUtil.getScreenWidth() * 0.88))
                .setGravity(Gravity.TOP)
                .setHeadGone(R.id.head_img, hideHead ? View.GONE : View.VISIBLE)
                .setTitleGone(R.id.tv_title, hideHead ? View.VISIBLE : View.GONE)
                .build()
                .show();
        // Cleared after build() has read it, so a later plain show() gets the head image again.
        hideHead = false;

        // Looked up on the builder's view after show(), so these listeners attach to the dialog
        // just built.
        ImageView privacy_select_view  = builder.getView().findViewById(R.id.private_select);
        // 添加点击事件
        privacy_select_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacy_selected = !privacy_selected;
                // The icon mirrors the flag after each toggle, and the login button reads the same
                // flag.
                privacy_select_view.setImageResource(privacy_selected
                        ? R.mipmap.login_agreement
                        : R.mipmap.login_no_agreement);
            }
        });

        TextView serviceInfoView  = builder.getView().findViewById(R.id.text_service_info);

        // Span offsets count the UTF-16 chars of this literal. 8 to 14 covers the six characters
        // of 用户服务协议, and 17 to 21 covers the four of 隐私政策. Changing the text means recomputing all
        // four ranges.
        SpannableStringBuilder builder2 = new SpannableStringBuilder("我已阅读并接受《用户服务协议》和《隐私政策》");

        // 创建可点击的 Spannable 对象
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Both links open CallActivity, passing the page address as link_url and the page
                // title as title.
                Intent intent = new Intent(context, CallActivity.class);
                String user_service = "https://m1.storyhub.example/simple/user?type=etxgs";
                intent.putExtra("link_url", user_service);
                intent.putExtra("title", "用户服务协议");
                context.startActivity(intent);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CallActivity.class);
                String user_privacy = "https://m1.storyhub.example/simple/privacy?type=etxgs";
                intent.putExtra("link_url", user_privacy);
                intent.putExtra("title", "用户隐私协议");
                context.startActivity(intent);
            }
        };

        // 设置 Spannable 对象中指定文本的可点击范围
        builder2.setSpan(clickableSpan1, 8, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder2.setSpan(clickableSpan2, 17, 21, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // 设置颜色
        builder2.setSpan(new ForegroundColorSpan(EtxgsApp.context.getColor(R.color.color_yellow_dark)), 8, 14,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder2.setSpan(new ForegroundColorSpan(EtxgsApp.context.getColor(R.color.color_yellow_dark)), 17, 21,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 在 TextView 中使用
        serviceInfoView.setText(builder2);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        serviceInfoView.setMovementMethod(LinkMovementMethod.getInstance());
        reportShowDialog();
    }

    private static void reportClickLoginButton() {
        TraceUtils.reportTraceInfo("100003", TraceUtil.getTotalPathCode(""));
    }

    private static void reportShowDialog() {
        TraceUtils.reportTraceInfo("100002", TraceUtil.getTotalPathCode("100001"));
    }

    /**
     * Uses the passed context when it is an Activity, otherwise the current Activity from
     * AppManager, because the third-party login is started with an Activity. A loading dialog
     * stays up until the third-party login or the app login ends.
     */
    private static void gotoLogin(Context context, LoginCallback callback) {
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = AppManager.getCurrentActivity();
        }
        BaseDialog loadingDialog = DialogUtils.showLoadingDialog(context, "登录中");
        UmengUtil.loginWechat(activity, new UmengUtil.LoginCallback() {
            @Override
            public void loginSuccess(String s, Map<String, String> map) {
                new LoginModel(activity).LoginInWX(map, new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent testEvent) {
                        // On success the loading dialog closes first. Then afterLogin starts the
                        // post-login refresh, and then the prompt is dismissed.
                        loadingDialog.dismissDialog();
                        afterLogin(activity, callback);
                        sDialog.dismissDialog();
                    }

                    @Override
                    public void onException(String s) {
                        // On an app login failure only the loading dialog closes, and the callback
                        // is not called.
                        loadingDialog.dismissDialog();
                    }
                });
            }

            @Override
            public void loginError(String s, Throwable throwable) {
                loadingDialog.dismissDialog();
                ToastUtil.toast(throwable.getMessage());
            }
        });
    }

    /**
     * Refreshes playback data only when PlayMusicService holds a current story, taking its cate_id
     * and isvideo. Otherwise the callback runs at once.
     */
    private static void afterLogin(Context context,LoginCallback callback) {
        HashMap<String, Object> story = PlayMusicService.story;
        if (story != null) {
            String cate_id = MapUtils.getValue(story, "cate_id");
            String isvideo = MapUtils.getValue(story, "isvideo");
            requestCate(context,callback, cate_id, isvideo);
        } else if (callback != null) {
            callback.loginSuccess(context);
        }
    }

    private static void requestCate(Context context,LoginCallback callback, String cate_id, String isvideo) {
        // An empty or null cate_id skips both requests and goes straight to the callback.
        if (!TextUtils.isEmpty(cate_id)) {
            new StoryModel(context).loadCate(cate_id, isvideo, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent testEvent) {
                    if (testEvent != null) {
                        // The category is stored both in PlayMusicService.cate and in Data under
                        // PlayMusicActivity-cate before the story list is requested. A null event
                        // skips the list and calls the callback.
                        PlayMusicService.cate = (HashMap<String, Object>) testEvent.getmObj1();
                        Data.putData("PlayMusicActivity-cate", PlayMusicService.cate);
                        requestStoryList(context, callback, cate_id, isvideo);
                    } else if (callback != null) {
                        callback.loginSuccess(context);
                    }
                }

                @Override
                public void onException(String s) {
                    if (callback != null) {
                        callback.loginSuccess(context);
                    }
                }
            });
        } else if (callback != null) {
            callback.loginSuccess(context);
        }
    }

    /**
     * Loads the story list for the same cate_id and isvideo. The callback runs whether the load
     * succeeds, returns a null event or fails, so login completion never waits on a failed
     * refresh.
     */
    private static void requestStoryList(Context context,LoginCallback callback, String cate_id, String isvideo) {
        new StoryModel(context).loadStoryList(cate_id, isvideo, null, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                if (testEvent != null) {
                    PlayMusicService.storyList = (ArrayList<HashMap<String, Object>>) testEvent.getmObj1();
                    Data.putData("PlayMusicActivity-storyList", PlayMusicService.storyList);
                }
                if (callback != null) {
                    callback.loginSuccess(context);
                }
            }

            @Override
            public void onException(String s) {
                if (callback != null) {
                    callback.loginSuccess(context);
                }
            }
        });
    }

    /**
     * Called after login and any refresh attempt finish, with the context that afterLogin
     * received.
     */
    public interface LoginCallback {
        void loginSuccess(Context context);
    }
}
