/*
 * Splash screen whose display is driven by ActMainPresenter: onCreate hands control to it, and it
 * answers through the ActMainView callbacks implemented here. Three events can leave the screen: a
 * tap on the skip text, the end of the countdown, or a tap on the start image. All three go
 * through goMain, where the leaving flag lets only the first one act. The countdown timer is
 * cancelled both in goMain and in onDestroy, so onFinish cannot call goMain on a screen that is
 * already gone.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseMvpActivity;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.presenter.ActMainPresenter;
import com.sylario.app.huhumjb.mvp.view.ActMainView;

import java.util.HashMap;

/**
 * The start screen: ActMainPresenter reports the start, loads the startup config and the home
 * index; then a short countdown runs and the main screen opens. A start image from the config
 * shows over the logo and, when tapped, opens its target through GoActivity.
 */
public class MainActivity extends BaseMvpActivity<ActMainView, ActMainPresenter> implements ActMainView {
    /**
     * Total countdown length; the timer ticks every 1000 ms, so the skip text counts 3, 2, 1.
     */
    private static final long COUNTDOWN_MILLIS = 3000;

    public ImageView main_logo;
    public ImageView main_image;
    public TextView main_time;

    private CountDownTimer countDownTimer;
    /**
     * Set on the first goMain call, so the main screen is started and this one finished only once.
     */
    private boolean leaving;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected ActMainPresenter createPresenter() {
        return new ActMainPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.onCreate();
    }

    @Override
    public void initMainLogo() {
        main_logo.setVisibility(View.VISIBLE);
        main_image.setVisibility(View.GONE);
        main_time.setVisibility(View.GONE);
    }

    @Override
    public void initMainImage(String url, final String opentype, final String openvar, final String ispresent) {
        main_image.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(url, main_image);
        main_image.setOnClickListener(v -> {
            HashMap<String, Object> map = new HashMap<>();
            map.put("opentype", opentype);
            map.put("openvar", openvar);
            map.put("ispresent", ispresent);
            // goMain starts the main screen and finishes this one before GoActivity starts the
            // image's target, so the target opens above the main screen.
            goMain();
            GoActivity.startActivity(this, map);
        });
    }

    @Override
    public void initMainTime() {
        main_time.setVisibility(View.VISIBLE);
        main_time.setOnClickListener(v -> goMain());
        countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds. For example, 2400 ms gives (2400
                // + 999) / 1000 = 3 and 1 ms gives 1, so the label never shows 0 while time is
                // left.
                main_time.setText("跳过 " + ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                goMain();
            }
        };
        countDownTimer.start();
    }

    private void goMain() {
        if (leaving) {
            return;
        }
        leaving = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Fully qualified because this class is also named MainActivity.
        startActivity(new Intent(this, com.sylario.app.huhumjb.module.main.MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending tick or onFinish if the screen is destroyed before the countdown ends.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
