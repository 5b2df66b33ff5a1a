/*
 * Plays the videos of one category in an embedded player, and lets each video play only if it
 * falls within the category's free-trial count or the category is bought. Startup runs as a fixed
 * chain. The category is loaded and stored in Data under "PayStoryActivity-cate", then the video
 * list is loaded, the starting index is taken from saved history, and showVideoDialog either plays
 * that video or shows a login or pay dialog. The field position is the current index; button
 * clicks, the inner broadcast receiver and canPlay all read or move it, and a blocked move is
 * undone afterwards. Play time is tracked through SessionUtil, both as a repeating five-second
 * counter and as start and stop timestamps reported to the statistics model.
 */
package com.sylario.app.huhumjb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BrightnessUtils;
import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.AesCBC;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.DensityUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.AppManager;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.PlayVideoNewAdapter;
import com.sylario.app.huhumjb.dialog.DialogProgress;
import com.sylario.app.huhumjb.dialog.NeedLoginDialog;
import com.sylario.app.huhumjb.dialog.NeedPayDialog;
import com.sylario.app.huhumjb.dialog.video.PlayVideoRightDialog;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.CollectionModel;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;
import com.sylario.app.huhumjb.mvp.model.StoryModel;
import com.sylario.app.widget.view.Agentweb.LogUtils;
import com.jalrinor.widget.media.IjkPlayerView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;

public class PlayVideoNewActivity extends BaseActivity implements CancelAdapt {


    /**
     * Besides forcing the window to full screen, this posts the "SERVICE_MUSIC_PAUSE" event on the
     * default EventBus, the same event onResume posts again; onCreate sets the layout itself with
     * setContentView.
     */
    @Override
    public int getLayoutResId() {
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
        return 0;
    }

    /**
     * True while the player fills the enlarged full-screen layout; the back key uses it to shrink
     * the player instead of finishing, and every non-payment broadcast rewrites it from its
     * "isFullScreen" extra.
     */
    private boolean isFullScreen = false;
    private boolean isUnlock = false;
    /**
     * Set when a broadcast advanced to a video that cannot be played; resetPlayVideoView then
     * shows the pay dialog, clears the flag and steps position back by one.
     */
    private boolean POSITION_SHOULD_REDUCE=false;
    /**
     * Index into videoList of the current video; it must stay within 0 to size-1 because
     * playVideo, savePlayTime and updatePlayTime index the list with it directly.
     */
    private int position = 0;
    /**
     * Category id used for every load and inside the SessionUtil keys; initView overwrites the
     * default with the intent extra, which Android returns as null when the extra is absent.
     */
    private String cate_id = "22";
    private String vip_type = "0";
    private PlayVideoNewAdapter adapter;
    /**
     * Category record from loadCate, used by the intro dialog and the collection check; the same
     * map is also stored in Data, which is where canPlay reads it.
     */
    private HashMap<String, Object> cate;
    BroadcastReceiveForJava receiver;
    private String cateName = "";
    /**
     * Separator in the saved history string "<position>pp<progress>", e.g. position 2 with
     * progress 1 is stored as "2pp1".
     */
    private String SPELL_TAG="pp";
    /**
     * Resume progress restored by checkHistory and handed to the player as its starting point.
     */
    private long progress=0;
    private boolean REFRESH_DATA=false;
    private ArrayList<HashMap<String, Object>> videoList;

    private static final String TAG = "PlayVideoNewActivity";
    public RecyclerView recyclerView;
    public IjkPlayerView ijkPlayerView;
    public RelativeLayout rl_ijkPlayerView;
    public ImageView img_black_gradual_bg;
    public ImageView img_play_video_next;
    public ImageView img_play_video_last;
    public ImageView img_play_video_collect;
    public ImageView img_play_video_intro;

    public TextView text_title;

    private CountDownTimer countDownTimer;
    /**
     * Holds the playable address; both playVideo and the metadata reader overwrite it after
     * decrypting.
     */
    private String video_url = "";
    /**
     * Pixel size of the video from the metadata thread: -1 before it finishes, 0 when reading
     * fails, and resetPlayVideoView uses them only when the width is above zero.
     */
    private float videoWidth = -1, videoHeight = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFull = true;
        setContentView(R.layout.play_video_new_layout);
        initView();
    }

    Handler mHandler = new Handler();
    /**
     * Tick interval in seconds; resetPlayTime adds exactly this much per tick, so the stored
     * counter grows in steps of five.
     */
    private int loopSpace = 5;//默认循环时间间隔
    private boolean isStart = false;

    /**
     * Starts a self-rescheduling runnable: the first run is posted with no delay and each run
     * posts itself again loopSpace seconds later, so it ticks every five seconds until onDestroy
     * removes all callbacks from mHandler.
     */
    private void startTimer() {
        if (!isStart) {
            Runnable loopRunnable = new Runnable() {
                @Override
                public void run() {
                    //开始循环时间单位计算,该方法会自动不断循环执行
                    if (null != ijkPlayerView && ijkPlayerView.isPlaying() && !EtxgsApp.getSign().equals("")) {
                        resetPlayTime();
                    }

                    // The reschedule happens whether or not the player is playing, so a paused
                    // player only skips counting and does not stop the loop.
                    mHandler.postDelayed(this, loopSpace * 1000);
                    isStart = true;
                }
            };
            mHandler.postDelayed(loopRunnable, 0);
        }
    }

    /**
     * Adds loopSpace seconds to the persisted play counter and sends the daily broadcast once the
     * counter reaches the limit minus one tick. With a limit of 600 seconds the broadcast goes out
     * on the tick that reads 595, before the count becomes 600; as long as the stored count stays
     * at or above 595, every later tick sends it again.
     */
    private void resetPlayTime() {
        int i = SessionUtil.getPlayTimeSeconds();

        if (i >= SessionUtil.getPlayMinutesToSeconds() - loopSpace) {
            sendDailyBroadCast("");
        }
        SessionUtil.setPlayTimeSeconds(i + loopSpace);
    }

    /**
     * Sends the given id as the "id" extra; resetPlayTime passes an empty id.
     */
    private void sendDailyBroadCast(String id) {
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.daily.broadcast");
        intent.putExtra("id", id);
        sendBroadcast(intent);
    }

    /**
     * The receiver is registered before the category load, so payment and player broadcasts are
     * handled while loading; the play counter starts only when a sign is present.
     */
    private void initView() {

        Intent intent = getIntent();
        if (intent != null) {
            cate_id = intent.getStringExtra("cate_id");
        }
        new StatisticsModel(this).postProgram("spxqy_bg", cate_id, "", "", "");
        initBroadCast();
        initCateData();
        if (!EtxgsApp.getSign().equals("")) {
            startTimer();
        }
    }

    /**
     * First step of the load chain: opens the shared progress dialog, loads the category, then
     * hands off to initVideoListData, which dismisses the dialog. The receiver calls it again when
     * a payment for this category arrives, so the stored purchase flag is refreshed before the
     * next canPlay check.
     */
    private void initCateData() {
        BaseActivity.dialogProgress = new DialogProgress(this);
        BaseActivity.dialogProgress.showTsDialog("加载中...");
        new StoryModel(this).loadCate(cate_id, "1", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                cate = (HashMap<String, Object>) testEvent.getmObj1();
                // A missing favorite flag defaults to "0", while a missing vip_type becomes an
                // empty string.
                String is_favorite = cate.get("is_favorite") == null ? "0" : cate.get("is_favorite").toString();
                cateName = cate.get("name") == null ? "" : cate.get("name").toString();
                vip_type = cate.get("vip_type") == null ? "" : cate.get("vip_type").toString();

                // The icon updates are wrapped so that a failure there still lets the category be
                // stored and the list load continue.
                try {
                    if (is_favorite.equals("1")) {
                        img_play_video_collect.setImageResource(R.mipmap.play_video_collected);
                    } else {
                        img_play_video_collect.setImageResource(R.mipmap.play_video_collect);
                    }
                    String image = cate.get("image") == null ? "" : cate.get("image").toString();
                    ImageLoader.getInstance().isCircle(true).placeholder(R.mipmap.default_user_icon).loadImage(image, img_play_video_intro);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // canPlay and initVideoDialog read the category from this Data tag, not from the
                // cate field.
                Data.putData("PayStoryActivity-cate", cate);
                initVideoListData();
            }

            @Override
            public void onException(String msg) {
                // On failure the chain stops here: no list is loaded and position stays as it was.
                BaseActivity.dialogProgress.dismiss();
            }
        });
    }

    /**
     * The previous and next buttons first report play time for the video being left, then move
     * position, show it, and move position back if canPlay says the new index is locked; by then
     * showVideoDialog has already shown the login or pay dialog for that locked index.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_play_video_back:
                finish();
                break;
            case R.id.img_play_video_last:
                updatePlayTime();
                // Keeps position at 0 or above; at 0 only the play time report happens.
                if (position > 0) {
                    position -= 1;
                    showVideoDialog();
                    boolean canPlay = canPlay();
                    if(!canPlay){//无法播放则还原
                        position+=1;
                    }
                }
                break;
            case R.id.img_play_video_next:
                playNext();
                break;
            case R.id.img_play_video_collect:
                ClickActionUtils.clickAction("sp_djsc");
                initCollection();
                break;
            case R.id.img_play_video_intro:
                ClickActionUtils.clickAction("sp_djjj");
                if (cate != null) {
                    // Shows the category's "content" text, or an empty string if it is missing;
                    // nothing happens before the category has loaded.
                    PlayVideoRightDialog dialog = new PlayVideoRightDialog(this, cate.get("content") == null ? "" : cate.get("content").toString());
                    dialog.showTsDialog();
                }
                break;
        }
    }

    /**
     * Mirror of the previous button: with 5 videos at position 4 the guard fails and nothing
     * moves; from 2 it goes to 3, and back to 2 if index 3 is locked.
     */
    private void playNext() {
        updatePlayTime();

        if (videoList != null && position < videoList.size() - 1) {
            position += 1;
            showVideoDialog();
            boolean canPlay = canPlay();
            if(!canPlay){//无法播放则还原
                position-=1;
            }
        }
    }

    /**
     * Without a sign the login dialog is shown; otherwise the collection request is sent once the
     * category has loaded.
     */
    private void initCollection() {
        if (EtxgsApp.getSign().equals("")) {
            NeedLoginDialog.show(this, true, null);
        } else {
            if (cate == null) {
                return;
            }
            new CollectionModel(this).addCollection(cate_id, "", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent testEvent) {
                    String msg = (String) testEvent.getmObj1();
                    // The icon follows the server message text: only the two exact success strings
                    // mark it collected, any other message shows the uncollected icon, and a
                    // failed request leaves it unchanged.
                    if(msg.equals("收藏成功~")||msg.equals("收藏成功")){
                        img_play_video_collect.setImageResource(R.mipmap.play_video_collected);
                    }else{
                        img_play_video_collect.setImageResource(R.mipmap.play_video_collect);
                    }
                }

                @Override
                public void onException(String msg) {

                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen the back key shrinks the player back to the inline size instead of
        // leaving the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (isFullScreen) {
                resetPlayVideoView(false);
            } else {
                finish();
            }
        }
        return false;
    }


    /**
     * Second step of the load chain. The starting index is picked in two passes: first the entry
     * whose "video"+id equals the value saved under "cate_id"+cate_id, where the last match wins,
     * then checkHistory may replace it with the index saved under "video"+cate_id.
     */
    private void initVideoListData() {
        new StoryModel(this).loadVideoStoryList(cate_id, "1", null, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                // Dismissed even when the list comes back empty, in which case nothing is shown or
                // played.
                BaseActivity.dialogProgress.dismiss();
                videoList = (ArrayList<HashMap<String, Object>>) testEvent.getmObj1();
                final String cateid = SessionUtil.getValueString("cate_id" + cate_id);
                if (null != videoList && videoList.size() > 0) {
                    for (int i = 0; i < videoList.size(); i++) {
                        HashMap<String, Object> hashMap = videoList.get(i);
                        String id = hashMap.get("id") == null ? "" : hashMap.get("id").toString();
                        if (("video" + id).equals(cateid)) {
                            position = i;
                        }
                    }
                    // The adapter is created with the index from the first pass; showVideoDialog
                    // notifies it again with the final index.
                    initRecyclerView(videoList);
                    checkHistory();
                    showVideoDialog();
                    //获取视频的宽和高，和视频的时间
                    getVideoWidthAndHeightAndVideoTimes();
                }
            }

            @Override
            public void onException(String msg) {
                BaseActivity.dialogProgress.dismiss();
            }
        });
    }


    /**
     * Parses the saved string "<position>pp<progress>"; for "3pp42000" position becomes 3 and
     * progress 42000. If a part is not a number, the values parsed so far stay and the player
     * still receives the current progress. With no saved value or no separator, progress is reset
     * to 0 and position is left as it was.
     */
    private void checkHistory() {
        //初始化播放进度
        String keyName = "video" + cate_id;//记录视频播放历史进度时的索引后缀

        String historyProgress = SessionUtil.getValueString(keyName);
        if (!historyProgress.isEmpty() && historyProgress.contains(SPELL_TAG)) {
            String[] split = historyProgress.split(SPELL_TAG);

            try {
                position = Integer.parseInt(split[0]);
                progress = Long.parseLong(split[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            ijkPlayerView.setHistoryProgress(progress);
        } else {
            progress = 0;
        }
    }


    /**
     * A story put in Data under "PlayVideoActivity-story" overrides position once: its id is
     * matched against the list and the tag is cleared so later calls keep their own index. Any
     * exception in that lookup is ignored and position stays.
     */
    public void playVideo() {

        try {
            HashMap<String, Object> objectMap = null;
            if (Data.hasTag("PlayVideoActivity-story")) {
                objectMap = Data.getObjectMap("PlayVideoActivity-story");
            }
            for(int i = 0; i < videoList.size(); i++){
                if(objectMap != null && objectMap.get("id").toString().equals(videoList.get(i).get("id").toString())){
                    position = i;
                    Data.putData("PlayVideoActivity-story", null);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }

        // Saves the index with progress 1 as the resume point for the new video; progress
        // broadcasts later overwrite it with the real value.
        SessionUtil.setValueString("video" + cate_id, position + SPELL_TAG + 1);
        // The first index hides the previous arrow and the last hides next; with a single video
        // both conditions hold, the first branch wins, and next stays visible.
        if (position == 0) {
            img_play_video_last.setVisibility(View.GONE);
            img_play_video_next.setVisibility(View.VISIBLE);
        } else if (position == videoList.size() - 1) {
            img_play_video_next.setVisibility(View.GONE);
            img_play_video_last.setVisibility(View.VISIBLE);
        } else {
            img_play_video_last.setVisibility(View.VISIBLE);
            img_play_video_next.setVisibility(View.VISIBLE);
        }
        HashMap<String, Object> item = videoList.get(position);

        String title = item.get("title") == null ? "" : item.get("title").toString();
        text_title.setText(title);

        video_url = item.get("filename") == null ? "" : String.valueOf(item.get("filename"));
        // A filename that does not start with "http" is treated as encrypted: it is URL-decoded,
        // then decrypted with AesCBC to get the playable address.
        if (null != video_url && !video_url.startsWith("http")) {
            video_url = AesCBC.getInstance().decrypt(URLDecoder.decode(video_url), "UTF-8");
        }
        try {

            // closeShow runs only when the playback and statistics calls above it succeed; a
            // failure is only logged.
            ijkPlayerView.setVideoList(videoList);
            ijkPlayerView.setVideo(item);
            ijkPlayerView.setPath(video_url);
            ijkPlayerView.start();
            // Reports the click with the item's own cate_id, id and vip_type; a missing key throws
            // and is caught below.
            new StatisticsModel(this).postProgram("click", item.get("cate_id").toString(), item.get("id").toString(), "", item.get(Contexts.VIP_TYPE).toString());
            closeShow();
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }


    /**
     * Dismisses the shared progress dialog 1.5 seconds after playback starts. Any earlier timer is
     * cancelled first, so quick switches restart the wait instead of stacking dismissals; onTick
     * is empty because only the finish matters.
     */
    public void closeShow(){
        if(null!=countDownTimer){
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                try {
                    BaseActivity.dialogProgress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        countDownTimer.start();

    }
    /**
     * Builds the horizontal episode strip and highlights the current index; an empty list leaves
     * the view without an adapter.
     */
    private void initRecyclerView(ArrayList<HashMap<String, Object>> videoList) {
        if (videoList != null && videoList.size() > 0) {
            adapter = new PlayVideoNewAdapter(videoList);

            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));


            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            adapter.myPlayVideoNewAdapterNotify(position);
        }
    }

    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        IntentFilter filter = new IntentFilter();
        // Priority only affects ordered broadcasts; both actions go to BroadcastReceiveForJava.
        filter.setPriority(999);
        filter.addAction("com.sylario.app.widget.view.play.video.new.playing");
        filter.addAction("PayActivity_VIDEO");
        registerReceiver(receiver, filter);
    }

    /**
     * Stores under the current video's id the milliseconds since the time set by setStartPlayTime:
     * a start at 10000 and a stop at 70000 store 60000. Called from onStop and from a "timeStop"
     * broadcast.
     */
    private void savePlayTime() {
        if (videoList == null || videoList.isEmpty()) return;
        HashMap<String, Object> map = videoList.get(position);
        SessionUtil.setValueLong(map.get("id").toString(), System.currentTimeMillis() - SessionUtil.getStartTimeLong());
    }

    /**
     * Reports the time spent on the current video before position changes. The local cate_id and
     * vip_type come from the video item and shadow the fields. Play seconds use integer division,
     * so 65400 ms is sent as "65".
     */
    private void updatePlayTime() {
        if (videoList == null || videoList.isEmpty()) return;
        HashMap<String, Object> map = videoList.get(position);

        String cate_id = map.get("cate_id") == null ? "" : map.get("cate_id").toString();
        String id = map.get("id") == null ? "" : map.get("id").toString();
        String is_try = map.get("is_try") == null ? "" : map.get("is_try").toString();//视频是否免费
        String vip_type = map.get(Contexts.VIP_TYPE) == null ? "" : map.get(Contexts.VIP_TYPE).toString();
        long play_seconds = System.currentTimeMillis() - SessionUtil.getStartTimeLong();

        String play_seconds1 = "" + play_seconds / 1000;
        String duration = map.get("duration") == null ? "" : map.get("duration").toString();
        new StatisticsModel(this).updatePlayTime("", cate_id, id, is_try, vip_type, play_seconds1, duration);
    }

    private void setStartPlayTime() {
        SessionUtil.setStartTimeLong(System.currentTimeMillis());
    }


    /**
     * Turns a swipe reported by the player into a volume or brightness step: a start on the right
     * half of the screen changes the music stream volume, the left half changes this window's
     * brightness, and the sign of distanceY picks the direction.
     */
    private void initTouchEvent(float startX, float distanceY) {
        LogUtils.i(TAG, "onTouch事件被触发了");
        int widthPixels = ScreenUtils.getScreenWidth(this);
        LogUtils.i(TAG, "screenWidth:" + widthPixels);


        //定义是右侧滑动，还是左侧滑动默认以屏幕中间为界限
        if (startX > (widthPixels / 2)) {
            LogUtils.i(TAG, "音量+-");
            AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Only movement beyond 50 counts: 80 raises the volume by one step, -80 lowers it, and
            // anything from -50 to 50 does nothing.
            if (distanceY > 50 && Math.abs(distanceY) > 50) {
                LogUtils.i(TAG, "音量++");
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);

            }

            if (distanceY < 50 && Math.abs(distanceY) > 50) {
                LogUtils.i(TAG, "音量--");
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
            }


        } else {
            //手机屏幕亮度
            LogUtils.i(TAG, "屏幕亮度+-");
            // Brightness uses a 0.5 threshold and moves one unit per event, kept within 0 to 255,
            // so at 255 a further upward swipe changes nothing.
            if (distanceY > 0.5 && Math.abs(distanceY) > 0.5) {
                int brightness = BrightnessUtils.getWindowBrightness(getWindow());
                LogUtils.i(TAG, "屏幕亮度++,brightness:" + brightness);
                if (brightness < 255) {
                    brightness += 1;
                    BrightnessUtils.setWindowBrightness(getWindow(), brightness);
                }
            }
            if (distanceY < 0.5 && Math.abs(distanceY) > 0.5) {
                int brightness = BrightnessUtils.getWindowBrightness(getWindow());
                LogUtils.i(TAG, "屏幕亮度--,brightness:" + brightness);
                if (brightness > 0) {
                    brightness -= 1;
                    BrightnessUtils.setWindowBrightness(getWindow(), brightness);
                }

            }

        }
    }

    //获取视频的宽和高，和视频的时间
    private void getVideoWidthAndHeightAndVideoTimes() {
        // Reads only the width and height of the video at position, on a new thread so the read
        // stays off the UI thread; the address is decrypted the same way as in playVideo. On any
        // failure both sizes become 0, which resetPlayVideoView treats as unknown. It is called
        // only from initVideoListData, so the sizes belong to the video selected when the list
        // loaded.
        final HashMap<String, Object> item = videoList.get(position);

        video_url = item.get("filename") == null ? "" : item.get("filename").toString();
        if (null != video_url && !video_url.startsWith("http")) {
            video_url = AesCBC.getInstance().decrypt(URLDecoder.decode(video_url), "UTF-8");
        }
        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    mediaMetadataRetriever.setDataSource(video_url, new HashMap<String, String>());
                    videoWidth = Float.parseFloat(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    videoHeight = Float.parseFloat(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } catch (Exception e) {
                    videoWidth = 0;
                    videoHeight = 0;
                } finally {
                    L.i("zzm", "视频的宽：  " + videoWidth);
                    L.i("zzm", "视频的高：  " + videoHeight);
                    // declared to throw IOException since API 29
                    try {
                        // Release is attempted in finally, whichever way the read ended.
                        mediaMetadataRetriever.release();
                    } catch (java.io.IOException e) {
                        L.e(e.getMessage());
                    }
                }
            }
        };
        thread.start();
    }


    /**
     * Switches the player between full screen and the inline 400x225 dp box. witch is the video
     * width scaled to fit the screen: for a 1280x720 video on a 2340x1080 screen the ratios are
     * about 0.547 and 0.667, and the larger gives 1280/0.667 = 1920. Full screen is entered only
     * if it is requested, the current index is playable and the player is playing; otherwise the
     * inline layout is applied.
     */
    private void resetPlayVideoView(boolean echo) {
        if (null == ijkPlayerView) {
            return;
        }
        int witch = 0;
        if (videoWidth > 0) {
            float max = Math.max(videoWidth / ScreenUtils.getScreenWidth(this),
                    videoHeight / ScreenUtils.getScreenHeight(this));
            witch = (int) Math.ceil(videoWidth / max);
        }

        if (echo && canPlay() && ijkPlayerView.isPlaying()) {
            //全屏
            int width = ScreenUtils.getScreenWidth(this) + 200;
            int height = ScreenUtils.getScreenHeight(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            // 设置宽高
            rl_ijkPlayerView.setLayoutParams(lp);
            isFullScreen = true;
            ijkPlayerView.setFullScreen(true,witch);

            ijkPlayerView.initView("1");
        } else {
            int width = DensityUtils.dip2px(this, 400);
            int height = DensityUtils.dip2px(this, 225);
            //非全屏
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.topMargin=DensityUtils.dip2px(this,30);
            lp.bottomMargin=DensityUtils.dip2px(this,12);
            // 设置playerView的宽高
            rl_ijkPlayerView.setLayoutParams(lp);
            isFullScreen = false;
            ijkPlayerView.setFullScreen(false,witch);
            ijkPlayerView.initView("1");
        }
        // Completes a blocked advance from the receiver: the pay dialog is shown and position goes
        // back to the index it had before the broadcast.
        if(POSITION_SHOULD_REDUCE){
            initVideoDialog();
            POSITION_SHOULD_REDUCE=false;
            position-=1;
        }
    }

    /**
     * 暂停播放
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (null != ijkPlayerView && ijkPlayerView.isPlaying()) {
                ijkPlayerView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Saves the elapsed play time before the activity stops.
        savePlayTime();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removing every callback ends the five-second play counter loop.
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (null != ijkPlayerView) {
                ijkPlayerView.release();
            }
            // Errors from release or unregister are caught so super.onDestroy still runs.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stopped player is restarted on return only if the current index is playable, which can
        // change after a payment broadcast has refreshed the stored category.
        if (null != ijkPlayerView && !ijkPlayerView.isPlaying() && ijkPlayerView.isStop() && canPlay()) {
            ijkPlayerView.start();
            ijkPlayerView.initView("1");
        }
        if(REFRESH_DATA){
            REFRESH_DATA=false;
            initCateData();
        }
        EtxgsApp.SHOULD_RESTART_STORY_PLAYER=false;
        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
    }

    /**
     * "PayActivity_VIDEO" reloads the category when its cate_id extra matches this one. Every
     * other broadcast rewrites isFullScreen from its extra and then runs at most one action,
     * checked in the order below, so a broadcast carrying several extras triggers only the first
     * that matches.
     */
    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) return;

            if ("PayActivity_VIDEO".equals(intent.getAction())) {
                String is_buy = intent.getStringExtra("cate_id");
                if(!TextUtils.isEmpty(is_buy)&&is_buy.equals(cate_id)){
                    initCateData();
                    L.e("initCateData:   支付成功，刷新数据");
                }
                return;
            }

            // An absent "isFullScreen" extra counts as false, so broadcasts about progress or
            // gestures also clear the flag.
            String isFullscreen = intent.getStringExtra("isFullScreen");
            if (null != isFullscreen && isFullscreen.equals("true")) {
                isFullScreen = true;
            } else {
                isFullScreen = false;
            }

            int currentPosition = intent.getIntExtra("currentPosition", -1);
            int nextPosition = intent.getIntExtra("nextPosition", -1);
            long progress = intent.getLongExtra("progress", -1);
            int shareSuccess = intent.getIntExtra("share_success", -1);

            float startX = intent.getFloatExtra("startX", 0);
            float distanceY = intent.getFloatExtra("distanceY", 0);
            int velocity = intent.getIntExtra("velocity", 0);
            int timeStop = intent.getIntExtra("timeStop", 0);
            int timeStart = intent.getIntExtra("timeStart", 0);
            String clickPlay = intent.getStringExtra("isClickPlay");


            // The currentPosition index is shown directly; if it is locked, showVideoDialog shows
            // the login or pay dialog and position keeps the new index.
            if (currentPosition >= 0) {
                if (videoList == null || currentPosition >= videoList.size()) return;
                updatePlayTime();
                position = currentPosition;
                showVideoDialog();

            } else if (nextPosition >= 0) {
                if (videoList == null || nextPosition >= videoList.size()) return;
                updatePlayTime();
                position = nextPosition;

                // A locked next index is handled in two steps: the player is shrunk first, and
                // resetPlayVideoView then shows the pay dialog and steps position back.
                boolean canPlay = canPlay();
                if (!canPlay) {
                    POSITION_SHOULD_REDUCE=true;
                    resetPlayVideoView(false);//不能播放则先还原窗口
                }else{
                    showVideoDialog();
                }
            } else if (progress > 0) {
                // Saves the resume point, e.g. position 2 at progress 42000 stores "2pp42000"
                // under "video"+cate_id.
                SessionUtil.setValueString("video" + cate_id, position + SPELL_TAG + progress);
            } else if (null != clickPlay && clickPlay.equals("1")) {
                ClickActionUtils.clickAction("sp_djbf");

            } else if (null != isFullscreen && !isFullscreen.isEmpty()) {
                resetPlayVideoView(isFullScreen);
            } else if (startX > 0) {
                initTouchEvent(startX, distanceY);
            } else if (velocity > 0) {
                // Velocity is divided by ten to get the absolute stream volume, so 73 sets volume
                // 7; the flag 1 is AudioManager.FLAG_SHOW_UI.
                int curVolum = velocity / 10;
                T.showLong(PlayVideoNewActivity.this, "v=" + curVolum);
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, curVolum, 1);
            } else if (timeStop == 1) {
                savePlayTime();
            } else if (timeStart == 1) {
                setStartPlayTime();
            }
        }
    }

    /**
     * Decides from the stored category whether the video at position may play. The first try_num
     * videos are free: with try_num 3, indices 0 to 2 play and index 3 needs is_buy equal to "1".
     * Without a stored category nothing plays, and a missing or empty try_num counts as 0.
     */
    private boolean canPlay() {
        HashMap<String, Object> objectMap = Data.getObjectMap("PayStoryActivity-cate");
        if (null == objectMap) {
            return false;
        }
        String try_num = objectMap.get("try_num") == null ? "0" : objectMap.get("try_num").toString();
        String is_buy = objectMap.get("is_buy") == null ? "0" : objectMap.get("is_buy").toString();
        int i = 0;
        if (!try_num.isEmpty()) {
            i = Integer.parseInt(try_num);
        }
        if (i > position) {//前几个视频可以试听
            return true;
        }

        if (is_buy.equals("1")) {//该合集已经购买,可以播放
            return true;
        }
        return false;
    }


    /**
     * Opens the shared progress dialog, then either plays the current video or shows a login or
     * pay dialog. When a video plays, closeShow dismisses the dialog later; the other paths
     * dismiss it at once. Login is checked through Profile.isLogin here, while the other methods
     * check EtxgsApp.getSign.
     */
    private void showVideoDialog() {
        BaseActivity.dialogProgress = new DialogProgress(this);
        BaseActivity.dialogProgress.showTsDialog("加载中...");

        boolean canPlay = canPlay();
        if (canPlay) {
            playVideo();
            adapter.myPlayVideoNewAdapterNotify(position);
        } else {
            //判断是否登录了
            if (!Profile.isLogin()) {
                //未登录，显示需要登录对话框
                NeedLoginDialog.show(this, true, null);
                BaseActivity.dialogProgress.dismiss();
            } else {
                BaseActivity.dialogProgress.dismiss();
                initVideoDialog();
            }
        }

    }

    /**
     * Shows the pay dialog for the whole category, using the stored category's id, on whichever
     * activity AppManager reports as current.
     */
    private void initVideoDialog() {
        HashMap<String, Object> objectMap = Data.getObjectMap("PayStoryActivity-cate");
        String story_id = objectMap.get("id") == null ? "" : objectMap.get("id").toString();
        NeedPayDialog.show(AppManager.getCurrentActivity(), true, story_id);
    }
}
