/*
 * Phone-number login screen that checks network and number format, requests an SMS code, and
 * submits the number and code to log in. After a code request, a 60-second countdown locks the
 * resend button; when it ends, a voice-code entry appears, and that entry has its own 10-second
 * lockout plus a statistics post. The login result decides where the user goes next: a pending
 * fission-dialog link takes priority, then a "seting" reply opens the sex/age screen, and a
 * "login" reply may open the shop page and close the login screens. onCreate sets a global flag
 * recording that this screen was opened.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.sylario.app.EtxgsApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.dialog.NewUserVipDialog;
import com.sylario.app.huhumjb.dialog.OldUserVipDialog;
import com.sylario.app.huhumjb.dialog.YuYinYzmDialog;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.LoginModel;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;
import com.sylario.app.huhumjb.mvp.model.YZMModel;
import com.sylario.app.widget.view.CustomeEditText;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {


    /**
     * These views are public so LoginActivity_ViewBinding can assign them; they are not looked up
     * in this class.
     */
    public CustomeEditText etext_mobile;
    public CustomeEditText etext_key;
    public TextView text_yzm;
    public RelativeLayout layout_yzm;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set to true on each create; nothing in this class resets it.
        EtxgsApp.FROM_LOGIN_ACTIVITY = true;

    }



    /**
     * A single handler serves all four views; the binding class forwards their clicks here through
     * debounced listeners.
     */
    @OnClick({R.id.img_close, R.id.text_read, R.id.dt_mobile_login, R.id.text_yzm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close://关闭
                finish();
                break;
            case R.id.text_read://协议
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("url", "https://app.example/webapp/agreement.html");
                intent1.putExtra("name", "用户协议");
                startActivity(intent1);
                break;
            case R.id.dt_mobile_login://手机号登录
                // The click action is recorded before validation, so it is counted even when the
                // login attempt is rejected.
                ClickActionUtils.clickAction("dly_sjdl_yzm_dl");
                loginMobile(etext_mobile, etext_key, text_yzm);
                break;
            case R.id.text_yzm:
                ClickActionUtils.clickAction("dly_sjdl_yzm");
                getYZM();
                break;
        }

    }


    /**
     * 获取验证码
     */
    private void getYZM() {
        // A network state of -1 means no connection; any other value lets the request proceed.
        if (!(NetUtils.getNetWorkState(EtxgsApp.context) != -1)) {
            //无网络
            T.showShort(this, EtxgsApp.NetWorkStateNo);
            return;
        }
        // 11 digits: a leading 1, a second digit from 2 to 9, then nine digits. For example,
        // 13812345678 passes and 10812345678 fails on its second digit.
        Pattern pattern = Pattern.compile("[1][23456789]\\d{9}");
        Matcher matcher = pattern.matcher(etext_mobile.getText().toString().trim());
        if (!matcher.find()) {
            //非手机号
            T.showShort(this, EtxgsApp.PhoneErrorr);
            return;
        }

        // The countdown starts before the code request is sent and whatever its result. It runs 60
        // s with 1 s ticks; with 59000 ms left, the label reads "59秒后重发" and the voice-code entry
        // stays hidden.
        new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                text_yzm.setClickable(false);
                text_yzm.setText((millisUntilFinished / 1000) + "秒后重发");
                text_yzm.setTextColor(Color.parseColor("#bfbfbf"));
                text_yzm.setBackgroundResource(R.drawable.bg_radius39_ffffff_bfbfbf);
                layout_yzm.setVisibility(View.GONE);
            }

            // The listener is set again on every countdown end; each setting replaces the previous
            // one.
            public void onFinish() {
                text_yzm.setText("获取验证码");
                text_yzm.setTextColor(Color.parseColor("#9EE2F3"));
                text_yzm.setClickable(true);
                text_yzm.setBackgroundResource(R.drawable.bg_radius39_ffffff_19d566);

                layout_yzm.setVisibility(View.VISIBLE);
                layout_yzm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //调出语音验证码
                        yuYinYzmDialog = new YuYinYzmDialog(LoginActivity.this);
                        yuYinYzmDialog.showTsDialog(etext_mobile.getText().toString().trim(), new YuYinYzmDialog.YuYinYzmLisenter() {
                            @Override
                            public void Click() {
                                // The voice-code entry is locked for 10 s after the dialog's
                                // callback; the statistics tag is posted only when that lockout
                                // ends.
                                new CountDownTimer(10000, 1000) {
                                    public void onTick(long millisUntilFinished) {
                                        //禁止按钮点击
                                        layout_yzm.setBackgroundResource(R.drawable.bg_radius25_eff1f3);
                                        layout_yzm.setClickable(false);
                                    }

                                    public void onFinish() {
                                        //语音验证码倒计时结束 提交大数据
                                        submitTag();
                                        //button可点击
                                        layout_yzm.setBackgroundResource(R.drawable.bg_radius25_ffffff);
                                        layout_yzm.setClickable(true);
                                    }
                                }.start();

                            }
                        });

                    }
                });

            }
        }.start();

        //隐藏键盘
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        YZMModel mYZMModel = new YZMModel(this);
        // A failure shows only the generic network-error toast; a success is ignored because the
        // countdown is already running.
        mYZMModel.loadLoginYZM(etext_mobile.getText().toString().trim(), new AppPostListener() {
            @Override
            public void onException(String msg) {
                T.showShort(EtxgsApp.context, EtxgsApp.NetWorkStateError);
            }

            @Override
            public void onCompletion(TestEvent event) {
            }
        });

    }

    /**
     * Posts a "get_phone_code" event; both callbacks are empty, so a failure goes unreported.
     */
    private void submitTag() {
        StatisticsModel statisticsModel = new StatisticsModel(EtxgsApp.context);
        statisticsModel.postAdvertisement("get_phone_code", "", new AppPostListener() {
            @Override
            public void onException(String msg) {


            }

            @Override
            public void onCompletion(TestEvent event) {

            }
        });
    }

    /**
     * 手机号登录
     */
    public void loginMobile(CustomeEditText mobile, CustomeEditText key, TextView mtext_yzm) {

        // The checks run in order (network, number format, non-empty code), and the first one that
        // fails shows a toast and stops the login.
        if (!(NetUtils.getNetWorkState(EtxgsApp.context) != -1)) {
            //无网络
            T.showShort(this, EtxgsApp.NetWorkStateNo);
            return;
        }
        Pattern pattern = Pattern.compile("[1][23456789]\\d{9}");
        Matcher matcher = pattern.matcher(mobile.getText().toString().trim());
        if (!matcher.find()) {
            //非手机号
            T.showShort(this, EtxgsApp.PhoneErrorr);
            return;
        }
        if (key.getText().toString().trim().equals("")) {
            //验证码为空
            T.showShort(this, EtxgsApp.YZMErrorr);
            return;
        }
        //请求后台
        LoginModel mLoginModel = new LoginModel(LoginActivity.this);
        mLoginModel.LoginInMobile(mobile.getText().toString(), key.getText().toString(), new AppPostListener() {
            @Override
            public void onException(String msg) {
                // The message from the login model is shown to the user exactly as received.
                T.showShort(LoginActivity.this, msg);
            }

            @Override
            public void onCompletion(TestEvent event) {

                // The fission route runs only when the global flag is set and the cached map
                // exists. The flag is cleared so the route is used once, and this branch wins
                // whatever message the server returned.
                HashMap<String, Object> dialog_fission = (HashMap<String, Object>) EtxgsApp.cache.getAsObject("dialog_fission");
                if (EtxgsApp.FROM_FISSION_DIALOG && null != dialog_fission) {
                    EtxgsApp.FROM_FISSION_DIALOG = false;
                    // 根据user 是否 为红包用户 打开对应的界面
                    dialog_fission.put("opentype","link");
                    // Users who have already received the red packet go to the map's
                    // link_withdraw; everyone else goes to link_account. The chosen link is passed
                    // as openvar with opentype "link".
                    if (SessionUtil.getis_get_egg()) {
                        //已经领取过红包 是老用户
                        dialog_fission.put("openvar", dialog_fission.get("link_withdraw").toString());
                        GoActivity.startActivity(LoginActivity.this, dialog_fission);
                    } else {
                        //  新用户
                        dialog_fission.put("openvar", dialog_fission.get("link_account").toString());
                        GoActivity.startActivity(LoginActivity.this, dialog_fission);
                    }
                    // Both login screens are closed so going back does not return to a login form.
                    ActivityManager.getAppManager().finishActivity(LoginActivity.class);
                    ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);

                }else if (event.getmMsg().equals("seting")) {
                    //没有设置  设置性别年龄
                    L.i("设置用户性别年龄");
                    SPUtils.setParam(EtxgsApp.context, "login", "mobile");
                    // The sex/age screen opens only when neither VIP dialog is showing.
                    if (!NewUserVipDialog.isShow() && !OldUserVipDialog.isShow()) {
                        Intent intent = new Intent(LoginActivity.this, SexAndAgeActivity.class);
                        startActivity(intent);
                    }
                } else if (event.getmMsg().equals("login")) {
                    L.i("登录成功");
                    SPUtils.setParam(EtxgsApp.context, "login", "mobile");

                    //登陆成功 跳转呼呼商城
                    String url = SPUtils.getParam(EtxgsApp.context, "hhsc_url", "").toString();
                    if (!TextUtils.isEmpty(url)) {
                        HashMap<String, String> user = EtxgsApp.getUser_2();
                        Intent intent6 = new Intent(EtxgsApp.context, HuhuShopActivity.class);
                        intent6.putExtra("URL", url + "&ssoid=" + user.get("sso_id").toString() + "&os=android&version=6");
                        intent6.putExtra("title", "呼呼商城");
                        startActivity(intent6);
                    }


                    // If a VIP dialog is showing, the login screens stay open; otherwise both are
                    // closed.
                    if (!NewUserVipDialog.isShow() && !OldUserVipDialog.isShow()) {
                        ActivityManager.getAppManager().finishActivity(LoginActivity.class);
                        ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);
                    }




                }

            }
        });

    }

    private void LoginQQ() {

    }

}
