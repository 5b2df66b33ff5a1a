/*
 * Playback runs on two MediaPlayers sharing the playing flag. voicePlayer is created on the first
 * start, and bgPlayer is created later, once the tune list arrives. A paused take keeps both
 * players, so the next start resumes them. Completion, an error and onDestroy go through stopPlay
 * instead, which releases both players so the next start builds them anew. progressTask reposts
 * itself on the main-thread handler only while playing is true, so clearing the flag and removing
 * the callback stops the progress display.
 */
package com.sylario.app.huhumjb.activity.diary;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.dialog.diary.VoiceDiaryClassifyDialog;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.VoiceDiaryModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listen to the take (opened from VoiceDiaryRecordActivity while its recording is paused): shows
 * the picture of extra "url" and plays the recorded file (SessionUtil voice diary local url) with
 * the chosen background tune (SessionUtil's background id in the server's tune list, quieter,
 * looping) underneath, and saves it through VoiceDiaryClassifyDialog, which closes this screen once
 * the diary is sent or has failed. Back returns to the recorder.
 */
public class VoiceDiaryRecordTryActivity extends BaseActivity {

    public TextView header_title;
    public ImageView header_back;
    public ImageView img_bg;
    public ImageView img_play;
    public SeekBar seek_bar;
    public TextView text_progress;
    public TextView text_duration;
    public TextView text_save;

    private MediaPlayer voicePlayer;
    private MediaPlayer bgPlayer;
    private boolean playing = false;

    /**
     * Created with the activity on the main thread, so progressTask can touch the views.
     */
    private final Handler handler = new Handler();
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (voicePlayer != null && playing) {
                int duration = voicePlayer.getDuration();
                int position = voicePlayer.getCurrentPosition();
                // The bar's range is set only once the duration is known.
                if (duration > 0) {
                    seek_bar.setMax(duration);
                    seek_bar.setProgress(position);
                }
                text_progress.setText(StringUtils.getTime(position));
                // Updates every 500 ms; the chain ends as soon as playing turns false.
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.voice_diary_record_try_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header_title.setText("试听");
        ImageLoader.getInstance().loadImage(getIntent().getStringExtra("url"), img_bg);

        int seconds = 0;
        // A missing or non-numeric stored duration shows as zero.
        try {
            seconds = Integer.parseInt(SessionUtil.getVoiceDiaryRecordDuration());
        } catch (NumberFormatException ignored) {
        }
        text_duration.setText(StringUtils.getTimeFenMiao(seconds));
        text_progress.setText(StringUtils.getTimeFenMiao(0));
        // The bar only shows progress; seeking is not offered.
        seek_bar.setEnabled(false);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceDiaryRecordTryActivity.this.onClick(v);
            }
        };
        header_back.setOnClickListener(listener);
        img_play.setOnClickListener(listener);
        text_save.setOnClickListener(listener);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.img_play:
                if (playing) {
                    pausePlay();
                } else {
                    startPlay();
                }
                break;
            case R.id.text_save:
                // Playback stops before the save dialog opens.
                pausePlay();
                new VoiceDiaryClassifyDialog(this).showTsDialog();
                break;
        }
    }

    private void startPlay() {
        // A paused take resumes from where it stopped, background tune included.
        if (voicePlayer != null) {
            voicePlayer.start();
            if (bgPlayer != null) {
                bgPlayer.start();
            }
            onPlaying();
            return;
        }
        try {
            voicePlayer = new MediaPlayer();
            voicePlayer.setDataSource(SessionUtil.getVoiceDiaryLocalUrl());
            voicePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    onPlaying();
                }
            });
            voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of the take both players are released and the screen goes back to
                    // 00:00.
                    stopPlay();
                }
            });
            // Preparation is asynchronous; onPrepared both starts the take and marks it as
            // playing.
            voicePlayer.prepareAsync();
        } catch (Exception e) {
            L.e(e.getMessage());
            stopPlay();
            return;
        }
        // the chosen tune, from the server's tune list
        new VoiceDiaryModel(this).goRecord(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent msg) {
                for (HashMap<String, Object> tune : (ArrayList<HashMap<String, Object>>) msg.getmObj1()) {
                    // Skipped if the take was stopped before the list arrived; only the tune whose
                    // id matches the stored background id is played.
                    if (voicePlayer != null && String.valueOf(tune.get("id")).equals(SessionUtil.getVoiceDiaryRecordBackgroundId())) {
                        playTune(String.valueOf(tune.get("mp3")));
                    }
                }
            }

            @Override
            public void onException(String error) {
            }
        });
    }

    private void playTune(String url) {
        try {
            bgPlayer = new MediaPlayer();
            bgPlayer.setDataSource(url);
            bgPlayer.setLooping(true);
            // The tune plays at 30% volume under the recorded voice.
            bgPlayer.setVolume(0.3f, 0.3f);
            bgPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // If the take was paused while the tune was preparing, the tune waits for the
                    // next start.
                    if (playing) {
                        mp.start();
                    }
                }
            });
            bgPlayer.prepareAsync();
        } catch (Exception e) {
            L.e(e.getMessage());
            releaseBg();
        }
    }

    private void onPlaying() {
        playing = true;
        img_play.setImageResource(android.R.drawable.ic_media_pause);
        // Removing the callback first keeps a single progress chain running.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    private void pausePlay() {
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(progressTask);
        img_play.setImageResource(android.R.drawable.ic_media_play);
        try {
            if (voicePlayer != null) {
                voicePlayer.pause();
            }
            // The tune may still be preparing, so it is paused only when actually playing.
            if (bgPlayer != null && bgPlayer.isPlaying()) {
                bgPlayer.pause();
            }
        } catch (IllegalStateException e) {
            L.e(e.getMessage());
        }
    }

    /** Back to the start: players released, progress 00:00. */
    private void stopPlay() {
        playing = false;
        handler.removeCallbacks(progressTask);
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
        releaseBg();
        img_play.setImageResource(android.R.drawable.ic_media_play);
        seek_bar.setProgress(0);
        text_progress.setText(StringUtils.getTimeFenMiao(0));
    }

    private void releaseBg() {
        if (bgPlayer != null) {
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground.
        pausePlay();
    }

    @Override
    protected void onDestroy() {
        stopPlay();
        super.onDestroy();
    }
}
