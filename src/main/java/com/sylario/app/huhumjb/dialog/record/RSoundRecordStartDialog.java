/*
 * A bottom sheet whose record button follows touch events: ACTION_DOWN starts RecordingService and
 * a one-second tick, and ACTION_UP or the tick past 60 stops them. The tick count alone decides
 * whether the take is kept. A receiver registered while the sheet is built swaps the level image
 * from the service's "db" broadcasts. The dismiss listener removes the tick, stops a running take
 * and unregisters the receiver, so each way of closing the sheet releases them.
 */
package com.sylario.app.huhumjb.dialog.record;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Press-and-hold recorder of the red-packet greeting (same sheet as SoundRecordStartDialog).
 * Holding the button runs RecordingService; releasing after more than 2 seconds (or reaching 60)
 * keeps the take: its path and length go to the session as "red_packet_audio_path" /
 * "red_packet_audio_file_second" ("has_red_packet_audio" = "1") and
 * {@link #ACTION_RESULT} is broadcast with "cancel" = "0". Closing the sheet by tapping outside
 * broadcasts "cancel" = "1".
 */
public class RSoundRecordStartDialog {

    /**
     * sendResult sets this app's package on the intent, so only receivers inside the app get the
     * result.
     */
    public static final String ACTION_RESULT = "com.sylario.app.widget.view.record.red.packet.file_url.broadcast";

    private static final int MAX_SECONDS = 60;
    /**
     * stopRecord keeps a take only when time > MIN_SECONDS, which means at least three ticks.
     * Released at 2.9 s, the ticks at 1 s and 2 s give time 2 and the take is rejected; released
     * at 3.1 s, time is 3 and it is kept.
     */
    private static final int MIN_SECONDS = 2;

    /**
     * Static so closeDialog works without an instance. Each showTsDialog call overwrites it, so
     * closeDialog closes only the most recent sheet.
     */
    public static Dialog dialog;

    private Context context;
    private ImageView mFabRecord;
    private TextView mChronometerTime;
    private ImageView record_audio_sound_db;
    private GifImageView record_audio_fab_record_gif;
    private LinearLayout record_audio_layout, record_start_layout;
    private FrameLayout record_audio_bottom_frame_layout;

    /** True while the button is held and the take has not been stopped yet. */
    private boolean recording = false;
    /**
     * Counts completed one-second ticks, not measured duration, and is the length stored for a
     * kept take.
     */
    private int time = 0;
    private final Handler mHandler = new Handler();
    private LevelReceiver receiver;

    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // A tick already queued when a take stops does nothing, because stopRecord clears
            // recording first.
            if (!recording) return;
            if (time < MAX_SECONDS) {
                time += 1;
                mChronometerTime.setText(String.valueOf(time));
                mHandler.postDelayed(this, 1000);
            } else {
                stopRecord();
            }
        }
    };

    public RSoundRecordStartDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.fragment_record_audio);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        try {
            initView();
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    private void initView() {
        record_audio_layout = (LinearLayout) dialog.findViewById(R.id.record_audio_layout);
        record_audio_bottom_frame_layout = (FrameLayout) dialog.findViewById(R.id.record_audio_bottom_frame_layout);
        record_start_layout = (LinearLayout) dialog.findViewById(R.id.record_start_layout);
        mChronometerTime = (TextView) dialog.findViewById(R.id.record_audio_chronometer_time);
        mFabRecord = (ImageView) dialog.findViewById(R.id.record_audio_fab_record);
        record_audio_sound_db = (ImageView) dialog.findViewById(R.id.record_audio_sound_db);
        record_audio_fab_record_gif = (GifImageView) dialog.findViewById(R.id.record_audio_fab_record_gif);

        receiver = new LevelReceiver();
        IntentFilter filter = new IntentFilter(RecordingService.ACTION_AUDIO);
        // From API 33 the export flag is passed; RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps away from this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }

        // However the sheet closes (outside tap, back, closeDialog), the take and listeners stop.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mHandler.removeCallbacks(timerTask);
                // A take still running when the sheet closes is stopped without storing anything
                // or sending a result.
                if (recording) {
                    recording = false;
                    context.stopService(new Intent(context, RecordingService.class));
                }
                // unregisterReceiver throws if the receiver was never registered, for example when
                // initView failed before registering it. The catch keeps closing the sheet from
                // crashing.
                try {
                    context.unregisterReceiver(receiver);
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
        });

        mFabRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecord();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // After the 60-second tick has already stopped the take, lifting the finger
                    // does not stop it a second time.
                    if (recording) {
                        stopRecord();
                    }
                    return true;
                }
                return false;
            }
        });

        // Taps on the sheet itself do not close it.
        record_audio_bottom_frame_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Tapping the blank area gives up the recording.
        record_audio_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this path broadcasts "1". A back press closes through the dismiss listener
                // alone and sends no result.
                sendResult("1");
                closeDialog();
            }
        });
    }

    private void startRecord() {
        time = 0;
        recording = true;
        mChronometerTime.setText("0");
        context.startService(new Intent(context, RecordingService.class));
        record_start_layout.setVisibility(View.VISIBLE);
        record_audio_fab_record_gif.setImageResource(R.mipmap.record_audio_fab_record_gif_on);
        // Removes any pending tick first, so a repeated ACTION_DOWN restarts one timer instead of
        // running two.
        mHandler.removeCallbacks(timerTask);
        mHandler.postDelayed(timerTask, 1000);
    }

    private void stopRecord() {
        recording = false;
        mHandler.removeCallbacks(timerTask);
        record_start_layout.setVisibility(View.INVISIBLE);
        record_audio_fab_record_gif.setImageResource(R.mipmap.record_audio_fab_record_gif_off);
        context.stopService(new Intent(context, RecordingService.class));
        // A short take stores nothing and broadcasts nothing. The sheet stays open so the user can
        // hold the button again.
        if (time <= MIN_SECONDS) {
            T.showLong(context, "时间太短，请重新说");
        } else {
            // Copies whatever "audio_path" holds in the session at this moment into the red-packet
            // keys, together with the tick count as the length.
            SessionUtil.setValueString("red_packet_audio_path", SessionUtil.getValueString("audio_path"));
            SessionUtil.setValueString("red_packet_audio_file_second", String.valueOf(time));
            SessionUtil.setValueString("has_red_packet_audio", "1");
            sendResult("0");
        }
        time = 0;
    }

    private void sendResult(String cancel) {
        Intent intent = new Intent(ACTION_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("cancel", cancel);
        context.sendBroadcast(intent);
    }

    public static void closeDialog() {
        // Dismissing here runs the dismiss listener, so any running take and the receiver are
        // released as well.
        if (dialog != null) dialog.dismiss();
    }

    class LevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0. For example, 85 shows db3, 70 shows db2, and 60 or less
            // shows db1, because both comparisons are strict.
            int db = intent.getIntExtra("db", 0);
            if (db > 80) {
                record_audio_sound_db.setImageResource(R.mipmap.record_audio_sound_db3);
            } else if (db > 60) {
                record_audio_sound_db.setImageResource(R.mipmap.record_audio_sound_db2);
            } else {
                record_audio_sound_db.setImageResource(R.mipmap.record_audio_sound_db1);
            }
        }
    }
}
