/* Stand-in for the zlw audio recorder library (com.zlw.main.recorderlib, not served by any registry here):
 * only the members this app calls, over android.media.AudioRecord. */
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;

/** How to record: file format, sample rate and sample encoding. Setters return this. */
public class RecordConfig {

    /** File formats; the extension is what the file name ends with. */
    public enum RecordFormat {
        /**
         * Only MP3 exists here; the library also offers WAV and PCM.
         */
        MP3(".mp3");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    private RecordFormat format = RecordFormat.MP3;
    private int sampleRate = 16000;
    private int encodingConfig = AudioFormat.ENCODING_PCM_16BIT;

    public RecordFormat getFormat() {
        return format;
    }

    public RecordConfig setFormat(RecordFormat format) {
        this.format = format;
        return this;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public RecordConfig setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public int getEncodingConfig() {
        return encodingConfig;
    }

    public RecordConfig setEncodingConfig(int encodingConfig) {
        this.encodingConfig = encodingConfig;
        return this;
    }
}
