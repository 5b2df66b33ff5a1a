/*
 * Drives the launch screen: it shows the logo, reports a startup event, then loads the app
 * configuration and stores its values in SessionUtil. Once the configuration arrives it may show a
 * launch image, then loads the home index; success hands over to the view's timer, and failure
 * opens MainActivity and finishes this activity. The requests are chained, so the home index is
 * requested only after the configuration callback runs. The host Context must be an Activity that
 * implements ActMainView.
 */
package com.sylario.app.huhumjb.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.module.main.MainActivity;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.AppStartModel;
import com.sylario.app.huhumjb.mvp.model.HomeModel;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;
import com.sylario.app.huhumjb.mvp.view.ActMainView;

import java.util.HashMap;
import java.util.Map;

public class ActMainPresenter extends BasePresenter<ActMainView> {
    private ActMainView view;
    private Context context;

    public ActMainPresenter(Context context) {
        this.context = context;
        this.view = (ActMainView) context;
    }

    public void onCreate() {
        view.initMainLogo();
        //上报启动统计
        StatisticsModel statisticsModel = new StatisticsModel(context);
        // The startup report's result is ignored in both callbacks, so a failed report does not
        // affect launch.
        statisticsModel.postAdvertisement("app_startup", "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {

            }

            @Override
            public void onException(String msg) {

            }
        });

        //获取系统配置
        AppStartModel appStartModel = new AppStartModel(context);
        // If loading the config fails, the app goes straight to the main screen and this activity
        // finishes.
        appStartModel.loadStart(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                Map<String, Object> map = (Map<String, Object>) event.getmObj1();
                // A null payload returns here without opening the main screen or loading the home
                // index, so neither the launch image nor the timer is started on this path.
                if (map == null) {
                    return;
                }

                // youzanurl is stored only when the key is present, and is otherwise left
                // untouched.
                if (map.containsKey("youzanurl")) {
                    SessionUtil.setYouzanurl(map.get("youzanurl"));
                }

                // These reads run in order inside one try: if any key is missing, its toString
                // throws, the rest of the block is skipped, and only the values set before it
                // remain. The error is only logged and launch continues.
                try {
                    SessionUtil.setEggConfig(map.get("eggConfig").toString());
                    SessionUtil.setShareConfig(map.get("shareConfig").toString());
                    SessionUtil.setShareadData(map.get("shareadData").toString());
                    SessionUtil.setCenteradData(map.get("centeradData").toString());
                    SessionUtil.setPlay_Next(map.get("play_next").toString());

                    // Reads back the eggConfig just stored, so egg_time1, egg_time2 and status
                    // come from that config; a non-numeric time throws into the catch below.
                    HashMap<String, Object> egg_time = SessionUtil.getEggConfig();
                    SessionUtil.setEgg_Time1(Integer.parseInt(egg_time.get("egg_time1").toString()));
                    SessionUtil.setEgg_Time2(Integer.parseInt(egg_time.get("egg_time2").toString()));

                    // Only the exact string "1" enables the flag, and any other value disables it.
                    // The same rule applies to wxbind below.
                    if (egg_time.get("status").toString().equals("1")) {
                        SessionUtil.setIsEggConfig(true);
                    } else {
                        SessionUtil.setIsEggConfig(false);
                    }

                    if (map.get("wxbind").toString().equals("1")) {
                        SessionUtil.setWxbind(true);
                    } else {
                        SessionUtil.setWxbind(false);
                    }
                } catch (Exception e) {
                    L.e(e.getMessage());
                }

                // The launch image is shown only when start_link is present and non-empty.
                // opentype, openvar and ispresent are then read as well, and a missing one makes
                // its toString throw here, outside the try above.
                if (map.containsKey("start_link") && !map.get("start_link").toString().equals("")) {
                    String start_link = map.get("start_link").toString();
                    String opentype = map.get("opentype").toString();
                    String openvar = map.get("openvar").toString();
                    String ispresent = map.get("ispresent").toString();
                    view.initMainImage(start_link, opentype, openvar, ispresent);
                }
                // The home index is requested once the config is handled, whether or not the
                // launch image was shown.
                HomeModel homeModel = new HomeModel(context);
                homeModel.loadHomeIndex(new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        // On success the view's timer takes over; this presenter does not start
                        // MainActivity on this path.
                        view.initMainTime();
                    }

                    @Override
                    public void onException(String msg) {
                        // If the home index fails to load, the app still moves on to the main screen.
                        Intent maintent = new Intent(context, MainActivity.class);
                        context.startActivity(maintent);
                        ((Activity) context).finish();
                    }
                });
            }

            @Override
            public void onException(String msg) {
                Intent maintent = new Intent(context, MainActivity.class);
                context.startActivity(maintent);
                ((Activity) context).finish();
            }
        });
    }
}
