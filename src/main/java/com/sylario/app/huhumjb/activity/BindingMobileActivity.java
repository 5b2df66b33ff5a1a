/*
 * Screen for binding a phone number: the user asks for a verification code, then submits the
 * number and code. Both steps first check network state and the number's format. Asking for a code
 * also starts a 60-second countdown that locks the code button. The reply to the submit decides
 * the next step: SexAndAgeActivity opens, or this screen and WXLoginActivity are finished.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.UserModel;
import com.sylario.app.huhumjb.mvp.model.YZMModel;
import com.sylario.app.widget.view.CustomeEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindingMobileActivity extends BaseActivity {
    /**
     * These public fields are never assigned in this class, so they must be set before onCreate
     * calls setText on header_title, or that call throws NullPointerException.
     */
    public TextView header_title;
    public CustomeEditText etext_phone;
    public CustomeEditText etext_key;
    public TextView text_yzm;
    public LinearLayout layout_inputbox;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_binding_mobile;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header_title.setText("绑定手机");
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_yzm:
                getYZM(etext_phone,text_yzm);
                break;
            case R.id.dt_phone_binding:
                   validateLogon(etext_phone,etext_key,text_yzm);
                break;
            case R.id.header_back:
                finish();
                break;
        }

    }

    public void getYZM(CustomeEditText main_edt_logon_phone,TextView yzm){
        // A network state of -1 returns here before any timer starts, so the button stays usable.
        if (NetUtils.getNetWorkState(EtxgsApp.context) == -1) {
            T.showShort(this, EtxgsApp.NetWorkStateNo);
            return;
        }
        // Requires 11 digits: a 1, then a digit from 2 to 9, then nine more; 13812345678 passes
        // while 10812345678 fails on its second digit. find() looks for a match anywhere in the
        // text, not only across the whole input.
        Pattern p = Pattern.compile("[1][23456789]\\d{9}");
        Matcher m = p.matcher(main_edt_logon_phone.getText().toString().trim());
        boolean b = m.find();
        if (b== false) {
            T.showShort(this, EtxgsApp.PhoneErrorr);
            return;
        }
        // Runs for 60 seconds with a tick each second; every tick keeps the button disabled and
        // grey, and onFinish makes it clickable again.
        CountDownTimer timer = new CountDownTimer(1000 * 60,1000) {
            @Override
            public void onTick(long millisUntilFinished) {//计时过程显示
                yzm.setClickable(false);
                // Integer division drops the fraction, so 59,600 ms left shows as 59.
                yzm.setText(millisUntilFinished / 1000 + "秒后重发");
                yzm.setTextColor(Color.parseColor("#bfbfbf"));
                yzm.setBackgroundResource(R.drawable.bg_radius39_ffffff_bfbfbf);
            }

            @Override
            public void onFinish() {//计时完毕时触发
                yzm.setText("获取验证码");
                yzm.setTextColor(Color.parseColor("#9EE2F3"));
                yzm.setClickable(true);
                yzm.setBackgroundResource(R.drawable.bg_radius39_ffffff_19d566);
            }
        };
        timer.start();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        // The code is requested for the trimmed number; a failure shows
        // EtxgsApp.NetWorkStateError, and success does nothing more because the countdown is
        // already running.
        new YZMModel(this).loadBindingsYZM(main_edt_logon_phone.getText().toString().trim(), new AppPostListener() {
            @Override
            public void onException(String message) {
                T.showShort(EtxgsApp.context, EtxgsApp.NetWorkStateError);
            }

            @Override
            public void onCompletion(TestEvent event) {

            }
        });
    }

    public void validateLogon(CustomeEditText main_edt_logon_phone,CustomeEditText main_edt_logon_YZM,TextView yzm) {
        if (NetUtils.getNetWorkState(EtxgsApp.context) == -1) {
            T.showShort(this, EtxgsApp.NetWorkStateNo);
            return;
        }
        // Same format check as getYZM.
        Pattern p = Pattern.compile("[1][23456789]\\d{9}");
        Matcher m = p.matcher(main_edt_logon_phone.getText().toString().trim());
        boolean b = m.find();
        if (b== false) {
            T.showShort(this, EtxgsApp.PhoneErrorr);
            return;
        }
        // A blank code is rejected; its length and characters are not otherwise checked.
        if (main_edt_logon_YZM.getText().toString().trim().equals("")) {
            T.showShort(this, EtxgsApp.YZMErrorr);
            return;
        }
        // Both values go into the map fetched by the name "BindingMobileActivity-user", under
        // login_mobile and verify, and that same map is what firstBindingPhone receives.
        Data.getStringMap("BindingMobileActivity-user").put("login_mobile", main_edt_logon_phone.getText().toString());
        Data.getStringMap("BindingMobileActivity-user").put("verify", main_edt_logon_YZM.getText().toString());
        new UserModel(this).firstBindingPhone(Data.getStringMap("BindingMobileActivity-user"), new AppPostListener() {
            @Override
            public void onException(String message) {

            }

            @Override
            public void onCompletion(TestEvent event) {
                // The reply message picks the flow: "seting" leads to profile entry, "login" ends
                // binding, and any other message does nothing.
                if (event.getmMsg().equals("seting")) {//设置用户性别年龄
                    L.i("设置用户性别年龄");
                    // The login intent extra is copied into SPUtils only when it is qq or wx; a
                    // missing or different value leaves the stored setting unchanged.
                    if(getIntent().getStringExtra("login")!=null&&getIntent().getStringExtra("login").equals("qq")) {
                        SPUtils.setParam(EtxgsApp.context, "login", "qq");
                    }
                    if(getIntent().getStringExtra("login")!=null&&getIntent().getStringExtra("login").equals("wx")) {
                        SPUtils.setParam(EtxgsApp.context, "login", "wx");
                    }
                    Intent in=new Intent(BindingMobileActivity.this,SexAndAgeActivity.class);
                    // This screen is not finished here, so it stays underneath SexAndAgeActivity.
                    startActivity(in);
                }else if(event.getmMsg().equals("login")){//登录成功
                    L.i("登录成功");
                    if(getIntent().getStringExtra("login")!=null&&getIntent().getStringExtra("login").equals("qq")) {
                        SPUtils.setParam(EtxgsApp.context, "login", "qq");
                    }
                    if(getIntent().getStringExtra("login")!=null&&getIntent().getStringExtra("login").equals("wx")) {
                        SPUtils.setParam(EtxgsApp.context, "login", "wx");
                    }
                    // Finishes this screen and removes it from ActivityManager, then finishes the
                    // last listed WXLoginActivity if one is listed.
                    ActivityManager.getAppManager().finishActivity(BindingMobileActivity.this);
                    ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);
                }
            }
        });
    }
}
