/* Stand-in for the IjkPlayer video view (com.jalrinor.widget.media, not served by any registry here; the
 * original needs the native ijkplayer libraries): only the members this app calls, over
 * android.media.MediaPlayer drawing into a SurfaceView. */
package com.jalrinor.widget.media;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.List;

/**
 * Plays one video of an episode list. When a video ends, the next one in the list is announced
 * with the broadcast {@link #ACTION_PLAYING} (int extra "nextPosition"); pausing announces the
 * reached position (long extra "progress", ms). Starting to play announces int extra "timeStart"
 * 1, pausing or ending "timeStop" 1. The screen decides what to play next.
 */
public class IjkPlayerView extends FrameLayout implements SurfaceHolder.Callback {

    public static final String ACTION_PLAYING = "com.sylario.app.widget.view.play.video.new.playing";
    private static final String TAG = "IjkPlayerView";

    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer player;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean stopped;
    private String path;
    private long historyProgress;
    private List<HashMap<String, Object>> videoList;
    private HashMap<String, Object> video;

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** The episodes the current video belongs to. */
    public void setVideoList(List<HashMap<String, Object>> videoList) {
        this.videoList = videoList;
    }

    /** The episode (an item of the list) that the next setPath plays. */
    public void setVideo(HashMap<String, Object> video) {
        this.video = video;
    }

    /** A new source stops what was playing; start() plays it. */
    public void setPath(String path) {
        if (path != null && path.equals(this.path) && player != null) {
            return;
        }
        releasePlayer();
        this.path = path;
    }

    /** Where the next prepared video starts (ms). */
    public void setHistoryProgress(long progress) {
        this.historyProgress = progress;
        if (player != null && prepared && progress > 0) {
            player.seekTo((int) progress);
        }
    }

    public void start() {
        stopped = false;
        if (player != null) {
            if (prepared) {
                player.start();
                announceTime("timeStart");
            } else {
                startWhenPrepared = true;
            }
            return;
        }
        if (path == null || path.isEmpty()) {
            return;
        }
        player = new MediaPlayer();
        prepared = false;
        startWhenPrepared = true;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (historyProgress > 0) {
                    mp.seekTo((int) historyProgress);
                    historyProgress = 0;
                }
                if (startWhenPrepared) {
                    mp.start();
                    announceTime("timeStart");
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopped = true;
                announceTime("timeStop");
                int next = currentIndex() + 1;
                if (videoList != null && next > 0 && next < videoList.size()) {
                    Intent intent = new Intent(ACTION_PLAYING);
                    intent.setPackage(getContext().getPackageName());
                    intent.putExtra("nextPosition", next);
                    getContext().sendBroadcast(intent);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "play error " + what + "/" + extra + ": " + path);
                stopped = true;
                return true;
            }
        });
        try {
            player.setDataSource(path);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + path + ": " + e.getMessage());
            releasePlayer();
        }
    }

    public void pause() {
        stopped = true;
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            Intent intent = new Intent(ACTION_PLAYING);
            intent.setPackage(getContext().getPackageName());
            intent.putExtra("progress", (long) player.getCurrentPosition());
            getContext().sendBroadcast(intent);
            announceTime("timeStop");
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** True after pause(), the end of a video or an error, until start() again. */
    public boolean isStop() {
        return stopped;
    }

    public void release() {
        releasePlayer();
        stopped = true;
    }

    /** Full screen: the picture gets the given width (0 = whole width), full height; else fills the view. */
    public void setFullScreen(boolean fullScreen, int width) {
        LayoutParams lp = new LayoutParams(
                fullScreen && width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        surfaceView.setLayoutParams(lp);
    }

    /** Lays the player out again after its size changed. */
    public void initView(String type) {
        surfaceView.requestLayout();
        requestLayout();
    }

    /** Tells the screen that play time starts or stops counting (timeStart / timeStop). */
    private void announceTime(String extra) {
        Intent intent = new Intent(ACTION_PLAYING);
        intent.setPackage(getContext().getPackageName());
        intent.putExtra(extra, 1);
        getContext().sendBroadcast(intent);
    }

    private int currentIndex() {
        if (videoList == null || video == null) return -1;
        return videoList.indexOf(video);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
