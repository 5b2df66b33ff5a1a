/*
 * Shows a screen with three choices: skip, log in or take the gift. Each choice is recorded
 * through StatisticsModel.postAdvertisement under its own operate code, and then the screen
 * closes. The two login choices also open WXLoginActivity first.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;

public class GiftActivity extends BaseActivity {


    public ImageView iv_main;
    public TextView btn_skip;
    public TextView btn_login;
    public Button btn_gift;
    /**
     * Operate code for the next countAd call; each click handler sets it just before calling
     * countAd, which reads it.
     */
    private String operate;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_gift;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加下划线
        btn_login.setText(Html.fromHtml("<u>已有账号，直接登录</u>"));
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operate = "BASE_Casually_Listen";
                countAd();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoLogin();
                operate = "BASE_Login_login";
                countAd();
            }
        });
        btn_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoLogin();
                operate = "BASE_Login_Quick";
                countAd();
            }
        });
    }

    //跳转到登录页
    private void gotoLogin() {
        Intent intent = new Intent(this, WXLoginActivity.class);
        startActivity(intent);
    }

    //广告统计
    private void countAd() {
        // The result callbacks are empty and finish follows right away. The screen therefore
        // closes without waiting for the statistics request, and any failure is not shown.
        new StatisticsModel(this).postAdvertisement(operate, "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {


            }

            @Override
            public void onException(String data) {

            }
        });
        GiftActivity.this.finish();
    }
}
