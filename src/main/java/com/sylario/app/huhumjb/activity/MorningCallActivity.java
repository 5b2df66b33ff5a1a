/*
 * Drives the morning alarm settings screen. It shows the saved time, the on/off state, the
 * ringtone name and the repeat-day summary from SessionUtil, and taps open a time picker or the
 * ringtone and weekday list screens. A receiver registered during initView listens for a broadcast
 * carrying a "timeString" extra. Each received "HH:mm" string updates the time label and the
 * morning/afternoon marker, then schedules an alarm through AlarmManager. Scheduling registers a
 * second receiver for the alarm action on its first run, and onDestroy unregisters both. onResume
 * rereads the ringtone and weekday summary so changes made in the list screens appear on return.
 */
package com.sylario.app.huhumjb.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.dialog.picker.TimePickerDialogFragment;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;
import com.sylario.app.huhumjb.service.AlarmBroadcastReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * @des:早起
 */
public class MorningCallActivity extends BaseActivity {

    // 时间
    public TextView morning_call_set_time;
    // 上午/下午
    public TextView morning_call_set_am;
    // 按钮
    public ImageView morning_call_btn;
    // 选择音乐
    public TextView morning_call_set_music;
    // 选择星期
    public TextView morning_call_set_week;

    public TextView header_title;

    /**
     * Delivers the chosen time to this screen; created and registered in initBroadCast,
     * unregistered in onDestroy.
     */
    BroadcastReceiveForJava receiver;
    /**
     * Stays null until sendAlarmEveryday first runs, so onDestroy unregisters it only when a time
     * was actually received.
     */
    AlarmBroadcastReceiver receiverMorningCall;

    @Override
    public int getLayoutResId() {
        return R.layout.morning_call_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 锁屏时也显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // initView writes to the view fields, so they must already be bound when it runs.
        initView();
    }

    private void initView() {

        header_title.setText("叫早闹钟");

        // 默认时间
        if (SessionUtil.getMorningCallTime().equals("")) {
            SimpleDateFormat s = new SimpleDateFormat("HH:mm");
            String time = s.format(new Date(System.currentTimeMillis()));
            initTimeLabel(time);
            morning_call_set_time.setText(time);
        } else {
            morning_call_set_time.setText(SessionUtil.getMorningCallTime());
            initTimeLabel(SessionUtil.getMorningCallTime());
        }

        // Only the button image follows the stored flag; nothing is scheduled or cancelled at this
        // point.
        if (SessionUtil.isMorningCallOpen()) {
            morning_call_btn.setImageResource(R.mipmap.morning_call_btn_on);
        } else {
            morning_call_btn.setImageResource(R.mipmap.morning_call_btn_off);
        }

        int position = SessionUtil.getMorningCallMusicPosition();
        // Clamps a stored index past the end of Contexts.musics to the last entry, e.g. a stored 9
        // with 5 names shows the name at index 4.
        if (position >= Contexts.musics.length) {
            position = Contexts.musics.length - 1;
        }
        morning_call_set_music.setText(Contexts.musics[position]);

        // Seeds the repeat days on first use with keys "0" to "6", all false, stored as JSON text,
        // so the saved list always holds seven unselected days.
        if (SessionUtil.isMorningCallWeekListEmpty()) {
            HashMap<String, Object> weekMaps = new HashMap<>();
            // 默认没有选择
            for (int i = 0; i < 7; i++) {
                weekMaps.put(i + "", false);
            }
            JSONObject json = new JSONObject(weekMaps);
            SessionUtil.setMorningCallWeekList(json.toString());
        }

        // Registering here ties the time receiver to this activity's lifetime; onDestroy undoes
        // it.
        initBroadCast();
    }

    /**
     * Posts the "alarm_clock" statistics event at most once while the "opened_alarm_clock" value
     * stays set. The flag is written before the post, so later calls skip the post even if it
     * fails, and both callbacks ignore the outcome.
     */
    private void clickAction() {
        String sentAdDivide = SessionUtil.getValueString("opened_alarm_clock");
        if (sentAdDivide.equals("")) {
            SessionUtil.setValueString("opened_alarm_clock", "true");

            StatisticsModel model = new StatisticsModel(this);
            model.postAdDivide("alarm_clock", "", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {}

                @Override
                public void onException(String exception) {}
            });
        }
    }

    /**
     * Receives every click wired up by MorningCallActivity_ViewBinding and branches on the view
     * id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.morning_call_set_time_layout:
                // Opening the picker also switches the alarm on and logs the statistics event,
                // whether or not a time is then chosen.
                TimePickerDialogFragment newFragment = new TimePickerDialogFragment();
                newFragment.show(getFragmentManager(), "MorningCall");

                // 默认打开
                SessionUtil.setMorningCallOpen(true);
                morning_call_btn.setImageResource(R.mipmap.morning_call_btn_on);
                clickAction();

                break;
            case R.id.morning_call_btn:
                setBtnStatus();
                clickAction();
                break;
            case R.id.morning_call_set_music_layout:
                // The ringtone and weekday labels are refreshed in onResume, which runs again when
                // the user comes back from these screens.
                Intent intent3 = new Intent(this, MorningCallMusicListActivity.class);
                startActivity(intent3);

                break;
            case R.id.morning_call_set_week_layout:
                Intent intent2 = new Intent(this, MorningCallWeekListActivity.class);
                startActivity(intent2);

                break;
        }
    }

    // 设置按钮状态
    private void setBtnStatus() {
        // Flips the stored on/off flag and sets the image to match the new value, so the next
        // initView shows the same state.
        if (SessionUtil.isMorningCallOpen()) {
            SessionUtil.setMorningCallOpen(false);
            morning_call_btn.setImageResource(R.mipmap.morning_call_btn_off);
        } else {
            SessionUtil.setMorningCallOpen(true);
            morning_call_btn.setImageResource(R.mipmap.morning_call_btn_on);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the initView clamp because the stored ringtone index can change while the music
        // list screen is in front.
        int position = SessionUtil.getMorningCallMusicPosition();
        if (position >= Contexts.musics.length) {
            position = Contexts.musics.length - 1;
        }
        morning_call_set_music.setText(Contexts.musics[position]);
        morning_call_set_week.setText(SessionUtil.getMorningCallWeekStatus());
    }

    private void initBroadCast() {
        // 注册广播
        receiver = new BroadcastReceiveForJava();
        // Only broadcasts with exactly this action reach the receiver; the priority affects only
        // ordered broadcasts.
        IntentFilter intentFilter = new IntentFilter("com.sylario.app.widget.view.morning.call.time");
        // 设置广播的优先级 数值越大优先级越高
        intentFilter.setPriority(999);
        // 注册广播
        registerReceiver(receiver, intentFilter);
    }

    /**
     * An inner class, so it can update this activity's views directly; a null intent or a missing
     * "timeString" extra is ignored.
     */
    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //拿到时间，更新UI
            if (intent != null) {
                String timeString = intent.getStringExtra("timeString");
                if (timeString != null) {
                    morning_call_set_time.setText(intent.getStringExtra("timeString"));
                    // 设置每天的闹钟
                    sendAlarmEveryday(timeString);
                    // 显示上午 下午
                    initTimeLabel(timeString);
                }
            }
        }
    }

    /**
     * @param timeStr 时间字符串 HH:mm
     * @desc 显示上午/下午
     */
    private void initTimeLabel(String timeStr) {
        // Relies on zero-padded "HH:mm" text so that string order matches clock order: "11:59" and
        // "12:00" give 上午, "12:01" gives 下午.
        if (timeStr.compareTo("12:00") > 0) {
            morning_call_set_am.setText("下午");
        } else {
            morning_call_set_am.setText("上午");
        }
    }

    @Override
    protected void onDestroy() {
        // A failed unregister is only logged, so the second receiver and super.onDestroy are still
        // handled.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        if (receiverMorningCall != null) {
            unregisterReceiver(receiverMorningCall);
        }
        super.onDestroy();
    }

    private void initMorningCallBroadCast() {
        // Guard keeps registration to once, however many times are received.
        if (receiverMorningCall != null) {
            return;
        }
        receiverMorningCall = new AlarmBroadcastReceiver();
        // Same action as the PendingIntent built in sendAlarmEveryday, so the fired alarm reaches
        // this receiver while the activity is alive.
        IntentFilter intentFilter = new IntentFilter("com.sylario.app.sendAlarmEveryday");
        // 设置广播的优先级 数值越大优先级越高
        intentFilter.setPriority(999);
        // 注册广播
        registerReceiver(receiverMorningCall, intentFilter);
    }

    private void sendAlarmEveryday(String time) {

        // Registers the alarm receiver on the first call only; onDestroy unregisters it along
        // with the time receiver.
        initMorningCallBroadCast();
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // 动态修改时间
        Calendar calendar = Calendar.getInstance();

        // 默认 06:00
        int hour = 6;
        int min = 0;
        // Falls back to 06:00 when the text is empty or has no colon. A non-numeric part is logged
        // and leaves the defaults for any field not yet parsed, e.g. "07:xx" gives hour 7 and
        // minute 0.
        if (!time.equals("") && time.contains(":")) {
            String[] timeArr = time.split(":");
            try {
                hour = Integer.parseInt(timeArr[0]);
                // The minute then moves one earlier except at :00, e.g. "07:30" schedules 07:29
                // but "07:00" stays 07:00.
                min = Integer.parseInt(timeArr[1]);
                // 提前1分钟
                if (min > 0) {
                    min--;
                }
            } catch (NumberFormatException e) {
                L.e(e.getMessage());
            }
        }

        // Keeps today's date and replaces only hour and minute; seconds and milliseconds stay
        // those of the current moment.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);

        Intent intent = new Intent();
        intent.setAction("com.sylario.app.sendAlarmEveryday");
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any existing pending intent for this
        // action before a new one is made.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // API 23 and up uses an exact alarm that may fire during idle mode, 19 to 22 use a plain
        // exact alarm, and older versions repeat every day; the two exact branches schedule a
        // single firing.
        if (Build.VERSION.SDK_INT >= 23) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }
}
