/* Stand-in for the zlw audio recorder library (com.zlw.main.recorderlib, not served by any registry here):
 * only the members this app calls, over android.media.MediaRecorder. */
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.MediaRecorder;
import android.os.Build;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One recorder for the app. start() records the microphone into a new file
 * "record_&lt;yyyyMMdd_HHmmss&gt;&lt;extension&gt;" in the record folder; pause()/resume() hold and go on
 * in the same file; stop() closes it and hands it to the result listener. MediaRecorder has no
 * MP3 encoder: the sound is AAC in an MPEG-4 container under the format's file name, which
 * Android's players read by its content.
 */
public class RecordManager {

    private static RecordManager instance;

    private Application application;
    private RecordConfig recordConfig = new RecordConfig();
    private String recordDir;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private MediaRecorder recorder;
    private File currentFile;
    private RecordHelper.RecordState state = RecordHelper.RecordState.IDLE;

    private RecordManager() {
    }

    public static synchronized RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        recordConfig.setFormat(format);
    }

    public void changeRecordConfig(RecordConfig config) {
        recordConfig = config;
    }

    public RecordConfig getRecordConfig() {
        return recordConfig;
    }

    public void changeRecordDir(String dir) {
        recordDir = dir;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    /** Starts a new file; ignored while a recording is open. */
    public void start() {
        if (recorder != null) {
            return;
        }
        File dir = new File(recordDir != null ? recordDir
                : (application != null ? application.getFilesDir().getAbsolutePath() : "."));
        if (!dir.exists() && !dir.mkdirs()) {
            error("cannot create " + dir);
            return;
        }
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())
                + recordConfig.getFormat().getExtension();
        File file = new File(dir, name);
        MediaRecorder mediaRecorder = Build.VERSION.SDK_INT >= 31 && application != null
                ? new MediaRecorder(application) : new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioChannels(1);
            mediaRecorder.setAudioSamplingRate(recordConfig.getSampleRate());
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            mediaRecorder.release();
            error("cannot record: " + e.getMessage());
            return;
        }
        recorder = mediaRecorder;
        currentFile = file;
        changeState(RecordHelper.RecordState.RECORDING);
    }

    public void pause() {
        if (recorder == null || state != RecordHelper.RecordState.RECORDING) {
            return;
        }
        try {
            recorder.pause();
            changeState(RecordHelper.RecordState.PAUSE);
        } catch (Exception e) {
            error("cannot pause: " + e.getMessage());
        }
    }

    public void resume() {
        if (recorder == null || state != RecordHelper.RecordState.PAUSE) {
            return;
        }
        try {
            recorder.resume();
            changeState(RecordHelper.RecordState.RECORDING);
        } catch (Exception e) {
            error("cannot resume: " + e.getMessage());
        }
    }

    /** Closes the file and hands it to the result listener; ignored when nothing is recording. */
    public void stop() {
        if (recorder == null) {
            return;
        }
        changeState(RecordHelper.RecordState.STOP);
        boolean written = true;
        try {
            recorder.stop();
        } catch (Exception e) {
            // stop() fails when no sound was captured yet; the file is then unusable.
            written = false;
            error("cannot stop: " + e.getMessage());
        }
        recorder.release();
        recorder = null;
        File file = currentFile;
        currentFile = null;
        if (written) {
            changeState(RecordHelper.RecordState.FINISH);
            if (resultListener != null) {
                resultListener.onResult(file);
            }
        } else {
            changeState(RecordHelper.RecordState.IDLE);
        }
    }

    private void changeState(RecordHelper.RecordState newState) {
        state = newState;
        if (stateListener != null) {
            stateListener.onStateChange(newState);
        }
    }

    private void error(String message) {
        if (stateListener != null) {
            stateListener.onError(message);
        }
    }
}
