/*
 * Plays stories from an album list on a started Android service and keeps one shared player in
 * static fields. Before a story plays, the service checks that it was the last one heard, falls in
 * the album's free-trial range, or needs no payment; otherwise it pauses. Commands arrive as
 * TestEvent messages on the greenrobot EventBus and are sent to start, pause, next, last, init and
 * playItem. Each change is published back as UI TestEvents, PlayEvents on the app's own bus,
 * media-session updates and a foreground notification. A handler loop that repeats every few
 * seconds applies the sleep-timer setting, adds up play time and restarts a player that should be
 * running. Saved positions are kept in SPUtils under each story id, and listening history is kept
 * through ORMLite.
 */
package com.sylario.app.huhumjb.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.MediaPlayer.CustomMediaPlayer;
import com.sylario.app.base.MediaPlayer.CustomMediaPlayerListener;
import com.sylario.app.base.Ormlite.BaseHelper;
import com.sylario.app.base.Ormlite.Listen;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.AesCBC;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.framework.eventbus.IEventBus;
import com.sylario.app.common.framework.imageloader.IImageLoader;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.common.utils.ToastUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.module.main.MainActivity;
import com.sylario.app.huhumjb.events.LoginEvent;
import com.sylario.app.huhumjb.events.PlayEvent;
import com.sylario.app.huhumjb.mediasession.MediaSessionManager;
import com.sylario.app.huhumjb.module.play.PlayActivity;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;
import com.sylario.app.huhumjb.mvp.model.StoryModel;
import com.sylario.app.huhumjb.mvp.view.ActMusicView;
import com.sylario.app.huhumjb.utils.CheckNeedPayUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayMusicService extends Service {
    /**
     * Built while the service is constructed, so it posts to that thread's looper; it carries the
     * repeating loop that startTimer schedules and onDestroy clears.
     */
    Handler mHandler = new Handler();
    /**
     * Seconds between runs of the timer loop, and also the seconds resetPlayTime adds to the
     * stored play time on each run that finds the player playing.
     */
    private int loopSpace = 5;
    /**
     * Set to true by the loop's first run; after that, startTimer schedules nothing more.
     */
    private boolean isStart = false;

    private MediaSessionManager mediaSessionManager;

    /**
     * The current story's map, shared with other code through the static field; most methods
     * return at once while it is null.
     */
    public static HashMap<String, Object> story;
    /**
     * The album's stories in play order; playNext and playLast step through it by position.
     */
    public static ArrayList<HashMap<String, Object>> storyList;
    /**
     * The album of the current story; isTry reads its trial count and needPay reads its bought
     * flag.
     */
    public static HashMap<String, Object> cate;
    /**
     * The story that was current just before the last next or previous step.
     */
    public static HashMap<String, Object> playedStory;
    /**
     * Index of story within storyList, or -1 before any story has been placed; isTry reads it, so
     * it must be updated whenever story changes.
     */
    public static int position = -1;
    public static String TIME_SET_DEFAULT = "不限时";
    /**
     * Display text of the sleep-timer setting; it starts as the no-limit text.
     */
    public static String TIME_SET = TIME_SET_DEFAULT;
    /**
     * "1" makes a finished story play again from the start; any other value moves on to the next
     * story in the list.
     */
    public static String LOOP = "0";

    /**
     * The minute-based sleep timer; applyTimer creates and replaces it, and it pauses playback
     * when it runs out.
     */
    public static CountDownTimer countDownTimer;
    /** The sleep timer setting (EtxgsApp.SET_TIME) in force, and the stories ended since it was set. */
    private int timerSet = -1;
    /**
     * Reset to 0 by applyTimer whenever the setting changes, and raised by one each time a story
     * finishes.
     */
    private int storiesEnded;
    /**
     * The single player for the current story; playMusic releases the old one and builds a new one
     * for each story.
     */
    public static CustomMediaPlayer storyPlayer;
    /**
     * Playback state codes passed to the media-session manager.
     */
    public static final int PLAY_STATE_PLAYING = 1;
    public static final int PLAY_STATE_PAUSED = 2;

    /**
     * Map key for a story's audio source, which can be a local path, an http URL or encoded
     * encrypted text (see getFilename).
     */
    private static final String FILENAME = "filename";

    /**
     * One fixed id, so each post replaces the previous notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 99999;
    /**
     * Must match the id of the channel created in openNotification.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "99999";
    private NotificationManager mNotificationManager;
    /** Counts closeNotification calls; a cover that finishes loading after one is not posted. */
    private int closedNotifications;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this service so onMessage receives TestEvents; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mediaSessionManager = new MediaSessionManager(this);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On logout the service pauses, which saves the position, and then removes the
        // notification.
        com.sylario.app.common.framework.eventbus.EventBus.register(this, new IEventBus.EventCallback<LoginEvent>() {
            @Override
            public void callback(LoginEvent event) {
                if(!event.isLogin()){
                    pause();
                    closeNotification();
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; the intent itself
        // carries nothing used here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    /**
     * Builds and posts the notification only after the cover image has downloaded; if the download
     * fails, nothing is posted. When i is 1 it shows the stop icon and sets the restart flag; any
     * other value shows the play icon and clears the flag.
     */
    public void openNotification(final String imageUrl, final String title, final int i) {
        // Snapshot of the close counter. For example, if the snapshot is 3 and closeNotification
        // runs before the download ends, the counter becomes 4, and the callback sees 3 != 4 and
        // does not repost.
        final int closed = closedNotifications;
        // API 23 and up use notification_layout1, older versions use notification_layout2; the two
        // branches are otherwise the same.
        if (Build.VERSION.SDK_INT >= 23) {
            final RemoteViews finalRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout1);
            ImageLoader.getInstance().download(imageUrl, new IImageLoader.DownloadCallback() {
                @Override
                public void downloadSuccess(String imgPath) {
                    if (closed != closedNotifications) {
                        return;
                    }
                    Bitmap bit = BitmapFactory.decodeFile(imgPath);
                    finalRemoteViews.setTextViewText(R.id.text_title, title);
                    finalRemoteViews.setImageViewBitmap(R.id.img_title, bit);
                    // The flag follows the icon shown, so the timer loop restarts only a story the
                    // notification shows as playing.
                    if (i == 1) {
                        EtxgsApp.SHOULD_RESTART_STORY_PLAYER = true;
                        finalRemoteViews.setImageViewResource(R.id.img_play, R.mipmap.ic_notification_stop);
                    } else {
                        EtxgsApp.SHOULD_RESTART_STORY_PLAYER = false;
                        finalRemoteViews.setImageViewResource(R.id.img_play, R.mipmap.ic_notification_play);
                    }
                    // Each button sends a broadcast with its own action string; the actions
                    // differ, so the four PendingIntents stay distinct even though they all use
                    // request code 0.
                    Intent open_intent = new Intent("play");
                    PendingIntent open = PendingIntent.getBroadcast(PlayMusicService.this, 0, open_intent, 0);
                    finalRemoteViews.setOnClickPendingIntent(R.id.img_play, open);
                    Intent pre_intent = new Intent("last");
                    PendingIntent pre = PendingIntent.getBroadcast(PlayMusicService.this, 0, pre_intent, 0);
                    finalRemoteViews.setOnClickPendingIntent(R.id.img_last, pre);
                    Intent next_intent = new Intent("next");
                    PendingIntent next = PendingIntent.getBroadcast(PlayMusicService.this, 0, next_intent, 0);
                    finalRemoteViews.setOnClickPendingIntent(R.id.img_next, next);
                    Intent close_intent = new Intent("close");
                    PendingIntent close = PendingIntent.getBroadcast(PlayMusicService.this, 0, close_intent, 0);
                    finalRemoteViews.setOnClickPendingIntent(R.id.img_close, close);
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    mainIntent.setComponent(new ComponentName(PlayMusicService.this, MainActivity.class));
                    // Opens the main screen as a launcher would, bringing the existing task forward
                    // instead of stacking a new one.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FLAG_UPDATE_CURRENT lets a reused PendingIntent take on this intent's
                    // contents.
                    PendingIntent pend_intent = PendingIntent.getActivity(PlayMusicService.this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PlayMusicService.this, NOTIFICATION_CHANNEL_ID)
                            .setContentIntent(pend_intent)
                            .setContent(finalRemoteViews)
                            .setPriority(Notification.PRIORITY_DEFAULT)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle("最简单的Notification")
                            .setContentText("只有小图标、标题、内容")
                            .setAutoCancel(true) //点击以后自动删除
                            .setOngoing(false);
                    // From O the channel is created before posting. Its id must match the
                    // NOTIFICATION_CHANNEL_ID passed to the builder, or the notification has no
                    // valid channel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // IMPORTANCE_MIN keeps the channel silent and low in the shade. Creating a
                        // channel that already exists does not change its importance, so repeated
                        // calls are harmless.
                        int importance = NotificationManager.IMPORTANCE_MIN;
                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "PlayMusicService", importance);
                        notificationChannel.enableVibration(false);//是否震动
                        notificationChannel.enableLights(false);//是否使用灯光
                        notificationChannel.setShowBadge(false);//桌面lanucher消息角标
                        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//设置是否应在锁定屏幕上显示此频道的通知
                        mNotificationManager.createNotificationChannel(notificationChannel);
                    }
                    Notification mNotification = mBuilder.build();
                    mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                    // Reposting with the same id updates the foreground notification in place, and
                    // the service stays in the foreground while playback continues.
                    startForeground(NOTIFICATION_ID, mNotification);
                }

                @Override
                public void downloadFailure() {
                }
            });
        } else {
            final RemoteViews finalRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout2);
            ImageLoader.getInstance().download(imageUrl, new IImageLoader.DownloadCallback() {
                @Override
                public void downloadSuccess(String imgPath) {
                    // The same close check as in the API 23 branch.
                    if (closed != closedNotifications) {
                        return;
                    }
                    Bitmap bit = BitmapFactory.decodeFile(imgPath);
                    finalRemoteViews.setTextViewText(R.id.text_title, title);
                    finalRemoteViews.setImageViewBitmap(R.id.img_title, bit);
                    if (i == 1) {
                        EtxgsApp.SHOULD_RESTART_STORY_PLAYER = true;
                        finalRemoteViews.setImageViewResource(R.id.img_play, R.mipmap.ic_notification_stop);
                    } else {
                        EtxgsApp.SHOULD_RESTART_STORY_PLAYER = false;
                        finalRemoteViews.setImageViewResource(R.id.img_play, R.mipmap.ic_notification_play);
                    }
                    Intent open_intent = new Intent("play");
                    PendingIntent open = PendingIntent.getBroadcast(PlayMusicService.this, 0, open_intent, 0);
                    finalRemoteViews.setOnClickPendingIntent(R.id.img_play, open);
                    Intent pre_intent = new Intent("last");
                    PendingIntent pre = PendingIntent.getBroadcast(PlayMusicService.this, 0, pre_intent, 0);
                    finalRemoteViews.setOnClickPendingIntent(R.id.img_last, pre);
                    Intent next_intent = new Intent("next");
                    PendingIntent next = PendingIntent.getBroadcast(PlayMusicService.this, 0, next_intent, 0);
                    finalRemoteViews.setOnClickPendingIntent(R.id.img_next, next);
                    Intent close_intent = new Intent("close");
                    PendingIntent close = PendingIntent.getBroadcast(PlayMusicService.this, 0, close_intent, 0);
                    finalRemoteViews.setOnClickPendingIntent(R.id.img_close, close);
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    mainIntent.setComponent(new ComponentName(PlayMusicService.this, MainActivity.class));
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pend_intent = PendingIntent.getActivity(PlayMusicService.this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PlayMusicService.this, NOTIFICATION_CHANNEL_ID)
                            .setContentIntent(pend_intent)
                            .setContent(finalRemoteViews)
                            .setPriority(Notification.PRIORITY_DEFAULT)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle("最简单的Notification")
                            .setContentText("只有小图标、标题、内容")
                            .setAutoCancel(true) //点击以后自动删除
                            .setOngoing(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int importance = NotificationManager.IMPORTANCE_MIN;
                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "PlayMusicService", importance);
                        notificationChannel.enableVibration(false);//是否震动
                        notificationChannel.enableLights(false);//是否使用灯光
                        notificationChannel.setShowBadge(false);//桌面lanucher消息角标
                        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//设置是否应在锁定屏幕上显示此频道的通知
                        mNotificationManager.createNotificationChannel(notificationChannel);
                    }
                    Notification mNotification = mBuilder.build();
                    mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                    startForeground(NOTIFICATION_ID, mNotification);
                }

                @Override
                public void downloadFailure() {
                }
            });
        }
    }

    public void closeNotification() {
        // Raised before cancelling, so any cover download still in progress is dropped instead of
        // bringing the notification back.
        closedNotifications++;
        mNotificationManager.cancel(NOTIFICATION_ID);
        // true removes the notification as the service leaves the foreground state.
        stopForeground(true);
    }

    /**
     * POSTING runs the handler on the thread that posted the event, so a command posted from a
     * background thread drives the player on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(TestEvent event) {
        String msg = event.getmMsg();
        switch (msg) {
            case "SERVICE_MUSIC_START": {
                start();
            }
            break;
            case "SERVICE_MUSIC_PAUSE": {
                pause();
            }
            break;
            // Pausing first saves the position and publishes the paused state; stopSelf then leads
            // to onDestroy.
            case "SERVICE_MUSIC_STOP": {
                pause();
                stopSelf();
            }
            break;
            case "SERVICE_MUSIC_NEXT": {
                playNext();
            }
            break;
            case "SERVICE_MUSIC_LAST": {
                playLast();
            }
            break;
            case "SERVICE_INIT_MUSIC": {
                initMusic(event);
            }
            break;
            case "SERVICE_PLAY_MUSIC": {
                playItem(event);
            }
            break;
            // Any other message is ignored.
            default:
        }

    }

    /**
     * obj1 is the player view, obj2 the album map and obj3 the story list. The method expects
     * story to be set already, because both fallback loads read its cate_id and isvideo.
     */
    private void initMusic(TestEvent event) {
        final ActMusicView view = (ActMusicView) event.getmObj1();
        if (event.getmObj2() != null) {
            // When no album is supplied, cate keeps its old value until the asynchronous loadCate
            // below completes.
            cate = (HashMap<String, Object>) event.getmObj2();
        } else {
            L.i("cate==null:" + story.toString());
            new StoryModel(PlayMusicService.this).loadCate(story.get("cate_id").toString(), story.get("isvideo").toString(), new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    cate = (HashMap<String, Object>) event.getmObj1();
                }

                @Override
                public void onException(String msg) {
                }
            });
        }
        if (event.getmObj2() != null) {
            HashMap<String, Object> objectMap = (HashMap<String, Object>) event.getmObj2();
            // An album map that carries opentag also triggers the tag statistics.
            if (objectMap.containsKey("opentag")) {
                submitTag(objectMap);
            }
        }

        //storyList
        if (event.getmObj3() != null) {
            // With a supplied list, position is fixed at once; otherwise it is fixed only when
            // loadStoryList returns.
            storyList = (ArrayList<HashMap<String, Object>>) event.getmObj3();
            position = getStoryPosition(story);
        } else {
            L.i("storyList==null");
            StoryModel storyModel = new StoryModel(PlayMusicService.this);
            storyModel.loadStoryList(story.get("cate_id").toString(), story.get("isvideo").toString(), null, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    storyList = (ArrayList<HashMap<String, Object>>) event.getmObj1();
                    position = getStoryPosition(story);
                    // playMusic took the story for the first of a list it did not have yet: the
                    // story that plays is checked again at its real position
                    if (storyPlayer != null && storyPlayer.isPlaying() && !("1".equals(story.get("isLastListen")) || isTry(position) || !needPay(story))) {
                        pause();
                        return;
                    }
                    // The view is told to set up the story only when the re-check above did not
                    // pause it.
                    view.initMusicPlay(story);
                }

                @Override
                public void onException(String msg) {
                }
            });
        }
    }

    /**
     * Acts only on a non-empty opentag. It posts an advertisement statistic and a program
     * statistic, and the second reads the map's id and VIP type, so both keys are expected to be
     * present.
     */
    private static void submitTag(HashMap<String, Object> objectMap) {
        if (objectMap.containsKey("opentag") && !objectMap.get("opentag").toString().equals("")) {
            String tag = objectMap.get("opentag").toString();
            new StatisticsModel(EtxgsApp.context).postAdvertisement(tag, "", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                }

                @Override
                public void onException(String msg) {
                }
            });
            new StatisticsModel(EtxgsApp.context).postProgram(tag, "", objectMap.get("id").toString(), "", objectMap.get(Contexts.VIP_TYPE).toString());
        }
    }

    private void resetPlayTime() {
        int playSeconds = SessionUtil.getPlayTimeSeconds();
        // For example, 120 stored seconds become 125 with a loopSpace of 5.
        playSeconds += loopSpace;
        SessionUtil.setPlayTimeSeconds(playSeconds);
    }

    /**
     * The first run is posted with no delay; each run then reposts itself every loopSpace seconds
     * until onDestroy clears the handler.
     */
    private void startTimer() {
        if (!isStart) {
            Runnable timerRunnable = new Runnable() {
                public void run() {
                    // Runs every cycle, so a timer setting changed elsewhere takes effect within
                    // one cycle.
                    applyTimer();
                    if (storyPlayer != null) {
                        // Play time is counted only while the player is playing and the sign value
                        // is non-empty.
                        if (storyPlayer.isPlaying() && !"".equals(EtxgsApp.getSign())) {
                            resetPlayTime();
                        }else if(!storyPlayer.isPlaying() && storyPlayer.state != 3 && EtxgsApp.SHOULD_RESTART_STORY_PLAYER){
                            EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
                        }
                    }
                    mHandler.postDelayed(this, loopSpace * 1000);
                    isStart = true;
                }
            };
            mHandler.postDelayed(timerRunnable, 0);
        }
    }

    /**
     * Takes up a new sleep timer setting: 10..60 pauses after that many minutes, 0..9 counts the
     * stories ended from now on, -1 is no limit.
     */
    private void applyTimer() {
        // Acts only when the setting differs from the last one taken up, so each loop run costs
        // nothing until the setting changes.
        if (timerSet == EtxgsApp.SET_TIME) {
            return;
        }
        timerSet = EtxgsApp.SET_TIME;
        storiesEnded = 0;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (timerSet >= 10) {
            // For example, a setting of 30 gives 30 * 60 * 1000 = 1,800,000 ms. Ticks are ignored,
            // and only onFinish acts.
            countDownTimer = new CountDownTimer(timerSet * 60 * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    pause();
                }
            };
            countDownTimer.start();
        }
    }

    public void playItem(TestEvent event) {
        // obj1 is the story chosen for playback; without one the command does nothing.
        if (event.getmObj1() == null) return;
        HashMap<String, Object> tempStory = (HashMap<String, Object>) event.getmObj1();
        if (tempStory == null) return;
        // The album is taken from the shared Data store: the StoryActivity copy when there is none
        // yet.
        if (cate == null) {
            cate = Data.getObjectMap("StoryActivity-cate");
        } else if (MapUtils.getValue(Data.getObjectMap("PlayMusicActivity-cate"), "id").equals(MapUtils.getValue(tempStory, "cate_id"))) {
            // the player opened with the story's own album judges it with that copy, not with
            // another album or an older copy of this one
            cate = Data.getObjectMap("PlayMusicActivity-cate");
        }
        // Choosing the story that is already loaded, matched by its audio source, keeps the
        // current playback instead of restarting it.
        if (MapUtils.getValue(story, FILENAME).equals(MapUtils.getValue(tempStory, FILENAME))) {
            return;
        }
        story = tempStory;
        // position must follow story before playMusic, whose gate reads it through isTry.
        position = getStoryPosition(story);
        // Set so that the timer loop restarts the new story if it stops before its notification
        // has been posted.
        EtxgsApp.SHOULD_RESTART_STORY_PLAYER = true;
        playMusic();
    }


    public void playMusic() {
        if (story == null) {
            return;
        }
        // Playback is allowed when the story was the last one listened to, lies in the category's
        // free-trial range, or needs no payment. Otherwise the service pauses, so a paid story
        // never starts here (one taken for a trial before its album's list came is paused once
        // the list comes).
        if ("1".equals(story.get("isLastListen")) || isTry(position) || !needPay(story)) {
            openNotification(story.get("image").toString(), story.get("title").toString(), 1);
            // The old player is paused, reset and released before the new one is built, so no two
            // players ever run at once.
            if (storyPlayer != null) {
                storyPlayer.pause();
                storyPlayer.reset();
                storyPlayer.release();
                storyPlayer = null;
            }
            // Resolved once; onPrepared also uses it to tell a local file from a remote one.
            final String filename = getFilename(story);
            storyPlayer = new CustomMediaPlayer(PlayMusicService.this, new CustomMediaPlayerListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When the timer setting is 0..9, playback stops after the current story and
                    // that many more. Otherwise LOOP "1" repeats the same story and any other
                    // value moves on through the list.
                    applyTimer();
                    storiesEnded++;
                    // For example, with a setting of 2, storiesEnded becomes 1 and then 2 and
                    // playback goes on; at 3, which is greater than 2, it pauses. That is the
                    // current story plus two more.
                    if (EtxgsApp.SET_TIME >= 0 && EtxgsApp.SET_TIME < 10 && storiesEnded > EtxgsApp.SET_TIME) {
                        pause();
                        // the story ended: it starts from its beginning next time, and the player
                        // is left there so that every later save of its position keeps 0
                        SPUtils.setParam(PlayMusicService.this, story.get("id").toString(), 0);
                        storyPlayer.seekTo(0);
                    } else {
                        // Replaying calls playMusic, which builds a new player for the same story.
                        if (LOOP.equals("1")) {
                            playMusic();
                        } else {
                            //循环列表
                            playNext();
                        }
                    }
                }

                @Override
                public void onPrepared(MediaPlayer mp) {
                    L.i("====开始播放Story：" + story.toString());
                    try {
                        // Any missing key throws here, so the statistic is wrapped in a try and a
                        // failure only logs.
                        new StatisticsModel(PlayMusicService.this).postProgram("click", story.get("cate_id").toString(), story.get("id").toString(), story.get("istry").toString(), story.get(Contexts.VIP_TYPE).toString());
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                    boolean isBoardcastPlayed = SessionUtil.getIsBoardcastPlayed(story.get("cate_id").toString());
                    boolean isLocal = filename.startsWith("/storage");
                    // On the first prepare of a remote story in a category that has a non-empty
                    // broadcast_link, the category is only marked as played and the player is not
                    // started: it is shown paused, so the timer loop does not start it either. Any
                    // later prepare in that category starts normally.
                    if (story.containsKey("broadcast_link") && !story.get("broadcast_link").toString().equals("") && !isLocal && !isBoardcastPlayed) {
                        SessionUtil.setIsBoardcastPlayed(story.get("cate_id").toString());
                        pause();
                    } else {
                        storyPlayer.Start();
                        // Playback start is announced on both buses, as a PlayEvent and as a UI
                        // TestEvent.
                        com.sylario.app.common.framework.eventbus.EventBus.post(PlayEvent.getNewEvent());
                        EventBus.getDefault().post(new TestEvent("UI_MUSIC_PlAY"));
                    }
                }

                @Override
                public void AUDIOFOCUS_GAIN() {
                    // When focus is regained the player resumes, and the UI is told it has
                    // started.
                    storyPlayer.Start();
                    EventBus.getDefault().post(new TestEvent("UI_MUSIC_START"));
                }

                @Override
                public void AUDIOFOCUS_LOSS(int focusChange) {
                    // Only focusChange values 2 and 3 are acted on: 2 pauses through Pause, 3
                    // through FocusPause. Any other value is ignored.
                    if (focusChange == 2) {
                        storyPlayer.Pause();
                        EventBus.getDefault().post(new TestEvent("UI_MUSIC_PAUSE"));
                    } else if (focusChange == 3) {
                        storyPlayer.FocusPause();
                        EventBus.getDefault().post(new TestEvent("UI_MUSIC_PAUSE"));
                    }
                }
            });
            // PlayActivity.time is a millisecond timestamp; the time taken to switch stories is
            // logged once and then cleared to 0.
            if (PlayActivity.time > 0) {
                L.e("切歌耗时" + (System.currentTimeMillis() - PlayActivity.time));
                PlayActivity.time = 0;
            }
            // Preparation ends in onPrepared, which decides whether to start.
            storyPlayer.play(filename);
            // Schedules the loop only the first time; later calls do nothing.
            startTimer();
            addListenHistory(story);
            mediaSessionManager.updatePlaybackState(PLAY_STATE_PLAYING, storyPlayer.getCurrentPosition());
            mediaSessionManager.updateLocMsg(story);
            // The start time lets pause and updatePlayTime work out how long the story played.
            setStartPlayTime();
        } else {
            pause();
        }
    }

    private String getFilename(HashMap<String, Object> story) {
        // The source may be a local path, an http URL, or URL-encoded text that decrypts to one of
        // these.
        String filename = MapUtils.getValue(story, FILENAME);
        // A downloaded story plays from the file it was saved to.
        if (new java.io.File(filename).isFile()) {
            return filename;
        }
        // Text that is neither an http URL nor a /storage path is URL-decoded and then AES-CBC
        // decrypted. If decoding fails, the text is decrypted as it stands.
        if (!filename.startsWith("http") && !filename.startsWith("/storage")) {
            try {
                filename = URLDecoder.decode(filename, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            filename = AesCBC.getInstance().decrypt(filename, "UTF-8");
        }
        return filename;
    }

    /**
     * Trial count comes from the album's TRY_NUM, with a missing or non-numeric value taken as 0.
     * For example, with try_num 3 positions 0, 1 and 2 are in the trial, while 3 and -1 are not.
     */
    private boolean isTry(int position) {
        int try_num;
        try {
            try_num = Integer.parseInt(MapUtils.getValue(cate, Contexts.TRY_NUM, "0"));
        } catch (NumberFormatException e) {
            try_num = 0;
        }
        return (position + 1) > 0 && (position + 1) <= try_num;
    }

    private boolean needPay(HashMap<String, Object> story) {
        // Passes whether the album has been bought ("1") together with the story to the shared pay
        // check.
        return CheckNeedPayUtil.checkNeedPay("1".equals(MapUtils.getValue(cate, Contexts.IS_BUY)), story);
    }

    private void setStartPlayTime() {
        SessionUtil.setStartTimeLong(System.currentTimeMillis());
    }

    public void playLast() {
        if (story == null) {
            return;
        }
        // The story being left is recorded before anything else changes.
        playedStory = story;
        // Reports the play time of the story being left.
        updatePlayTime(story);
        // Resets that story's saved position, so it starts from the beginning next time.
        SPUtils.setParam(PlayMusicService.this, story.get("id").toString(), 0);
        // Without a list, the method stops after the report and the reset, and nothing new plays.
        if (storyList == null) {
            return;
        }
        int lasPos = position - 1;
        if (lasPos < 0) {
            ToastUtil.toast("已经是第一首了");
            return;
        }
        HashMap<String, Object> tempStory = storyList.get(lasPos);
        // Unlike playMusic, this check does not consider isLastListen; playMusic then applies its
        // own gate again.
        if (isTry(lasPos) || !needPay(tempStory)) {
            // History is written for the story being left, while story still points to it.
            addListenHistory(story);
            // position is set before playMusic, whose gate reads it.
            position = lasPos;
            story = tempStory;
            playMusic();
        } else {
            pause();
        }

    }

    private void updatePlayTime(HashMap<String, Object> story) {
        String cate_id = story.get("cate_id") == null ? "" : story.get("cate_id").toString();
        String id = story.get("id") == null ? "" : story.get("id").toString();
        String isTry = story.get("istry") == null ? "" : story.get("istry").toString();
        String vip_type = story.get(Contexts.VIP_TYPE) == null ? "" : story.get(Contexts.VIP_TYPE).toString();
        // Milliseconds since the start time plus the amount stored under "pt" + id, then turned
        // into seconds. For example, 10,000 ms elapsed and 5,000 stored give 15.
        long playTime = System.currentTimeMillis() - SessionUtil.getStartTimeLong() + SessionUtil.getValueInteger("pt" + id);
        String play_time = playTime / 1000 + "";
        String filename = getFilename(story);
        String total_time = "";
        try {
            // A second MediaPlayer is used only to read the duration. prepare() is synchronous, so
            // the call waits until the source can be read; on an IOException total_time stays "".
            MediaPlayer ms = new MediaPlayer();
            ms.setDataSource(filename);
            ms.prepare();
            int time = ms.getDuration() / 1000;
            ms.release();
            total_time = time + "";
        } catch (IOException e) {
            L.e(e.getMessage());
        }
        new StatisticsModel(PlayMusicService.this).updatePlayTime("", cate_id, id, isTry, vip_type, play_time, total_time);
    }

    public void playNext() {
        if (story == null) {
            return;
        }
        playedStory = story;
        updatePlayTime(story);
        // Resets the saved position of the story being left.
        SPUtils.setParam(PlayMusicService.this, story.get("id").toString(), 0);
        if (storyList == null) {
            return;
        }
        int nextPos = position + 1;
        // At the end of the list the restart flag is cleared unless something is still playing, so
        // the timer loop does not restart the story that just ended.
        if (nextPos >= storyList.size()) {
            if (storyPlayer == null || !storyPlayer.isPlaying()) {
                EtxgsApp.SHOULD_RESTART_STORY_PLAYER = false;
            }
            ToastUtil.toast("已经是最后一首了");
            return;
        }
        HashMap<String, Object> tempStory = storyList.get(nextPos);
        // Same check and order as playLast: history first, then story and position, then
        // playMusic.
        if (isTry(nextPos) || !needPay(tempStory)) {
            addListenHistory(story);
            story = tempStory;
            position = nextPos;
            playMusic();
        } else {
            pause();
        }
    }

    /**
     * Resumes the current story, or builds its player if there is none; the same gate as playMusic
     * applies, and a story that fails it is paused.
     */
    public void start() {
        if (story == null) {
            return;
        }
        if ("1".equals(story.get("isLastListen")) || isTry(position) || !needPay(story)) {
            if (storyPlayer == null) {
                playMusic();
                return;
            }
            // The start time is reset so that time spent paused is not counted as play time.
            setStartPlayTime();
            // Start is called only when the player is not already playing.
            if (!storyPlayer.isPlaying()) {
                storyPlayer.Start();
            }
            openNotification(story.get("image").toString(), story.get("title").toString(), 1);
            EventBus.getDefault().post(new TestEvent("UI_MUSIC_START"));
            // storyPlayer exists here: a missing one was built by playMusic above.
            mediaSessionManager.updatePlaybackState(PLAY_STATE_PLAYING, storyPlayer.getCurrentPosition());
            mediaSessionManager.updateLocMsg(story);
            com.sylario.app.common.framework.eventbus.EventBus.post(PlayEvent.getStartEvent());
        } else {
            pause();
        }
    }

    public void pause() {
        if (story == null) {
            return;
        }
        // A paused story is not to be restarted by the timer loop (the notification's callback
        // clears the flag too, but only once its cover has downloaded, and not at all offline).
        EtxgsApp.SHOULD_RESTART_STORY_PLAYER = false;
        // Stores the elapsed milliseconds plus the "pt" + id amount under the story id.
        SessionUtil.setValueInteger(story.get("id").toString(), (int) (System.currentTimeMillis() - SessionUtil.getStartTimeLong()) + SessionUtil.getValueInteger("pt" + story.get("id").toString()));
        if (storyPlayer != null) {
            storyPlayer.Pause();
        }
        // the player may not exist yet when a story that needs paying is selected first
        int currentPosition = storyPlayer != null ? storyPlayer.getCurrentPosition() : 0;
        // Saves the position, in milliseconds, under the story id; it is 0 when there is no
        // player.
        SPUtils.setParam(PlayMusicService.this, story.get("id").toString(), currentPosition);
        // Reposts the notification with the play icon; its callback clears the restart flag again.
        openNotification(story.get("image").toString(), story.get("title").toString(), 0);
        EventBus.getDefault().post(new TestEvent("UI_MUSIC_PAUSE"));
        mediaSessionManager.updatePlaybackState(PLAY_STATE_PAUSED, currentPosition);
        com.sylario.app.common.framework.eventbus.EventBus.post(PlayEvent.getPauseEvent());
    }

    /**
     * A linear scan in which the last match wins. A story that is not in the list, or a null list,
     * gives 0 rather than -1, so isTry treats that story as the first. Every entry and s must have
     * a non-null id.
     */
    public int getStoryPosition(HashMap<String, Object> s) {
        int pos = 0;
        if (storyList != null) {
            for (int i = 0; i < storyList.size(); i++) {
                if (storyList.get(i).get("id").toString().equals(s.get("id").toString())) {
                    pos = i;
                    L.i("获取当前播放故事的下标:" + pos);
                }
            }
        }
        return pos;
    }

    public void addListenHistory(HashMap<String, Object> story) {
        // Skipped when the network state is -1 or there is no story.
        if (NetUtils.getNetWorkState(EtxgsApp.context) == -1 || story == null)
            return;
        // The album name is written into the story map itself, which is then stored.
        story.put("cate_name", MapUtils.getValue(cate, "name"));
        boolean isPrepared = false;
        try {
            // A player counts as prepared when it reports a duration above 0.
            if (storyPlayer != null && storyPlayer.getDuration() > 0) {
                isPrepared = true;
            }
            List<Listen> listens = BaseHelper.getHelper(EtxgsApp.context).getListenDao().queryForAll();
            // With more than 50 rows, the first row queryForAll returns is deleted before the
            // story is written.
            if (listens.size() > 50) {
                if (!isPrepared) {
                    story.put("listenTag", 0);
                } else {
                    // Within 2 seconds of the end, the saved position is 0 so the story starts
                    // over. For example, a duration of 300,000 ms and a position of 299,000 give
                    // 300 - 299 = 1, which is less than 2, so 0 is saved.
                    if ((storyPlayer.getDuration() / 1000 - storyPlayer.getCurrentPosition() / 1000) < 2) {
                        story.put("listenTag", 0);
                    } else {
                        story.put("listenTag", storyPlayer.getCurrentPosition());
                    }
                }
                BaseHelper.getHelper(EtxgsApp.context).getListenDao().delete(listens.get(0));//删除最早的收听记录
                Listen listen = OrmliteUtils.findListen(story);
                // Removing the story's existing row before createOrUpdate keeps one history row
                // per story, which then moves to the newest place.
                BaseHelper.getHelper(EtxgsApp.context).getListenDao().delete(listen);
                Listen newListen = OrmliteUtils.MapToListen(story);
                BaseHelper.getHelper(EtxgsApp.context).getListenDao().createOrUpdate(newListen);
            } else {
                if (!isPrepared) {
                    story.put("listenTag", 0);
                } else {
                    if (((storyPlayer.getDuration() / 1000) - (storyPlayer.getCurrentPosition() / 1000)) < 2) {
                        story.put("listenTag", 0);
                    } else {
                        story.put("listenTag", storyPlayer.getCurrentPosition());
                    }
                }
                Listen listen = OrmliteUtils.findListen(story);
                BaseHelper.getHelper(EtxgsApp.context).getListenDao().delete(listen);
                Listen newListen = OrmliteUtils.MapToListen(story);
                BaseHelper.getHelper(EtxgsApp.context).getListenDao().createOrUpdate(newListen);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Either story or storyPlayer may be null here; the exception that results is caught and
        // logged instead of stopping the teardown.
        try {
            SPUtils.setParam(EtxgsApp.context, story.get("id").toString(), storyPlayer.getCurrentPosition());
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Removes the pending timer-loop run, so it does not outlive the service.
        mHandler.removeCallbacksAndMessages(null);
        PlayMusicService.this.stopForeground(true);
        // Broadcasts with the class's simple name as its action to announce that the service has
        // ended.
        sendBroadcast(new Intent(PlayMusicService.class.getSimpleName()));
        // Unregisters the subscriber added in onCreate, so onMessage is no longer called on a
        // destroyed service.
        EventBus.getDefault().unregister(this);
        L.i("1111111111111111111111111111111111");
        mediaSessionManager.release();
        com.sylario.app.common.framework.eventbus.EventBus.unregister(this);
        super.onDestroy();
    }
}
