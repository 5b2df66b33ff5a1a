/*
 * Exercises the morning call screen under Robolectric, from setting the alarm to the alarm going
 * off. setUp starts the stub host and opens MorningCallActivity by intent. pickTime confirms a
 * time in the screen's TimePickerDialog, and tapRows taps rows on the week or tune list the screen
 * opens, then pauses and resumes the screen so its texts can be checked. fire() takes the next
 * alarm held by the shadow AlarmManager, sends its PendingIntent, creates the PickerService that
 * the broadcast starts and reads that service's private mediaPlayer by reflection. The tests that
 * fire call setForNow first, because fire needs an alarm already scheduled.
 */
package com.sylario.app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylario.app.Host;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.MorningCallActivity;
import com.sylario.app.huhumjb.activity.MorningCallMusicListActivity;
import com.sylario.app.huhumjb.activity.MorningCallWeekListActivity;
import com.sylario.app.huhumjb.service.PickerService;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The morning call: setting it on the screen, and the alarm going off. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private Context app;
    /**
     * Kept so that tapRows can pause and resume the morning call screen after a list screen is
     * closed.
     */
    private ActivityController<MorningCallActivity> controller;
    private MorningCallActivity screen;

    @Before
    public void setUp() {
        Host.start();
        // Used to reach the AlarmManager in fire() and in the scheduling test.
        app = RuntimeEnvironment.getApplication();
        // nothing in the app opens the screen: by intent, as the host would
        controller = Robolectric.buildActivity(MorningCallActivity.class, new Intent()).setup();
        screen = controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a time in the screen's time picker. */
    private void pickTime(int hour, int minute) {
        // Tapping the time row opens the picker, and idling lets the dialog show before
        // ShadowDialog.getLatestDialog reads it.
        screen.findViewById(R.id.morning_call_set_time_layout).performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // Pressing the positive button confirms the time, and the idle that follows runs what the
        // screen posts, so its text and the session are updated before any assert.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps rows of a list screen the morning call screen opens, then comes back to it. */
    private void tapRows(int layoutId, Class<? extends android.app.Activity> expected, int... rows) {
        screen.findViewById(layoutId).performClick();
        idle();
        // The intent the row tap started is used to build the list screen, so that screen receives
        // the extras the morning call screen sent.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<? extends android.app.Activity> list = Robolectric.buildActivity(expected, intent).setup();
        RecyclerView rv = list.get().findViewById(R.id.recyclerView);
        // Measuring and laying out at 480 x 800 makes the RecyclerView bind its rows; without a
        // layout, findViewHolderForAdapterPosition has no holder to return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        for (int row : rows) {
            rv.findViewHolderForAdapterPosition(row).itemView.performClick();
            idle();
            // Laying out again after each tap lets the list apply any change the tap made before
            // the next row is looked up.
            rv.layout(0, 0, 480, 800);
        }
        // The list screen is torn down and the morning call screen goes through pause and resume,
        // as on coming back from the list; the asserts after tapRows read the texts as they stand
        // after that resume.
        list.pause().stop().destroy();
        controller.pause().resume();
    }

    /** Monday 0 .. Sunday 6, as the screens count the days. */
    private static int weekday(int offset) {
        // DAY_OF_WEEK counts Sunday 1 to Saturday 7, and subtracting 2 shifts that to Monday 0.
        // Adding 14 keeps the sum positive before the modulo. For example, on a Sunday with offset
        // 1 the value is (1 - 2 + 1 + 14) % 7 = 0, which is Monday; on a Wednesday with offset 0
        // it is (4 - 2 + 14) % 7 = 2.
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2 + offset + 14) % 7;
    }

    /** The alarm goes off: its broadcast reaches the receiver, which starts the service. */
    private MediaPlayer fire() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // This is the alarm the screen scheduled through setForNow; its operation is the
        // PendingIntent the system would send when the alarm fires.
        PendingIntent operation = alarms.getNextScheduledAlarm().operation;
        // Sending delivers the broadcast, and idling runs the receiver, which starts the service
        // recorded on the application's shadow.
        operation.send();
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PickerService.class.getName(), started.getComponent().getClassName());
        // Only onCreate is driven here. The player read below is whatever the service holds after
        // that call and the idle that follows.
        PickerService service = Robolectric.buildService(PickerService.class, started).create().get();
        idle();
        // mediaPlayer is private, so reflection reads it. It is null in the tests where the day is
        // not chosen or the call is turned off.
        Field player = PickerService.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(service);
    }

    /** Sets the alarm to the current minute with the given days and the third tune. */
    private void setForNow(int... days) throws InterruptedException {
        // stay clear of a minute's end, so that the time set is still the time when it fires
        while (Calendar.getInstance().get(Calendar.SECOND) > 55) {
            Thread.sleep(500);
        }
        // The hour and minute are read after the wait, so they are the minute the alarm will be
        // checked against.
        Calendar now = Calendar.getInstance();
        pickTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        // Days are row positions on the week list, counted Monday 0 just as weekday() counts them.
        tapRows(R.id.morning_call_set_week_layout, MorningCallWeekListActivity.class, days);
        // Row 2 is the third tune, which alarmOnAChosenDay checks against Contexts.music_res[2].
        tapRows(R.id.morning_call_set_music_layout, MorningCallMusicListActivity.class, 2);
    }

    @Test
    public void turningOnForATimeAndTwoDaysSchedulesItAndKeepsTheChoices() {
        pickTime(7, 30);
        // Rows 0 and 2 are Monday and Wednesday, so the screen shows "周一 周三" and the saved week
        // map has keys "0" and "2".
        tapRows(R.id.morning_call_set_week_layout, MorningCallWeekListActivity.class, 0, 2);

        assertTrue(SessionUtil.isMorningCallOpen());
        assertEquals("07:30", SessionUtil.getMorningCallTime());
        assertEquals("07:30", screen.morning_call_set_time.getText().toString());
        assertEquals("上午", screen.morning_call_set_am.getText().toString());
        assertEquals("周一 周三", screen.morning_call_set_week.getText().toString());
        assertEquals(Boolean.TRUE, SessionUtil.getMorningCallWeekList().get("2"));
        // scheduled a minute ahead of the time, today
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(29, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The PendingIntent carries this action, which is the broadcast fire() sends to reach the
        // receiver.
        assertEquals("com.sylario.app.sendAlarmEveryday", shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    @Test
    public void tappingADayTheSavedWeekLacksChoosesIt() {
        // a week saved with Monday only, no key for the other days
        SessionUtil.setMorningCallWeekList("{\"0\":true}");
        // Row 3 is Thursday. The tap must add key "3" to the saved map while keeping "0", so the
        // screen shows "周一 周四".
        tapRows(R.id.morning_call_set_week_layout, MorningCallWeekListActivity.class, 3);

        assertEquals("周一 周四", screen.morning_call_set_week.getText().toString());
        assertEquals(Boolean.TRUE, SessionUtil.getMorningCallWeekList().get("3"));
        assertEquals(Boolean.TRUE, SessionUtil.getMorningCallWeekList().get("0"));
    }

    @Test
    public void alarmOnAChosenDayPlaysTheChosenTuneOnce() throws Exception {
        // Today is chosen, and tomorrow as well, for an alarm set to the current minute.
        setForNow(weekday(0), weekday(1));

        MediaPlayer player = fire();

        assertEquals(Contexts.music_res[2], shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());
        // The session is keyed by the current minute, formatted with the year, month and day
        // characters. The test expects the value "1" under that key after one alarm.
        String today = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm").format(new Date());
        assertEquals("1", SessionUtil.getValueString(today));
    }

    @Test
    public void alarmOnADayNotChosenPlaysNothing() throws Exception {
        // Only tomorrow is chosen, so the alarm going off today leaves the service without a
        // player.
        setForNow(weekday(1));

        assertNull(fire());
    }

    @Test
    public void turnedOffTheAlarmPlaysNothing() throws Exception {
        setForNow(weekday(0));
        // The call is turned off after being set. The session then reports it closed, and fire()
        // yields no player.
        screen.morning_call_btn.performClick();
        idle();

        assertTrue(!SessionUtil.isMorningCallOpen());
        assertNull(fire());
    }
}
