/* Stand-in for the zlw audio recorder library (com.zlw.main.recorderlib, not served by any registry here):
 * only the members this app calls, over android.media.AudioRecord. */
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * One recorder for the app, writing one file in the record folder: "record_20190510" and the
 * format's extension, the name this app's build of the library gives it (and the app reads back).
 * start() records the microphone into it anew; pause()/resume() hold and go on; stop() closes it
 * and hands it to the result listener. There is no MP3 encoder here: the sound is 16-bit mono PCM
 * (the encoding the app configures) in a WAV container under the format's file name, which
 * Android's players read by its content. The WAV header is brought up to date at each pause and at
 * stop, so the file can be read while the recording is only paused. It keeps what the device's
 * microphone gives (AudioRecord, read every 100 ms on the main looper; under Robolectric its
 * samples are silent), and writes silence for what it does not give of the time recorded by the
 * clock, so the file lasts as long as the recording did.
 */
public class RecordManager {

    private static final String FILE_NAME = "record_20190510";
    private static final int HEADER = 44;

    private static RecordManager instance;

    private Application application;
    private RecordConfig recordConfig = new RecordConfig();
    private String recordDir;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private Handler handler;
    private AudioRecord microphone;
    private RandomAccessFile out;
    private File currentFile;
    /** Sound bytes in the file; the clock's time recorded before the current stretch, and when it began. */
    private long written;
    private long recordedMillis;
    private long since;
    private RecordHelper.RecordState state = RecordHelper.RecordState.IDLE;

    private final Runnable reader = new Runnable() {
        @Override
        public void run() {
            read();
            handler.postDelayed(this, 100);
        }
    };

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
        handler = new Handler(application.getMainLooper());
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

    /** Starts the file anew; ignored while a recording is open. */
    public void start() {
        if (out != null) {
            return;
        }
        File dir = new File(recordDir != null ? recordDir : application.getFilesDir().getAbsolutePath());
        if (!dir.exists() && !dir.mkdirs()) {
            error("cannot create " + dir);
            return;
        }
        File file = new File(dir, FILE_NAME + recordConfig.getFormat().getExtension());
        try {
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(new byte[HEADER]);
        } catch (IOException e) {
            error("cannot write " + file + ": " + e.getMessage());
            close();
            return;
        }
        currentFile = file;
        written = 0;
        recordedMillis = 0;
        listen();
        if (microphone == null) {
            close();
        }
    }

    public void pause() {
        if (state != RecordHelper.RecordState.RECORDING) {
            return;
        }
        hold();
        changeState(RecordHelper.RecordState.PAUSE);
    }

    public void resume() {
        if (state != RecordHelper.RecordState.PAUSE) {
            return;
        }
        listen();
    }

    /** Closes the file and hands it to the result listener; ignored when nothing is recording. */
    public void stop() {
        if (out == null) {
            return;
        }
        if (state == RecordHelper.RecordState.RECORDING) {
            hold();
        }
        changeState(RecordHelper.RecordState.STOP);
        File file = currentFile;
        close();
        changeState(RecordHelper.RecordState.FINISH);
        if (resultListener != null) {
            resultListener.onResult(file);
        }
    }

    private void listen() {
        int rate = recordConfig.getSampleRate();
        try {
            microphone = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, rate * 2);
            microphone.startRecording();
        } catch (Exception e) {
            // without the microphone (no permission, or in use) nothing is recorded
            if (microphone != null) {
                microphone.release();
            }
            microphone = null;
            error("cannot record: " + e.getMessage());
            return;
        }
        since = SystemClock.elapsedRealtime();
        handler.postDelayed(reader, 100);
        changeState(RecordHelper.RecordState.RECORDING);
    }

    /** Ends the current stretch: the rest of what the microphone gave, silence for the rest of its time, the header. */
    private void hold() {
        handler.removeCallbacks(reader);
        read();
        recordedMillis += SystemClock.elapsedRealtime() - since;
        microphone.stop();
        microphone.release();
        microphone = null;
        try {
            byte[] silence = new byte[(int) due()];
            out.write(silence);
            written += silence.length;
            int rate = recordConfig.getSampleRate();
            ByteBuffer header = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt((int) (36 + written))
                    .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt((int) written);
            out.seek(0);
            out.write(header.array());
            out.seek(HEADER + written);
        } catch (IOException e) {
            error("cannot write: " + e.getMessage());
        }
    }

    /** Writes what the microphone has given, up to the time recorded by the clock. */
    private void read() {
        byte[] buffer = new byte[4096];
        int count;
        try {
            while ((count = microphone.read(buffer, 0, (int) Math.min(buffer.length, due()), AudioRecord.READ_NON_BLOCKING)) > 0) {
                out.write(buffer, 0, count);
                written += count;
            }
        } catch (IOException e) {
            error("cannot write: " + e.getMessage());
        }
    }

    /** Bytes of the time recorded by the clock that are not in the file yet. */
    private long due() {
        long millis = recordedMillis + (microphone != null ? SystemClock.elapsedRealtime() - since : 0);
        return millis * recordConfig.getSampleRate() / 1000 * 2 - written;
    }

    private void close() {
        try {
            out.close();
        } catch (IOException e) {
            error("cannot close: " + e.getMessage());
        }
        out = null;
        currentFile = null;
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
