/*
 * Login entry screen offering WeChat login, phone-number login through LoginActivity, or skipping.
 * WeChat login runs as a chain of callbacks: a network check, WeChat authorisation via UmengUtil,
 * then LoginModel.LoginInWX with the authorisation data. A successful login starts a UserModel H5
 * state update and navigates according to the event message. The isLoging flag blocks a second
 * WeChat attempt while one is pending, and every terminal callback of the chain clears it.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.AppManager;
import com.sylario.app.common.framework.umeng.UmengUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.LoginModel;
import com.sylario.app.huhumjb.mvp.model.UserModel;

import java.util.Map;

public class WXLoginActivity extends BaseActivity {
    @BindView(R.id.mobile_login)
    public TextView mobile_login;
    @BindView(R.id.btn_skip)
    public TextView btn_skip;
    /**
     * Set true once WeChat authorisation starts and reset by each error or completion callback. It
     * is never set on the offline path.
     */
    private boolean isLoging=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Set on every creation of this screen and never reset here; other code can read it to
        // learn that login was opened.
        EtxgsApp.FROM_LOGIN_ACTIVITY = true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.wx_login_layout;
    }

    @OnClick({R.id.mobile_login,R.id.btn_skip, R.id.dt_wx_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mobile_login:
                // Records a click action tag before the phone login screen opens; this screen
                // stays in the back stack.
                ClickActionUtils.clickAction("dly_sjdl");
                Intent mobileLoginIntent=new Intent(this,LoginActivity.class);
                startActivity(mobileLoginIntent);
                break;
            case R.id.dt_wx_login:
                // The click tag is recorded only when a login actually starts, so taps during a
                // pending login are ignored entirely.
                if(!isLoging) {
                    loginWX();
                    ClickActionUtils.clickAction("dly_wxdl");
                }
                break;
            case R.id.btn_skip:
                ClickActionUtils.clickAction("dly_sbkk");
                finish();
                break;
        }
    }
    /**
     * 登入微信
     * */
    public void loginWX(){
        // A state of -1 is handled as offline: a toast is shown and the method returns before
        // isLoging is set, so the user can retry later.
        if(NetUtils.getNetWorkState(EtxgsApp.context)==-1){
            T.showShort(this, EtxgsApp.NetWorkStateNo);
            return;
        }
        // Set before authorisation begins so that repeated taps cannot start a parallel login.
        isLoging=true;
        // Passes AppManager's current activity to UmengUtil rather than this activity directly.
        UmengUtil.loginWechat(AppManager.getCurrentActivity(), new UmengUtil.LoginCallback() {
            @Override
            public void loginError(String globalMsg, Throwable t) {
                isLoging=false;
            }

            @Override
            public void loginSuccess(String platformName, Map<String, String> data) {
                // The map returned by WeChat authorisation is forwarded unchanged to the server
                // login.
                new LoginModel(WXLoginActivity.this).LoginInWX(data,new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        isLoging=false;
                        //更新H5
                        new UserModel(EtxgsApp.context).upDateH5State(data,new AppPostListener() {
                            @Override
                            public void onCompletion(TestEvent event) {
                            }
                            @Override
                            public void onException(String msg) {
                            }
                        });
                        // "seting" opens SexAndAgeActivity and leaves this screen open underneath,
                        // "login" closes this screen, and any other message leaves the user here.
                        if(event.getmMsg().equals("seting")){
                            Intent sexAndAgeIntent= new Intent(WXLoginActivity.this, SexAndAgeActivity.class);
                            startActivity(sexAndAgeIntent);
                        }else if(event.getmMsg().equals("login")){
                            finish();
                        }
                    }
                    @Override
                    public void onException(String msg) {
                        // Only the flag is reset on failure; nothing is shown to the user here.
                        isLoging=false;
                    }
                });
            }
        });
    }

}
