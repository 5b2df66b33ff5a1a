/*
 * Drives the story player screen: the current story's title and cover, a seek bar with elapsed and
 * total time, and previous, play and next buttons. The audio itself is handled by PlayMusicService
 * and reached through its static storyPlayer and story fields. Commands go to the service as
 * TestEvent strings on the greenrobot EventBus. Playback state comes back as a PlayEvent on the
 * app's own bus, and PlayPresenter turns it into icon changes or a resetPlayer call. A background
 * thread posts a tick each second to a main-thread Handler, which copies the player's position
 * into the seek bar. Each story's position is saved in preferences on pause and restored in
 * initContentView.
 */
package com.sylario.app.huhumjb.module.play;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.common.KotlinExtension;
import com.sylario.app.common.base.ToolbarHelper;
import com.sylario.app.common.base.activity.BaseToolbarActivity;
import com.sylario.app.common.framework.eventbus.EventBus;
import com.sylario.app.common.framework.eventbus.IEventBus;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.events.PlayEvent;
import com.sylario.app.huhumjb.mvp.view.ActMusicView;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

import java.util.HashMap;

public class PlayActivity extends BaseToolbarActivity<PlayContract.Presenter> implements ActMusicView, PlayContract.View, View.OnClickListener {

    private TextView mCurrentDurationText;
    private TextView mTotalDurationText;
    private RoundedImageView mRoundedImage;
    private ImageView mPreviousImage;
    private ImageView mPlayImage;
    private ImageView mNextImage;
    private SeekBar mSeekBar;
    private Thread mSeekBarThread;

    /**
     * Holds System.currentTimeMillis() from the most recent next-button tap; it stays 0 until one
     * happens.
     */
    public static long time = 0;

    /**
     * Opens the screen without preparing Data. goLastListen first stores the story under
     * "PlayMusicActivity-story", which PlayPresenter.onStart then reads.
     */
    public static void go(Context context) {
        context.startActivity(new Intent(context, PlayActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play;
    }

    @Override
    protected Integer getToolbarTheme() {
        return ToolbarHelper.THEME_PRIMARY;
    }

    @Override
    protected PlayContract.Presenter getPresenter() {
        return new PlayPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // findViews must run before initSeekBar, because its Handler and listener use the seek bar
        // and the duration labels.
        findViews();
        initImmersionBar(ContextCompat.getColor(this, R.color.color_yellow_dark));
        initSeekBar();
    }

    private void findViews() {
        mCurrentDurationText = findViewById(R.id.tv_current_duration);
        mTotalDurationText = findViewById(R.id.tv_total_duration);
        mRoundedImage = findViewById(R.id.riv_image);
        mPreviousImage = findViewById(R.id.iv_music_previous);
        mPlayImage = findViewById(R.id.iv_music_play);
        mNextImage = findViewById(R.id.iv_music_next);
        mSeekBar = findViewById(R.id.seek_bar);
        KotlinExtension.onClick(mPreviousImage, this);
        KotlinExtension.onClick(mPlayImage, this);
        KotlinExtension.onClick(mNextImage, this);
    }

    @Override
    protected void registerEvents() {
        super.registerEvents();
        // PlayEvent states are passed unchanged to the presenter, which maps them to view updates.
        EventBus.register(this, new IEventBus.EventCallback<PlayEvent>() {
            @Override
            public void callback(PlayEvent event) {
                mPresenter.stateChanged(event.getPlayState());
            }
        });
    }

    @Override
    public void onResume() {
        // A resume starts the presenter only when the app-wide SHOULD_CREATE flag is set. Clearing
        // the flag first makes the story load and play request run once, until something sets the
        // flag again.
        if (EtxgsApp.SHOULD_CREATE) {
            EtxgsApp.SHOULD_CREATE = false;
            mPresenter.onStart();
        }
        super.onResume();
    }

    @Override
    public void resetPlayer(HashMap<String, Object> story) {
        // resetPlayer calls initSeekBar again, which replaces the polling thread.
        initSeekBar();
        initMusicPlay(story);
    }

    /**
     * showStartState sets the ic_play_music_play icon and showStopState sets the pause icon.
     * startPlay and stopPlay call them alongside posting a service command.
     */
    @Override
    public void showStartState() {
        mPlayImage.setImageResource(R.mipmap.ic_play_music_play);
    }

    @Override
    public void showStopState() {
        mPlayImage.setImageResource(R.mipmap.ic_play_music_pause);
    }

    /**
     * Posts SERVICE_MUSIC_PAUSE to the service and clears SHOULD_RESTART_STORY_PLAYER; startPlay
     * does the reverse, posting SERVICE_MUSIC_START and setting the flag.
     */
    private void stopPlay() {
        showStopState();
        org.greenrobot.eventbus.EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
        EtxgsApp.SHOULD_RESTART_STORY_PLAYER = false;
    }

    private void startPlay() {
        showStartState();
        org.greenrobot.eventbus.EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
        EtxgsApp.SHOULD_RESTART_STORY_PLAYER = true;
    }

    // 初始化进度条
    @Override
    public void initSeekBar() {
        // The Handler is bound to the main looper, so ticks posted from the polling thread update
        // the views on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message code 1 is handled, and nothing changes while the service has no
                // player.
                if (msg.what == 1) {
                    if (PlayMusicService.storyPlayer != null) {
                        // A duration of zero or less resets both labels to start_duration.
                        // Otherwise the seek bar's max and progress take the player's duration and
                        // position values directly, so a seek bar value can be passed straight
                        // back to seekTo.
                        if (PlayMusicService.storyPlayer.getDuration() > 0) {
                            int maxDuration = PlayMusicService.storyPlayer.getDuration();
                            int currentDuration = PlayMusicService.storyPlayer.getCurrentPosition();
                            mSeekBar.setMax(maxDuration);
                            mSeekBar.setProgress(currentDuration);
                            String current = StringUtils.getTime(currentDuration);
                            mCurrentDurationText.setText(current);
                            // The total label comes from the story map's "duration" value, not
                            // from the player; the current label is formatted by
                            // StringUtils.getTime.
                            String total = MapUtils.getValue(PlayMusicService.story, "duration");
                            mTotalDurationText.setText(total);
                        } else {
                            mCurrentDurationText.setText(R.string.start_duration);
                            mTotalDurationText.setText(R.string.start_duration);
                        }
                    }
                }
            }
        };
        // Ticks once a second until interrupted; an earlier poller is interrupted first.
        if (mSeekBarThread != null) {
            mSeekBarThread.interrupt();
        }
        // The loop ends only when sleep is interrupted. An interrupt that arrives during
        // sendEmptyMessage leaves the flag set, so the next sleep throws at once.
        Thread t = new Thread(() -> {
            //noinspection InfiniteLoopStatement
            while (true) {
                try {
                    handler.sendEmptyMessage(1);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.start();
        // Kept so that the next initSeekBar call or onDestroy can interrupt this thread.
        mSeekBarThread = t;
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player. Progress set by the tick Handler reports
                // fromUser as false and is ignored, which prevents a seek every second.
                if (fromUser && PlayMusicService.storyPlayer != null) {
                    PlayMusicService.storyPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void initMusicPlay(HashMap<String, Object> story) {
        // The presenter's story is replaced first, so onPause saves the position under this
        // story's id.
        mPresenter.setStory(story);
        initContentView(story);
        // The play button icon follows the player's actual state, and shows the play icon when no
        // player exists.
        boolean isPlay = PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying();
        if (isPlay) {
            mPlayImage.setImageResource(R.mipmap.ic_play_music_pause);
        } else {
            mPlayImage.setImageResource(R.mipmap.ic_play_music_play);
        }
    }

    @Override
    public void initContentView(HashMap<String, Object> story) {
        if (story != null) {
            try {
                // Errors from the title and cover are caught and logged, so the position restore
                // below still runs.
                setTitle(MapUtils.getValue(story, "title"));
                String image = MapUtils.getValue(story, "image");
                // Falls back to the category image when the story has no image of its own.
                if (TextUtils.isEmpty(image)) {
                    image = MapUtils.getValue(story, "cate_image");
                }
                ImageLoader.getInstance().placeholder(R.drawable.ic_default_icon).isCircle().loadImage(image, mRoundedImage);
            } catch (Exception e) {
                L.e("PlayMusicActivity:" + e.getMessage());
            }
            // 定位上次播放
            if (PlayMusicService.storyPlayer != null) {
                int record = 0;
                try {
                    // Reads the saved position stored under the story id, with 0 as the default.
                    record = (int) SPUtils.getParam(PlayActivity.this, MapUtils.getValue(story, "id"), 0);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (PlayMusicService.storyPlayer != null) {
                    // A paused player is moved to the saved position and started. A playing one is
                    // only moved forward: saved 90000 against current 30000 pauses, seeks to 90000
                    // and starts again, while saved 10000 leaves playback alone.
                    if (!PlayMusicService.storyPlayer.isPlaying()) {
                        PlayMusicService.storyPlayer.seekTo(record);
                        startPlay();
                    } else {
                        if (record > PlayMusicService.storyPlayer.getCurrentPosition()) {
                            stopPlay();
                            PlayMusicService.storyPlayer.seekTo(record);
                            startPlay();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initReply(HashMap<String, Object> story) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position under the id of the presenter's current story, for initContentView to
        // restore.
        if (PlayMusicService.storyPlayer != null) {
            SPUtils.setParam(PlayActivity.this, MapUtils.getValue(mPresenter.getStory(), "id"), PlayMusicService.storyPlayer.getCurrentPosition());
        }
    }

    @Override
    protected void onDestroy() {
        // Interrupts the polling thread so no ticks are posted after the activity is gone.
        if (mSeekBarThread != null) {
            mSeekBarThread.interrupt();
            mSeekBarThread = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(android.view.View view) {
        // Previous and next only post service commands; the views are not changed here.
        if (view == mPreviousImage) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_LAST"));
        } else if (view == mNextImage) {
            time = System.currentTimeMillis();
            org.greenrobot.eventbus.EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_NEXT"));
        } else if (view == mPlayImage) {
            // The play button does nothing while the service has no player; otherwise it toggles
            // according to isPlaying().
            if (PlayMusicService.storyPlayer != null) {
                boolean isPlay = PlayMusicService.storyPlayer.isPlaying();
                if (isPlay) {
                    stopPlay();
                } else {
                    startPlay();
                }
            }
        }
    }

    /**
     * Chooses the story the screen opens with and hands it over through Data under
     * "PlayMusicActivity-story". When the network state is -1, only the story the service already
     * holds can be used. Otherwise the service's story is preferred, and the last listened story
     * from the database is used next. The map is marked isLastListen "1" only when it came from
     * the database. A toast ends the call when no story is available.
     */
    public static void goLastListen(FragmentActivity activity) {
        ClickActionUtils.clickAction("etxgs_bfq");
        HashMap<String, Object> storyMap = null;
        int result = NetUtils.getNetWorkState(activity);
        if (result == -1) {
            if (PlayMusicService.story == null) {
                Toast.makeText(activity, EtxgsApp.NetWorkStateNo, Toast.LENGTH_LONG).show();
                return;
            } else {
                storyMap = PlayMusicService.story;
                // Writes into the service's own story map, so the flag stays on that shared map.
                storyMap.put("isLastListen", "0");
            }
        } else {
            if (PlayMusicService.story == null) {
                if (OrmliteUtils.findListenLast() == null) {
                    Toast.makeText(activity, "最近没有收听故事", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    storyMap = OrmliteUtils.findListenLast();
                    storyMap.put("isLastListen", "1");
                }
            } else {
                storyMap = PlayMusicService.story;
                storyMap.put("isLastListen", "0");
            }
        }
        Data.putData("PlayMusicActivity-story", storyMap);
        Intent intent = new Intent(activity, PlayActivity.class);
        activity.startActivity(intent);
    }
}
