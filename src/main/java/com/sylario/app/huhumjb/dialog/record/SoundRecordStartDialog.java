/*
 * Shows a bottom sheet where holding the record button records audio and releasing it ends the
 * take. Pressing starts RecordingService and a one-second timer. Releasing, or the timer reaching
 * 60, stops the service and then either shows a too-short notice or opens SoundRecordSubmitDialog.
 * A receiver registered during view setup swaps the level image from each "db" extra it gets. The
 * touch handler, the timer and onRecord share time and START_RECORD. showTsDialog must run first,
 * because every other member reads the static dialog it creates.
 */
package com.sylario.app.huhumjb.dialog.record;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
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
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class SoundRecordStartDialog {

    private Context context;


    private ImageView     mFabRecord;

    private TextView      mChronometerTime;

    private ImageView record_audio_sound_db;

    private GifImageView record_audio_fab_record_gif;

    /**
     * Ticks counted since the last press. It is reset on press and after each stop, and onRecord
     * treats a value of 2 or less as too short.
     */
    private int time = 0;

    /**
     * Set on press and cleared on release, or by the timer at 60. The timer keeps rescheduling
     * only while this stays true.
     */
    private boolean START_RECORD = false;

    /**
     * Static, so closeDialog can reach the sheet without an instance. Each showTsDialog overwrites
     * it with the newest sheet.
     */
    public static Dialog dialog;
    //  START_RECORD为true是开始，false为录制结束
    Handler mHandler = new Handler();

    /**
     * Guards startTimer against starting a second loop. A tick sets it true when it reschedules
     * itself and false when the loop ends.
     */
    private boolean isStart = false;

    private LinearLayout record_audio_layout,record_start_layout;

    private FrameLayout record_audio_bottom_frame_layout;



    public SoundRecordStartDialog(Context context) {

        this.context = context;
    }

    /**
     * Each call creates and registers a new receiver and overwrites the field, so dismiss
     * unregisters only the latest one.
     */
    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        IntentFilter filter = new IntentFilter("com.sylario.app.widget.view.record.audio.broadcast");
        filter.setPriority(999);
        context.registerReceiver(receiver, filter);
    }

    public void showTsDialog() {

        // Gravity is bottom, width fills the screen and height wraps the content. Zero decor
        // padding lets the sheet reach the screen edges.
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.fragment_record_audio);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        // If view setup throws, the message is logged and the dialog is not shown.
        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    private void initView() {
        record_audio_layout = (LinearLayout)dialog.findViewById(R.id.record_audio_layout);
        record_audio_bottom_frame_layout = (FrameLayout) dialog.findViewById(R.id.record_audio_bottom_frame_layout);
        record_start_layout = (LinearLayout)dialog.findViewById(R.id.record_start_layout);
        mChronometerTime = (TextView) dialog.findViewById(R.id.record_audio_chronometer_time);
        mFabRecord = (ImageView) dialog.findViewById(R.id.record_audio_fab_record);
        record_audio_sound_db = (ImageView) dialog.findViewById(R.id.record_audio_sound_db);
        record_audio_fab_record_gif = (GifImageView) dialog.findViewById(R.id.record_audio_fab_record_gif);

        initBroadCast();

        mFabRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true on ACTION_DOWN consumes the gesture, which is what lets the later
                // ACTION_UP reach this listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    time = 0;
                    START_RECORD =true;
                    onRecord(START_RECORD);
                    startTimer();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // If the timer already stopped recording at 60, START_RECORD is false and the
                    // release does nothing.
                    if(START_RECORD){
                        START_RECORD = false;
                        onRecord(START_RECORD);
                        return true;
                    }
                }
                // Other actions, such as ACTION_MOVE or ACTION_CANCEL, leave the recording state
                // unchanged.
                return false;
            }
        });

//        录音底部事件拦截
        record_audio_bottom_frame_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

//        点击空白取消录音动画
        record_audio_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * start=true prepares the folder, starts the service and shows the recording indicator.
     * start=false hides it, stops the service and chooses the follow-up. Ticks fire 0.1 s after
     * the press and then every second. A release at 1.5 s leaves time=2, so only the notice shows.
     * A release at 2.5 s leaves time=3, so the submit dialog opens.
     */
    private void onRecord(boolean start) {
        Intent intent = new Intent(context, RecordingService.class);

        if (start) {
            // start recording
            File folder = new File(Environment.getExternalStorageDirectory() + "/SoundRecorder");
            // The result of mkdir is not checked.
            if (!folder.exists()) {
                //folder /SoundRecorder doesn't exist, create the folder
                folder.mkdir();
            }

            //start RecordingService
            context.startService(intent);
//            开始录音判断
            record_start_layout.setVisibility(View.VISIBLE);
            record_audio_fab_record_gif.setImageResource(R.mipmap.record_audio_fab_record_gif_on);
        } else {
            // stop recording
            record_start_layout.setVisibility(View.INVISIBLE);
            record_audio_fab_record_gif.setImageResource(R.mipmap.record_audio_fab_record_gif_off);
            context.stopService(intent);

            if(time <= 2){
                T.showLong(context, "时间太短，请重新说");
            }else {
                new SoundRecordSubmitDialog(context).showTsDialog();
            }
            // Reset so the next press starts counting from zero.
            time = 0;

        }

    }

    /**
     * The loop reschedules itself every second while START_RECORD is true and ends on the first
     * tick after recording stops.
     */
    private void startTimer() {

        if (!isStart) {
            Runnable timerTask = new Runnable() {
                @Override
                public void run() {


                    // The display goes 1, 2 … up to 60. At 60, if still recording, the tick stops
                    // through onRecord, and since 60 > 2 the submit dialog opens.
                    if (time < 60 && START_RECORD) {
                        time+=1;
                            mChronometerTime.setText(time+"");
                    } else {
                        if(START_RECORD) {
                            START_RECORD = false;
                            onRecord(START_RECORD);
                        }
                    }

                    if (START_RECORD) {
                        mHandler.postDelayed(this, 1000);
                        isStart = true;
                    } else {
                        isStart = false;
                    }
                }
            };
            // The first tick runs 100 ms after the press, so the counter shows 1 almost at once.
            mHandler.postDelayed(timerTask, 100);
        }
    }

    BroadcastReceiveForJava receiver;

    /**
     * Maps the "db" extra onto three images: above 80 → db3, 61–80 → db2, otherwise db1. A missing
     * extra defaults to 0, which gives db1.
     */
    class BroadcastReceiveForJava extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            int DB = intent.getIntExtra("db", 0);
            if (DB > 80) {
                record_audio_sound_db.setImageResource(R.mipmap.record_audio_sound_db3);
            } else if (DB > 60) {
                record_audio_sound_db.setImageResource(R.mipmap.record_audio_sound_db2);
            } else {
                record_audio_sound_db.setImageResource(R.mipmap.record_audio_sound_db1);
            }
        }
    }


    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * the call is wrapped and the error only printed.
     */
    private void dismiss(){

        try {
            context.unregisterReceiver(receiver);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(dialog!=null) dialog.dismiss();
    }

    /**
     * Only hides the latest sheet. It neither unregisters the receiver nor stops the service.
     */
    public static void closeDialog() {
        if (dialog != null) dialog.dismiss();
    }

}
