/*
 * Extends MediaPlayer so one object is its own prepared, completion, error and audio-focus
 * listener and forwards these events to a CustomMediaPlayerListener. play() sets a URL and
 * prepares asynchronously, and onPrepared then marks isPrepared, requests focus and notifies the
 * listener. The int state records stopped (0), playing (1), paused (2) or paused by a call or
 * focus loss (3), and call and focus events read it to decide whether to resume and which code to
 * report.
 */
package com.sylario.app.base.MediaPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;

public class CustomMediaPlayer extends MediaPlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,AudioManager.OnAudioFocusChangeListener{

    private Context context;
    public CustomMediaPlayerListener customMediaPlayerListener;
    public AudioManager audioManager;

    public boolean isPrepared = false;
    public int state=0; //0关闭 1开始 2暂停 3失去焦点

    public CustomMediaPlayer(Context context,CustomMediaPlayerListener listener){
        this.context=context;
        customMediaPlayerListener=listener;
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
        
    	// Call-state listening starts 2000 ms after construction, through a Handler bound to the
    	// constructing thread's looper. A ringing call pauses with state 3, and a return to idle
    	// resumes only if state is still 3, so a user pause (state 2) stays paused.
    	new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//通过TelephonyManager获取系统服务
			    TelephonyManager telephonyManager= (TelephonyManager) context.
			    		getSystemService(Context.TELEPHONY_SERVICE);
			    //调用listen方法，监听通话状态改变	
			    //前者是继承PhoneStateListener的对象，后者是你要监听的参数
			    telephonyManager.listen(new PhoneStateListener(){
			        @Override
			        public void onCallStateChanged(int state, String incomingNumber) {
			            //state 当前通话状态 incomingNumber 来电号码
			            switch (state){
			                case TelephonyManager.CALL_STATE_IDLE://挂断，闲置（无任何活动）
			                    Log.i("why", "挂断");
			                    try{
			                        // getDuration() > 0 serves as a readiness check; while the
			                        // player is still preparing it may throw, and the catch only
			                        // logs.
			                        if(CustomMediaPlayer.this.getDuration()>0&&CustomMediaPlayer.this.state==3){
			                            CustomMediaPlayer.this.Start();
			                        }
			                    }catch (Exception e){
			                        Log.i("why", "===============挂断:Exception播放器初始化中");
			                    }
			                    break;
			                case TelephonyManager.CALL_STATE_RINGING://响铃（来电）
			                	Log.i("why", "响铃:来电号码"+incomingNumber);
			                    try{
			                        if(CustomMediaPlayer.this.isPlaying()){
			                            CustomMediaPlayer.this.FocusPause();
			                        }
			                    }catch(Exception e){
			                        Log.i("why","===============响铃：Exception播放器初始化中" );
			                    }
			                    break;

			                case TelephonyManager.CALL_STATE_OFFHOOK://接听
			                    Log.i("why", "接听");
			                    break;

			            }
			            super.onCallStateChanged(state, incomingNumber);
			        }

			    }, PhoneStateListener.LISTEN_CALL_STATE);//监听来电状态
			}
	    }, 2000);
    }

    /**
     * Called from onPrepared, so focus is requested once per successful preparation and this
     * object receives later focus changes.
     */
    public void initAudioManager(){
        //获得音频管理对象
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        //调用requestAudioFocus获得焦点，此焦点是公共的，意味着会失去原来占有焦点的程序的焦点。
        //参数focusChangeListener用来监听焦点的得失，第二个参数是音频流类型，最后一个参数是请求的焦点类型。
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            try{
                // The result is discarded; the call only makes an unready player throw into the
                // catch so the listener is not called.
                getDuration();
                if(state==3){ customMediaPlayerListener.AUDIOFOCUS_GAIN(); }
            }catch (Exception e){
                Log.i("why", "===============播放器准备中,不去调起接口失去焦点接口1");
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            try{
                getDuration();
                // A loss while the user has paused reports 2 so the caller can keep it paused; any
                // other state, including playing, reports 3.
                if(state==2){
                    customMediaPlayerListener.AUDIOFOCUS_LOSS(2);
                }else{
                    customMediaPlayerListener.AUDIOFOCUS_LOSS(3);
                   }
            }catch (Exception e){
                Log.i("why", "===============播放器准备中,不去调起接口失去焦点接口1");
            }
        }


    }
    public void play(String url) {
        Log.i("why","=================加载连接");
        try {
            // Cleared before loading so onCompletion ignores completions until onPrepared sets it
            // again.
            isPrepared=false;
            // setDataSource is valid only in the idle state, so a second play() without reset()
            // throws IllegalStateException, which is caught and logged below.
            setDataSource(url);
            setLooping(false);
            prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("why", "IOException" + e.toString() );
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.i("why", "IllegalArgumentException" + e.toString() );
        } catch (SecurityException e) {
            e.printStackTrace();
            Log.i("why", "SecurityException" + e.toString() );
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.i("why", "IllegalStateException" + e.toString() );
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Ignores completion callbacks that arrive before the current source has finished
        // preparing.
        if (isPrepared) {
            Log.i("why","=================播放完成");
            customMediaPlayerListener.onCompletion(mediaPlayer);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion, which the isPrepared check filters.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.i("why", "=================异步准备");
        isPrepared=true;
        initAudioManager();
        customMediaPlayerListener.onPrepared(mediaPlayer);
    }

    public void Pause(){
        try{
            getDuration();
            if(isPlaying()){
                Log.i("why","暂停播放"+state);
                state=2;
                pause();
            }
        }catch (Exception e){
            Log.i("why", "===============播放器未初始化成功！");
        }
    }

    public void FocusPause(){
        try{
            getDuration();
            if(isPlaying()){
                // State 3 marks a pause caused by a call or focus loss, which the idle-call branch
                // checks before resuming.
                state=3;
                pause();
                Log.i("why","失去焦点"+state);
            }
        }catch (Exception e){
            Log.i("why", "===============播放器未初始化成功！");
        }
    }
    public void Start(){
        try{
            getDuration();
                // State becomes 1 before start(), so it stays 1 even if start() then throws.
                state=1;
                start();
            Log.i("why","开始播放"+state);
        }catch (Exception e){
            Log.i("why", "===============播放器未初始化成功！");
        }
    }
    /**
     * Unboxes mesc, so a null argument throws NullPointerException.
     */
    public void SeekTo(Integer mesc){
       seekTo(mesc);
    }
}
