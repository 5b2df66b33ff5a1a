/*
 * Plays the story that PlayMusicService currently holds. The screen shows its title, cover,
 * elapsed and total time and a seek bar, and reads the service's static player, story and story
 * list directly. It controls playback by posting EventBus TestEvents named SERVICE_MUSIC_*, and
 * updates its play button when UI_* events arrive. Each story's position is saved through SPUtils
 * under its id in onPause and read back in initContentView, which may seek and restart playback.
 * initSeekBar starts a thread that ticks a Handler once a second to refresh progress, until
 * onDestroy clears TheadTag.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseMvpActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.presenter.ActMusicPresenter;
import com.sylario.app.huhumjb.mvp.view.ActMusicView;
import com.sylario.app.huhumjb.service.PlayMusicService;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PlayMusicActivity extends BaseMvpActivity<ActMusicView, ActMusicPresenter> implements ActMusicView {
    public TextView header_title;
    /**
     * Keeps the progress thread started in initSeekBar looping; once false (when the screen is
     * destroyed), the thread stops after its current sleep and ticks still queued are dropped.
     */
    public boolean TheadTag = true;
    public static int SET_TIME_REQUEST = 3600;
    public ImageView header_back;
    public TextView text_story_duration1;
    public TextView text_story_duration2;
    public ImageView img_title;
    public ImageView img_music_last;
    public ImageView img_music_play;
    public ImageView img_music_next;
    public SeekBar seek_bar;
    public TextView text_down_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.onCreate();
    }
    @Override
    public void onResume() {
        // When the app-wide SHOULD_CREATE flag is set, the presenter's onCreate runs again once,
        // and the flag is cleared so a later resume does not repeat it.
        if (EtxgsApp.SHOULD_CREATE) {
            EtxgsApp.SHOULD_CREATE = false;
            mPresenter.onCreate();
        }
        // This is checked on every resume, so a change to the session setting made elsewhere shows
        // up when the user comes back to this screen.
        if(SessionUtil.getShowDownloadBtn()){
            text_down_btn.setVisibility(View.VISIBLE);
        }else {
            text_down_btn.setVisibility(View.GONE);
        }
        super.onResume();
    }
    @Override
    protected ActMusicPresenter createPresenter() {
        return new ActMusicPresenter(this);
    }
    /**
     * 接收EvenBus 消息
     */
    @Override
    public void onMessage(TestEvent myEvent) {
        super.onMessage(myEvent);
        // UI_MUSIC_PlAY reloads the whole screen from the service's current story, and does
        // nothing while no story is loaded. The START and PAUSE events only swap the icon: the
        // pause icon means audio is playing.
        if (myEvent.getmMsg().equals("UI_MUSIC_PlAY")) {
            if(PlayMusicService.story != null){
                initMusicPlay(PlayMusicService.story);
            }
        }else if (myEvent.getmMsg().equals("UI_MUSIC_START")) {
            img_music_play.setImageResource(R.mipmap.ic_play_music_pause);
        } else if (myEvent.getmMsg().equals("UI_MUSIC_PAUSE")) {
            img_music_play.setImageResource(R.mipmap.ic_play_music_play);
        }else if (myEvent.getmMsg().equals("UI_DOWN_START")) {
            HashMap<String, Object> _story = (HashMap<String, Object>) myEvent.getmObj1();
            // The ids are compared as strings, so this reacts only when the download event belongs
            // to the story on screen.
            if(mPresenter.story.get("id").toString().equals(_story.get("id").toString())){
                Animation rotatingAnimation = AnimationUtils.loadAnimation(PlayMusicActivity.this, R.anim.rotating_1500);
                LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速旋转
                rotatingAnimation.setInterpolator(interpolator);
            }
        }else if (myEvent.getmMsg().equals("UI_DOWN_END")) {
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.img_music_play:
                // Does nothing until the service has a player. The icon flips at once instead of
                // waiting for a UI_MUSIC event, and SHOULD_RESTART_STORY_PLAYER records whether
                // the user left playback running.
                if (PlayMusicService.storyPlayer != null) {
                    if(PlayMusicService.storyPlayer.isPlaying()){
                        img_music_play.setImageResource(R.mipmap.ic_play_music_play);
                        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
                        EtxgsApp.SHOULD_RESTART_STORY_PLAYER = false;
                    }else {
                        img_music_play.setImageResource(R.mipmap.ic_play_music_pause);
                        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
                        EtxgsApp.SHOULD_RESTART_STORY_PLAYER = true;
                    }
                }
                break;
            case R.id.img_music_last:
                EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_LAST"));
                break;
            case R.id.img_music_next:
                EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_NEXT"));
                break;
            case R.id.text_down_btn:
                // Opens the download URL with whatever app handles ACTION_VIEW, then logs two
                // click actions. The second one is built from the story, for example id 42 in
                // cate_id 7 gives "id_42:cate_id_7", and missing fields become empty, giving
                // "id_:cate_id_".
                String downloadUrl = SessionUtil.getDownloadUrl();
                Uri uri = Uri.parse(downloadUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                ClickActionUtils.clickAction("etxgsbfy_xiazai");
                String clickId="";
                clickId += (mPresenter.story.get("id")==null?"":mPresenter.story.get("id").toString());
                clickId += ":cate_id_"+(mPresenter.story.get("cate_id")!=null?mPresenter.story.get("cate_id").toString():"");
                ClickActionUtils.clickAction("id_"+clickId);
                break;
        }
    }

    @Override
    public void initReply(HashMap<String, Object> story) {

    }

    @Override
    public void initSeekBar() {
        // 设置播放进度...
        final Handler seekBarHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Ticks that are still queued after TheadTag is cleared are ignored, so views are
                // not touched once the screen is going away.
                if(msg.what==1 && TheadTag) {
                    if(PlayMusicService.storyPlayer != null){
                        // Until the player reports a length above zero, both labels read zeros.
                        // After that the bar's max is reset on every tick so a new story's length
                        // takes effect, e.g. duration 180000 at position 60000 puts the thumb at
                        // one third. The total label uses the story's own "duration" text, not the
                        // player's value.
                        if(PlayMusicService.storyPlayer.getDuration()>0){
                            int duration = PlayMusicService.storyPlayer.getDuration();
                            int position = PlayMusicService.storyPlayer.getCurrentPosition();
                            seek_bar.setMax(duration);
                            seek_bar.setProgress(position);
                            String time = StringUtils.getTime(position);
                            text_story_duration1.setText(time);
                            text_story_duration2.setText(PlayMusicService.story.get("duration").toString());
                        }else {
                            text_story_duration1.setText("00:00:00");
                            text_story_duration2.setText("00:00:00");
                        }
                    }

                }
            }
        };
        // It's to start a thread to monitor the progress of the music
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(TheadTag){
                    try {
                        seekBarHandler.sendEmptyMessage(1);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        // add Listener for Progress
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. Without this check, the ticker's setProgress each
                // second would also seek the player to the position it already has.
                if(fromUser){
                    if(PlayMusicService.storyPlayer != null){
                        PlayMusicService.storyPlayer.seekTo(progress);
                    }
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the thumb is dragged, the bar uses its alternate drawables and playback is
                // paused. On release the normal drawables come back and SERVICE_MUSIC_START is
                // posted, whether or not the story was playing before the drag.
                Drawable slide = getResources().getDrawable(R.drawable.seekbar_music_style2);
                seek_bar.setProgressDrawable(slide);
                seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_dot2));
                // 播放暂停
                EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Drawable slide = getResources().getDrawable(R.drawable.seekbar_music_style1);
                seek_bar.setProgressDrawable(slide);
                seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_dot1));
                // 播放恢复
                EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
            }
        });
    }

    @Override
    public void initMusicPlay(HashMap<String, Object> story) {
        // The story is stored on the presenter first, because onPause and the download click read
        // its id and cate_id from there.
        mPresenter.story = story;
        initContentView(story);
        // The icon is set after initContentView, which may itself start or pause playback, so the
        // icon matches the player's final state.
        boolean playing = PlayMusicService.storyPlayer!=null&&PlayMusicService.storyPlayer.isPlaying();
        if (playing) {
            img_music_play.setImageResource(R.mipmap.ic_play_music_pause);
        } else {
            img_music_play.setImageResource(R.mipmap.ic_play_music_play);
        }
    }

    @Override
    public void initContentView(HashMap<String, Object> story) {
        if(story == null){
            return;
        }
        // 初始化数据
        try {
            header_title.setText(story.get("title").toString());
            mPresenter.storyList = PlayMusicService.storyList;
            // An empty "image" falls back to the story's "cate_image".
            String picUrl = story.get("image").toString().equals("")?
                    story.get("cate_image").toString() : story.get("image").toString();
            ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).cornerRadius().loadImage(picUrl,img_title);
        }catch (Exception e){
            L.e("PlayMusicActivity:"+e.getMessage());
        }
        // 查询记忆，恢复进度...
        if(PlayMusicService.storyPlayer!=null){
            int currentPosition = 0;
            // The saved position is read under the story id, with 0 when nothing has been saved
            // yet.
            try{ currentPosition = (Integer) SPUtils.getParam(EtxgsApp.context,story.get("id").toString(), 0);}
            catch (NumberFormatException e){ e.printStackTrace();}
            // 未在播放时，从记录的位置开始播放
            if(!PlayMusicService.storyPlayer.isPlaying()){
                PlayMusicService.storyPlayer.seekTo(currentPosition);
                img_music_play.setImageResource(R.mipmap.ic_play_music_pause);
                EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
            }else if(currentPosition > PlayMusicService.storyPlayer.getCurrentPosition()){
                img_music_play.setImageResource(R.mipmap.ic_play_music_play);
                EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
                PlayMusicService.storyPlayer.seekTo(currentPosition);
                img_music_play.setImageResource(R.mipmap.ic_play_music_pause);
                EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // 记录当前播放进度
        if(PlayMusicService.storyPlayer!=null){
            // The position is saved under the same story-id key that initContentView reads back.
            SPUtils.setParam(EtxgsApp.context, mPresenter.story.get("id").toString(), PlayMusicService.storyPlayer.getCurrentPosition());
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before super so the ticker thread ends within one sleep and queued
        // ticks are ignored.
        TheadTag = false;
        super.onDestroy();
    }

    @Override
    protected int getImmersionBarColorRes() {
        return R.color.color_yellow_dark;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_play_music;
    }

}
