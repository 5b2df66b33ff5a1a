/*
 * Handles broadcasts by their action string. Connectivity changes update TYPE, and when no network
 * is connected a SERVICE_MUSIC_PAUSE TestEvent is posted on EventBus. The actions play, next, last
 * and close become SERVICE_MUSIC_* TestEvents, and PlayMusicService starts that service. Package
 * added, removed and replaced actions only write log lines. The play and close cases read the
 * static storyPlayer and story fields of PlayMusicService, so what they do depends on that
 * service's current state.
 */
package com.sylario.app.huhumjb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.sylario.app.widget.L;

import org.greenrobot.eventbus.EventBus;

public class NetChangedReceiver extends BroadcastReceiver {
    /**
     * Last seen network kind, one of NULL, WIFI or MOBILE; it lives on this receiver instance and
     * only suppresses repeated logs while that instance handles successive broadcasts.
     */
    public String TYPE = "NULL";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            switch (intent.getAction()) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                        if (info != null && info.isConnected()) {
//                            当前网络连接成功， 根据不同网络做相应处理
                            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                                // Logs only on a change into WiFi, so repeated connectivity
                                // broadcasts while already on WiFi stay silent.
                                if (!TYPE.equals("WIFI")) {
                                    TYPE = "WIFI";
                                    L.i("当前WiFi连接可用 ");
                                }

                            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                                if (!TYPE.equals("MOBILE")) {
                                    TYPE = "MOBILE";
                                    L.i("当前移动网络连接可用 ");
                                }

                            }
                        } else {
                            // Resetting to NULL makes the next connection of either kind log
                            // again; the pause event is posted on every disconnected broadcast,
                            // not only the first.
                            TYPE = "NULL";
//                            当前没有网络连接
                            EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
                            L.i("当前没有网络连接，请确保你已经打开网络");
                        }
                    }
                    break;
                case "play":
                    if (PlayMusicService.storyPlayer != null) {
                        // Acts as a toggle: a playing player gets a pause event, a stopped one a
                        // start event, and with no player nothing is posted.
                        if (PlayMusicService.storyPlayer.isPlaying()) {
                            EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
                        } else {
                            EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
                        }
                    }

                    break;
                case "next":
                    EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_NEXT"));

                    break;
                case "last":
                    EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_LAST"));

                    break;
                case "close":
                    EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_STOP"));
                    // After the stop event, the player's current position is saved in preferences
                    // under the story's id; the id entry must be non-null or toString throws.
                    if (PlayMusicService.story != null && PlayMusicService.storyPlayer != null) {
                        SPUtils.setParam(
                                EtxgsApp.context, PlayMusicService.story.get("id").toString(), PlayMusicService.storyPlayer.getCurrentPosition()
                        );
                    }

                    break;
                case "PlayMusicService":
                    try {
                        // Any failure to start the service is caught and only logged, so this case
                        // never throws out of onReceive.
                        context.startService(new Intent(context, PlayMusicService.class));
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }

                    break;
                case Intent.ACTION_PACKAGE_REMOVED:
                    L.i("3333333333333333333333333333333333333333333");
                    break;
                case Intent.ACTION_PACKAGE_ADDED:
                    L.i("1111111111111111111111111111111111111111111");
                    break;
                case Intent.ACTION_PACKAGE_REPLACED:
                    L.i("2222222222222222222222222222222222222222222");
                    break;
            }
        }
    }
}
