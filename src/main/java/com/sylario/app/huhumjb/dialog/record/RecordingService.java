/*
 * Records microphone audio to a new AAC .m4a file from the first start command until the service
 * is destroyed. The recorder field is the shared state: null means idle. onStartCommand starts a
 * recording only while it is null, so repeated starts never open a second recorder. startRecording
 * stores the path and starts levelTask on the main-thread handler; the task reposts itself while a
 * recorder exists. onDestroy calls stopRecording, which cancels the task, finalizes and releases
 * the recorder, and stores the elapsed seconds.
 */
package com.sylario.app.huhumjb.dialog.record;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone while it runs (started and stopped by the press-and-hold record
 * dialogs). The file goes to &lt;external storage&gt;/SoundRecorder; its path is kept in the session
 * as "audio_path" when recording starts, and its length in whole seconds as "audio_file_second"
 * when the service stops. While recording, the input level is broadcast about every 200 ms on
 * {@link #ACTION_AUDIO} with the int extra "db" (0..~90).
 */
public class RecordingService extends Service {

    public static final String ACTION_AUDIO = "com.sylario.app.widget.view.record.audio.broadcast";

    private static final long LEVEL_INTERVAL_MS = 200;

    private MediaRecorder recorder;
    private long startTimeMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable levelTask = new Runnable() {
        @Override
        public void run() {
            // After stopRecording nulls the recorder, a task that is already queued exits here
            // without reposting, so the loop ends.
            if (recorder == null) return;
            int db = 0;
            try {
                int amplitude = recorder.getMaxAmplitude();
                if (amplitude > 1) {
                    // getMaxAmplitude gives the peak since the previous call, so each value covers
                    // about one interval; for example 32767 gives 90 and 100 gives 40. A result of
                    // 0 or 1 leaves db at 0, which keeps log10(0) out.
                    db = (int) (20 * Math.log10(amplitude));
                }
            } catch (IllegalStateException e) {
                L.e(e.getMessage());
            }
            Intent intent = new Intent(ACTION_AUDIO);
            // With the package set, only receivers in this app get the broadcast.
            intent.setPackage(getPackageName());
            intent.putExtra("db", db);
            sendBroadcast(intent);
            handler.postDelayed(this, LEVEL_INTERVAL_MS);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (recorder == null) {
            startRecording();
        }
        // If the system kills the service, it is not recreated, so a recording never restarts on
        // its own.
        return START_NOT_STICKY;
    }

    private void startRecording() {
        File folder = new File(Environment.getExternalStorageDirectory() + "/SoundRecorder");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The millisecond timestamp gives each recording a new file.
        File file = new File(folder, "record_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: the source, then the format before the encoder, then
            // the output file, then prepare, then start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioChannels(1);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setAudioEncodingBitRate(96000);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            L.e("record start failed: " + e.getMessage());
            // Releasing here frees the failed recorder; stopSelf then leads to onDestroy, where
            // recorder is still null, so no duration is stored.
            mediaRecorder.release();
            stopSelf();
            return;
        }
        // The field is set only after start succeeds, so levelTask and stopRecording never see a
        // half-configured recorder.
        recorder = mediaRecorder;
        startTimeMillis = System.currentTimeMillis();
        SessionUtil.setValueString("audio_path", file.getAbsolutePath());
        handler.post(levelTask);
    }

    private void stopRecording() {
        handler.removeCallbacks(levelTask);
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was captured yet.
            L.e("record stop failed: " + e.getMessage());
        }
        recorder.release();
        recorder = null;
        // Integer division truncates: 2999 ms is stored as "2".
        long seconds = (System.currentTimeMillis() - startTimeMillis) / 1000;
        SessionUtil.setValueString("audio_file_second", String.valueOf(seconds));
    }

    @Override
    public void onDestroy() {
        stopRecording();
        super.onDestroy();
    }
}
