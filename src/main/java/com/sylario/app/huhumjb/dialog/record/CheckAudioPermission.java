package com.sylario.app.huhumjb.dialog.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.sylario.app.base.Utils.L;

/**
 * Checks that the microphone can really be used by starting a short capture (some ROMs report the
 * permission as granted while the capture is refused).
 */
public class CheckAudioPermission {

    private static final int SAMPLE_RATE = 44100;

    private CheckAudioPermission() {
    }

    /** True when a capture starts and delivers data; the capture is released again. */
    public static boolean isHasPermission(Context context) {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code for settings the device cannot capture;
        // no capture is tried then.
        if (bufferSize <= 0) {
            return false;
        }
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            // bufferSize counts bytes, so a short array of that length holds twice that. read may
            // fill only part of it.
            short[] buffer = new short[bufferSize];
            int read = audioRecord.read(buffer, 0, buffer.length);
            audioRecord.stop();
            // read returns 0 or a negative error code when the capture is refused; only a positive
            // count passes.
            return read > 0;
        } catch (Exception e) {
            L.e(e.getMessage());
            return false;
        } finally {
            // This runs on every path, including the early returns, so the microphone is never
            // left held.
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
    }
}
