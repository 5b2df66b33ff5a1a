/*
 * Runs a repeating check on a Handler that compares the stored morning-call settings with the
 * current weekday and minute. When they match, it wakes the screen and plays the chosen alarm
 * sound. onCreate starts the loop through startTimer, whose Runnable reposts itself every
 * loopSpace seconds and then calls checkMorningCall. A key made from the date and minute, saved
 * through SessionUtil, keeps the sound from playing again on later checks within that minute.
 * onDestroy stops the loop, releases the player and starts PlayMusicService if it is not already
 * running.
 */
package com.sylario.app.huhumjb.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.PlayerUtils;
import com.sylario.app.base.Utils.SessionUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PickerService extends Service {

    Handler mHandler = new Handler();

    /**
     * Interval between checks in seconds; it is multiplied by 1000 at the repost because
     * postDelayed takes milliseconds.
     */
    private int loopSpace = 60; // 循环的时间
    /**
     * Guards startTimer against scheduling a second loop; it only becomes true once the Runnable
     * has run for the first time.
     */
    private boolean isStart = false; // 是否开始

    /**
     * Player for the alarm sound; it stays null until an alarm actually plays.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate() {
        super.onCreate();

        startTimer();
    }

    private void startTimer() {
        if (!isStart) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // The next run is scheduled before the check, so the interval is counted from
                    // the start of this run, not from its end.
                    mHandler.postDelayed(this, loopSpace * 1000);
                    isStart = true;

                    checkMorningCall();
                }
            };
            // A delay of 0 runs the first check on the Handler's next loop pass instead of inside
            // onCreate.
            mHandler.postDelayed(r, 0);
        }
    }

    // 检查是否到了设定的闹钟时间，到了则播放闹钟音乐
    private void checkMorningCall() {
        if (SessionUtil.isMorningCallOpen()) {
            Calendar myCal = Calendar.getInstance();
            // Calendar numbers Sunday 1 through Saturday 7, so subtracting 2 and wrapping
            // negatives maps Monday to 0 through Sunday to 6; for example, Sunday gives 1 - 2 =
            // -1, which becomes 6.
            int week = myCal.get(Calendar.DAY_OF_WEEK) - 2;
            if (week < 0) {
                week = week + 7;
            }
            // The map is keyed by the weekday index as a string; a null map means no schedule is
            // stored, so nothing plays.
            HashMap weeksSelected = SessionUtil.getMorningCallWeekList();
            if (weeksSelected == null) {
                return;
            }
            // A missing key counts as not selected; a present key must hold a Boolean for the cast
            // to succeed.
            if (weeksSelected.get(week + "") != null && (boolean) weeksSelected.get(week + "")) {
                SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
                // The formatted date-and-minute text also serves as the SessionUtil key that
                // records an alarm already played in this minute.
                SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm");
                Date curDate = new Date(System.currentTimeMillis());
                String strTime = sdfTime.format(curDate);
                String strDateTime = sdfDateTime.format(curDate);

                // This is an exact match at minute precision, so the alarm fires only on checks
                // that fall inside the stored minute.
                if (strTime != null && strTime.equals(SessionUtil.getMorningCallTime())) {
                    PowerManager powerManager = (PowerManager) EtxgsApp.context.getSystemService(Context.POWER_SERVICE);
                    boolean isScreenOn = powerManager.isScreenOn(); // 手机屏幕在亮
                    // If the screen is off, the phone is woken and the keyguard lifted before the
                    // sound starts.
                    if (!isScreenOn) {
                        wakeUpAndUnlock(EtxgsApp.context);
                    }

                    // An empty stored value means this minute's alarm has not played yet; once it
                    // plays, the value is set, so later checks in the same minute skip.
                    if (SessionUtil.getValueString(strDateTime).equals("")) {
                        int music_position = SessionUtil.getMorningCallMusicPosition();
                        // Positions past the end are clamped to the last sound; for example,
                        // position 7 with 5 sounds becomes 4.
                        if (music_position >= Contexts.music_res.length) {
                            music_position = Contexts.music_res.length - 1;
                        }
                        try {
                            mediaPlayer = MediaPlayer.create(EtxgsApp.context, Contexts.music_res[music_position]);
                            mediaPlayer.start();
                            // The played flag is written only after start returns, so if an
                            // IllegalStateException is caught, the minute stays unmarked and a
                            // later check in that minute tries again.
                            SessionUtil.setValueString(strDateTime, "1"); // 保存已经播放的情况
                        } catch (IllegalStateException e) {
                            L.e(e.getMessage());
                        }

                    }

                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This service is only started, never bound, so binding returns no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback, which ends the polling loop.
        mHandler.removeCallbacksAndMessages(null);
        try {
            mediaPlayer.release();
        } catch (Exception e) {
            L.e(e.getMessage());
        }

        // Hands playback over to PlayMusicService when the check reports it is not already
        // running; a failure to start it is only logged.
        if (!PlayerUtils.isServiceRunning("PlayMusicService", this)) {
            Intent intent = new Intent(this, PlayMusicService.class);
            try {
                startService(intent);
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }

        super.onDestroy();

    }

    /**
     * 唤醒手机并解锁
     */
    public static void wakeUpAndUnlock(Context context) {
        // Disables the keyguard through a named KeyguardLock, then uses a screen wake lock whose
        // ACQUIRE_CAUSES_WAKEUP flag switches the screen on.
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        // 解锁
        kl.disableKeyguard();
        // 获取电源管理器对象
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The lock is released right after it is acquired, so it only triggers the wake-up and is
        // not held while the alarm plays.
        @SuppressWarnings("deprecation")
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        // 点亮屏幕
        wl.acquire();
        // 释放唤醒锁
        wl.release();
    }
}
