/*
 * Records a voice diary through one tap-to-toggle button that drives the recorder library, a
 * rotating ring animation and a 0.1-second tick counter together. Permissions are requested one at
 * a time, and recording then starts only if the goRecord reply marked today's quota as "1". The
 * flags isStart and isPause and the counter progress are shared by all of these paths. Each start
 * tap toggles between pause and resume, and the tick handler advances progress only while isStart
 * is true. Progress decides when try and save unlock, when recording is capped and whether leaving
 * needs confirmation, and two broadcast receivers update the background music and reset everything
 * after a successful save.
 */
package com.sylario.app.huhumjb.activity.diary;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.FileUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.VoiceDiaryRecordMusicAdapter;
import com.sylario.app.huhumjb.dialog.diary.VoiceDiaryClassifyDialog;
import com.sylario.app.huhumjb.dialog.diary.VoiceDiaryExitDialog;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.VoiceDiaryModel;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * describe:录音
 */

public class VoiceDiaryRecordActivity extends BaseActivity {

    public TextView header_title;
    public ImageView voice_diary_record_anim_2, voice_diary_record_anim_1, img_voice_record;//录音动画-内部 外部；录音
    public TextView text_voice_record, text_voice_record_50, text_voice_save_50, text_recyclerView_50;//开始-继续；暂停中50；保存50；音乐推荐w50
    public RelativeLayout rl_voice_try, rl_voice_save;//保存按钮布局 试听button布局
    public TextView text_voice_record_time, text_voice_try_50, text_add_music, text_music_name;//00:00时间；试听50；换音乐
    public RecyclerView recyclerView;//底部recyclerView

    /**
     * Flipped by initAnim and cleared by stopAnim, so the same initAnim call either starts or
     * stops the ring animation.
     */
    private boolean IS_ANIM_STARTED = false;//动画是否已开始
    /**
     * Chooses what pauseMyRecord does after pausing: true opens the listening screen, false shows
     * the classify dialog.
     */
    private boolean IS_TRY = true;//试听？（false为保存）
    private VoiceDiaryRecordMusicAdapter adapter;

    /**
     * Filled from the goRecord reply; only the exact string "1" lets recording start, so until the
     * reply arrives the empty initial value shows the daily-limit toast.
     */
    private String canRecord = "";//今日录音次数{1可录音，0不能录音}
    /**
     * Set when progress reaches 100 ticks and cleared whenever progress is below that, so the hint
     * labels are hidden only once per upward crossing.
     */
    private boolean canSaveRecord = false;//是否可保存录音

    /**
     * isStart and isPause are never both true: recording sets isStart, pausing sets isPause, and
     * stopping clears both, which is the idle state where the next tap calls start() instead of
     * resume().
     */
    private boolean isStart = false;//正在录音
    private boolean isPause = false;//继续录音

    final RecordManager recordManager = RecordManager.getInstance();//录音group

    BroadcastReceiveForJava receiver;//定义receiver来实现接收广播功能M
    BroadcastReceiveForJava2 receiver2;//定义receiver来实现接收广播功能F

    /**
     * Starts empty, is set from the goRecord reply, and is replaced by the music broadcast only
     * when that carries a non-empty url; it is handed to the listening screen.
     */
    private String BG_MUSIC_URL = "";//背景音乐地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        header_title.setText("录音");

        initBroadCast();
        initBroadCast2();
        initData();
        // Format, sample rate and output directory are configured here, before any tap can reach
        // start().
        initRecord();
    }

    //申请权限，录音、读取储存、写入储存
    private void checkMyPermission() {
        // Storage is asked for alongside audio because initRecord points the recorder at a
        // directory under external storage.
        String[] perNeeding = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> mPermissionList = new ArrayList<>();

        for (int i = 0; i < perNeeding.length; i++) {
            if (ContextCompat.checkSelfPermission(this, perNeeding[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(perNeeding[i]);
            }
        }
        // Only permissions not yet granted are requested; if all three are already granted,
        // recording starts immediately.
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            requestPermission(mPermissionList);
        } else {
            //说明权限都已经通过，可以做你想做的事情去
            initRecordAnimAndRecordManager();
        }
    }

    /**
     * 请求权限，递归
     *
     * @param mPermissionList
     */
    private void requestPermission(final List<String> mPermissionList) {
        // Only the head of the list is requested; each grant removes it and recurses, so two
        // missing permissions give two dialogs in turn, and a denial ends the chain without
        // starting recording.
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(mPermissionList.get(0)).build(),//此处是为了设置通过的一直通过，拒绝的需要再次申请
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        mPermissionList.remove(0);
                        if (mPermissionList.size() > 0) {//说明还有权限没有通过，就继续请求权限
                            requestPermission(mPermissionList);
                        } else {
                            //说明权限都已经通过，可以做你想做的事情去
                            initRecordAnimAndRecordManager();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });
    }

    private void initData() {
        // The reply carries the music list in mObj1, the quota flag in mMsg and the background url
        // in mMsg2; the same call is repeated after a successful save so the quota is refreshed.
        new VoiceDiaryModel(this).goRecord(new AppPostListener() {

            @Override
            public void onCompletion(TestEvent msg) {
                ArrayList<HashMap<String, Object>> recommendMusicList = (ArrayList<HashMap<String, Object>>) msg.getmObj1();
                initRecyclerView(recommendMusicList);

                canRecord = msg.getmMsg();
                BG_MUSIC_URL = msg.getmMsg2();
                HashMap<String, Object> defaultMusic = (HashMap<String, Object>) msg.getmObj2();


            }

            @Override
            public void onException(String error) {
            }
        });
    }

    private void initRecyclerView(ArrayList<HashMap<String, Object>> recommendMusicList) {
        // A null or empty list leaves adapter null, which is why every later adapter call checks
        // for null.
        if (recommendMusicList != null && recommendMusicList.size() > 0) {
            adapter = new VoiceDiaryRecordMusicAdapter(recommendMusicList);

            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The start button always goes through the permission check, which also handles pause and
     * resume; try and save both pause first and differ only in IS_TRY.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            //内部
            case R.id.header_back://返回
                exitDialog();
                break;

            //录音相关
            case R.id.img_voice_record://开始录音
                checkMyPermission();
                break;
            case R.id.img_voice_save://保存
                IS_TRY = false;
                pauseMyRecord();
                break;
            case R.id.img_voice_try://试听
                IS_TRY = true;
                pauseMyRecord();
                break;
            // These labels cover the try and save buttons until 100 ticks are recorded, so taps
            // during that time land here instead.
            case R.id.text_voice_save_50://toast（保存）
                T.showLong(this, "录音9秒以上才能保存哦～");
                break;
            case R.id.text_voice_try_50://toast（试听）
                T.showLong(this, "录音9秒以上才能试听哦～");
                break;
        }
    }

    /**
     * dialog（是否退出）
     */
    private void exitDialog() {
        // A non-zero progress means something has been recorded since the last reset, so leaving
        // asks for confirmation; at zero the screen closes directly.
        if (progress > 0) {
            new VoiceDiaryExitDialog(VoiceDiaryRecordActivity.this).showTsDialog();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is routed to the exit check, and false is returned
        // without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitDialog();
        }
        return false;
    }

    /*
    **
    可录音
    **
     */
    private void initRecordAnimAndRecordManager() {
        // Recorder, animation and timer are started in that order; the first two toggle on every
        // tap, while the timer starts once and afterwards only counts while isStart is true.
        if (canRecord.equals("1")) {
            startMyRecord();//录音开始
            initAnim();//动画开始
            startTimer();//时间开始
        } else {
            T.showLong(this, "今天的日记数量已达到上限，明天再来吧～");
        }
    }

    //开始录音
    private void startMyRecord() {
        // Three-way toggle: recording goes to paused, paused goes to resume(), and idle (both
        // flags false) goes to start().
        if (isStart) {//正在录音
            //暂停
            recordManager.pause();
            isPause = true;//是否是继续状态
            isStart = false;//是否是正在录音
        } else {//暂停中
            //开始
            if (isPause) {//从继续录音继续录音
                recordManager.resume();
            } else {//直接开始
                recordManager.start();
            }
            isStart = true;
            isPause = false;

            // Shown whenever recording starts or resumes, and hidden again only in stopMyRecord,
            // not on pause.
            text_recyclerView_50.setVisibility(View.VISIBLE);//音乐推荐w50出现
        }

        // The updated isPause is passed to the adapter's player after every toggle; nothing
        // happens when there is no adapter.
        resetBgMusicStatus(isPause);
    }

    /**
     * adapter内播放的暂停/停止
     *
     * @param isPause
     */
    private void resetBgMusicStatus(boolean isPause) {
        if (adapter != null)
            adapter.pauseMediaPlayer(isPause);
    }

    //暂停录音
    private void pauseMyRecord() {

        //暂停
        recordManager.pause();
        isPause = true;//是否是继续状态
        isStart = false;//是否是正在录音

        stopAnim();
        resetBgMusicStatus(isPause);

        // progress counts tenths of a second, so integer division gives whole seconds: 1234 ticks
        // stores "123". It is stored before branching so both the listening screen and the dialog
        // path see it.
        SessionUtil.setVoiceDiaryRecordDuration("" + progress/10);
        if (IS_TRY) {//试听
            gotoVoiceDiaryRecordTryActivity();

        } else {//保存
            VoiceDiaryClassifyDialog classifyDialog = new VoiceDiaryClassifyDialog(VoiceDiaryRecordActivity.this);
            classifyDialog.showTsDialog();
        }
    }

    //停止录音
    private void stopMyRecord() {
        // A paused recorder is resumed before stop() is called, and both flags end up false.
        if (isPause) {//继续的情况
            recordManager.resume();
            isStart = true;
            isPause = false;
        }
        recordManager.stop();
        isPause = false;
        isStart = false;

        text_recyclerView_50.setVisibility(View.INVISIBLE);//音乐推荐w50隐藏
        stopAnim();//动画暂停

        // Zeroes progress and deletes the file at the local path, so stopping discards the take.
        resetRecordInfo();

        if (adapter != null)
            adapter.stopMediaPlayer();
    }

    //动画暂停
    private void stopAnim() {
        IS_ANIM_STARTED = false;
        voice_diary_record_anim_1.clearAnimation();
        voice_diary_record_anim_2.clearAnimation();
    }

    //录音动画相关
    private void initAnim() {
        //线性渐变
        LinearInterpolator lin = new LinearInterpolator();
        //加载动画文件
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        //设置线性渐变为动画器
        operatingAnim.setInterpolator(lin);

        // The animation is reloaded on every call, but whether it is started or cleared depends
        // only on IS_ANIM_STARTED.
        if (IS_ANIM_STARTED) {//动画已经开始了
            IS_ANIM_STARTED = false;
            voice_diary_record_anim_1.clearAnimation();
            voice_diary_record_anim_2.clearAnimation();
        } else {
            IS_ANIM_STARTED = true;
            if (operatingAnim != null) {
                voice_diary_record_anim_1.startAnimation(operatingAnim);
                voice_diary_record_anim_2.startAnimation(operatingAnim);
            } else {
                voice_diary_record_anim_1.setAnimation(operatingAnim);
                voice_diary_record_anim_2.setAnimation(operatingAnim);

                voice_diary_record_anim_1.startAnimation(operatingAnim);
                voice_diary_record_anim_2.startAnimation(operatingAnim);
            }
        }
    }

    //注册广播notification，M，java
    private void initBroadCast() {
        // 实例化接收类
        receiver = new BroadcastReceiveForJava();
        // 定义拦截器
        IntentFilter filter = new IntentFilter("com.sylario.app.widget.view.voice.diary.bg.music.name");
        // Priority only affects the order among receivers of an ordered broadcast.
        filter.setPriority(999);  //设置拦截器的优先级
        // 注册
        registerReceiver(receiver, filter);
    }

    //注册广播notification，F，java
    private void initBroadCast2() {
        // 实例化接收类
        receiver2 = new BroadcastReceiveForJava2();
        // 定义拦截器
        IntentFilter filter = new IntentFilter("com.sylario.app.widget.view.voice.diary.stop.my.record");
        filter.setPriority(999);  //设置拦截器的优先级
        // 注册: only this app's broadcasts may stop the recording and delete its file
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and later the receiver is registered as not exported; older versions take
            // no such flag in this overload.
            registerReceiver(receiver2, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver2, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // 停止计时任务
        mHandler.removeCallbacksAndMessages(null);
        // The first step that throws skips the rest of the cleanup and is only logged;
        // super.onDestroy still runs after the catch. Removing the handler callbacks just above
        // stops the self-reposting tick, and it runs outside the try so a later failure cannot
        // skip it.
        try {
            // 解绑服务
            unregisterReceiver(receiver);
            unregisterReceiver(receiver2);
            voice_diary_record_anim_1.clearAnimation();
            voice_diary_record_anim_2.clearAnimation();
            SessionUtil.setVoiceDiaryRecordBackgroundId("");
            recordManager.stop();//停止本页开始的录音
            // Deleting the file at the stored path keeps an unsaved take from outliving the
            // screen.
            FileUtils.deleteFile(SessionUtil.getVoiceDiaryLocalUrl());

            resetRecordInfo();

            if (adapter != null)
                adapter.stopMediaPlayer();
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        super.onDestroy();
    }

    //自定义广播，M接收数据
    class BroadcastReceiveForJava extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String backGroundName = intent.getStringExtra("name");

            // A missing or empty url keeps the previous BG_MUSIC_URL but switches the label back
            // to the add prompt.
            String backGroundUrl = intent.getStringExtra("url");
            if (backGroundUrl != null && !backGroundUrl.isEmpty()) {
                BG_MUSIC_URL = backGroundUrl;
                text_add_music.setText("背景音乐：");
            } else {
                text_add_music.setText("添加背景音乐");

            }

            // The music name is updated only when present, so an intent without it keeps the old
            // name.
            if (backGroundName != null) {
                text_music_name.setText(backGroundName);
            }
        }
    }

    //自定义广播，F接收数据
    class BroadcastReceiveForJava2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String isSuccess = intent.getStringExtra("success");
            // Only the string extra "true" acts: it reloads data to refresh the quota, stops and
            // discards the current take, and clears the stored background id.
            if (isSuccess != null && isSuccess.equals("true")) {
                initData();
                stopMyRecord();

                SessionUtil.setVoiceDiaryRecordBackgroundId("");
            }
        }
    }

    //跳转-试听界面
    private void gotoVoiceDiaryRecordTryActivity() {
        Intent intent = new Intent(VoiceDiaryRecordActivity.this, VoiceDiaryRecordTryActivity.class);
        // The extra may be empty when no background music was ever set.
        intent.putExtra("url", BG_MUSIC_URL);
        startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.voice_diary_record_layout;
    }

    /**
     * （声音停止播放）
     */
    private void shouldStopRecord() {
        //暂停
        recordManager.pause();
        // Reached only from the tick handler at the length cap; clearing isStart stops further
        // counting and keeps this from running again on the next tick.
        isPause = true;//是否是继续状态
        isStart = false;//是否是正在录音

        img_voice_record.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_record_start_btn));//录音按钮->开始
        text_voice_record.setText(Contexts.RECORD_TEXT_CONTINUE);//开始->继续录音

        text_voice_record_50.setVisibility(View.VISIBLE);

        // The animation is running at the cap, so this toggle clears it.
        initAnim();
        if (adapter != null)
            adapter.stopMediaPlayer();

        T.showLong(this, "已达到录音最大录音时长了噢，快去保存～");
    }

    /**
     * 录音是暂停/继续/停止
     */
    private void initRecord() {
        // Records MP3 at 16000 Hz with 16-bit PCM encoding into a fixed file name under the app
        // directory, so each take uses the same path that onDestroy and resetRecordInfo delete.
        recordManager.init(getApplication());
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(16000));
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT));
        String path = String.format(Locale.getDefault(), "%s/Record/hh/",
                Environment.getExternalStorageDirectory().getAbsolutePath());
        SessionUtil.setVoiceDiaryLocalUrl(path + "record_20190510.mp3");
        recordManager.changeRecordDir(path);


        recordManager.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                L.i("onStateChange %s", state.name());
                // Only RECORDING shows the pause label with the stop icon; FINISH shows the start
                // label; PAUSE, IDLE and STOP all show the continue label.
                switch (state) {
                    case PAUSE:
                        text_voice_record.setText(Contexts.RECORD_TEXT_CONTINUE);//开始->继续录音
                        img_voice_record.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_record_start_btn));
                        break;
                    case IDLE:
                        text_voice_record.setText(Contexts.RECORD_TEXT_CONTINUE);//开始->继续录音
                        img_voice_record.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_record_start_btn));
                        break;
                    case RECORDING:
                        text_voice_record.setText(Contexts.RECORD_TEXT_PAUSE);
                        //暂停录制
                        img_voice_record.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_record_stop_btn));
                        break;
                    case STOP:
                        text_voice_record.setText(Contexts.RECORD_TEXT_CONTINUE);//暂停中->继续录音
                        img_voice_record.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_record_start_btn));
                        break;
                    case FINISH:
                        text_voice_record.setText(Contexts.RECORD_TEXT_START);//重新开始录音
                        img_voice_record.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_record_btn2));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String error) {
                L.i("onError %s", error);
            }
        });

        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
            }
        });
    }

    private void resetRecordInfo() {
        // The duration is stored before progress is zeroed, using the same tenths-to-seconds
        // division as pauseMyRecord.
        SessionUtil.setVoiceDiaryRecordDuration("" + progress / 10);
        progress = 0;
        text_voice_record_time.setText(StringUtils.getTimeVoiceDiaryRecordStr(0));//计时00:00

        text_voice_try_50.setVisibility(View.VISIBLE);//toast（试听）
        text_voice_save_50.setVisibility(View.VISIBLE);//toast（保存）
        img_voice_record.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_record_btn2));//开始录音
        text_voice_record.setText(Contexts.RECORD_TEXT_START);//换字串开始
        text_voice_record_50.setVisibility(View.INVISIBLE);//隐藏暂停中...

        FileUtils.deleteFile(SessionUtil.getVoiceDiaryLocalUrl());
    }

    /**
     * timer
     */
    private boolean isTimeStart = false;
    /**
     * Recorded length in 100 ms ticks; 10 ticks make one second.
     */
    private int progress = 0;
    /**
     * Created with the activity on the main thread, so the posted tick runs there and can update
     * views.
     */
    Handler mHandler = new Handler();

    private void startTimer() {

        // isTimeStart is set inside the runnable, so it only becomes true once the first tick runs
        // 100 ms later.
        if (!isTimeStart) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The cap is 1800 ticks × 0.1 s = 180 seconds; at or past it, while recording,
                    // shouldStopRecord pauses instead of counting further.
                    if (isStart && progress < 1800) {//开始
                        progress++;
                        text_voice_record_time.setText(StringUtils.getTimeVoiceDiaryRecordStr(progress));
                    } else if (isStart && progress >= 1800) {
                        shouldStopRecord();
                    }

                    // 100 ticks equal 10 seconds; after resetRecordInfo sets progress to 0 the
                    // flag clears, so the next crossing hides the labels again.
                    if (!canSaveRecord && progress >= 100) {//可以试听并保存,10秒
                        canSaveRecord = true;
                        text_voice_try_50.setVisibility(View.INVISIBLE);
                        text_voice_save_50.setVisibility(View.INVISIBLE);
                    } else if (progress < 100)
                        canSaveRecord = false;

                    // The tick reposts itself every 100 ms until onDestroy removes all callbacks;
                    // while paused it keeps running but counts nothing.
                    mHandler.postDelayed(this, 100);// 0.1秒后，再执行自己
                    isTimeStart = true;
                }
            };
            mHandler.postDelayed(runnable, 100);

        }

    }
}
