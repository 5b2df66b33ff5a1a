/*
 * Opens a 24-hour TimePickerDialog seeded from the stored morning-call time when it can be parsed,
 * otherwise from the current time. On confirmation it saves the pick as zero-padded HH:mm and
 * broadcasts that same string, so the stored value and the broadcast extra always match.
 */
package com.sylario.app.huhumjb.dialog.picker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TimePicker;

import com.sylario.app.base.Utils.SessionUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * Time picker of the morning call (MorningCallActivity): 24-hour clock, starting at the stored
 * alarm time (now when none). The chosen time is stored as "HH:mm" and announced with the broadcast
 * com.sylario.app.widget.view.morning.call.time, extra "timeString".
 */
public class TimePickerDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private static final String ACTION_TIME = "com.sylario.app.widget.view.morning.call.time";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        String stored = SessionUtil.getMorningCallTime();
        // Only a value containing a colon is parsed: "07:30" gives hour 7 and minute 30. If the
        // hour part is not a number, the current time is kept. If the hour parses but the minute
        // does not, the stored hour is used with the current minute.
        if (stored.contains(":")) {
            String[] parts = stored.split(":");
            try {
                hour = Integer.parseInt(parts[0]);
                minute = Integer.parseInt(parts[1]);
            } catch (NumberFormatException ignored) {
            }
        }
        return new TimePickerDialog(getActivity(), this, hour, minute, true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Locale.US keeps the digits ASCII, and %02d pads them: hour 7 and minute 5 give "07:05",
        // which the parse in onCreateDialog reads back.
        String timeString = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
        SessionUtil.setMorningCallTime(timeString);
        Intent intent = new Intent(ACTION_TIME);
        intent.putExtra("timeString", timeString);
        getActivity().sendBroadcast(intent);
    }
}
