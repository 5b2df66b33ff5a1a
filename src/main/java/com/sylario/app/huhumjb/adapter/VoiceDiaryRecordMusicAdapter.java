/*
 * Lists background-music choices and plays the tapped one through a single shared MediaPlayer that
 * restarts itself on completion. currentPosition records the playing row (-1 for none). convert
 * reads it to highlight that row, while initPlayMusic, stopMediaPlayer and pauseMediaPlayer update
 * it. Selecting a row stores its id through SessionUtil and broadcasts its name and image.
 * Deselecting or stopping broadcasts Contexts.RECORD_BG_MUSIC_DEFAULT instead.
 */
package com.sylario.app.huhumjb.adapter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class VoiceDiaryRecordMusicAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {
    /**
     * One player serves the whole list; starting another row releases the old one before replacing
     * it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Adapter position of the selected row, or -1 when none is selected.
     */
    private int currentPosition = -1;

    /**
     * Set only by pauseMediaPlayer, so a resume restarts only a pause that method made.
     */
    private boolean isPause = false;

    public VoiceDiaryRecordMusicAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.voice_diary_record_music_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, final int position) {
        if (item == null) return;
        String imgUrl = item.get("image") == null ? "" : item.get("image").toString();
        helper.setImageUrl(R.id.img_title, imgUrl, R.mipmap.default_user_icon, 4);

        String name = item.get("name") == null ? "" : item.get("name").toString();
        String bgId = item.get("id") == null ? "" : item.get("id").toString();
        helper.setText(R.id.text_title, name);


        final String musicUrl = item.get("mp3") == null ? "" : item.get("mp3").toString();
        final String id = bgId;
        // The highlighted row rebroadcasts its name and image on every bind, including the rebind
        // after each tap.
        if (currentPosition == position) {
            helper.setImageResource(R.id.img_play, R.mipmap.voice_diary_bg_music_stop);
            helper.setTextColor(R.id.text_title, EtxgsApp.context.getResources().getColor(R.color.white));
            helper.setBackgroundRes(R.id.text_title, R.drawable.voice_diary_record_music_text_bg);
            sendBroadCast(name, item.get("image") == null ? "" : item.get("image").toString());
        } else {
            helper.setImageResource(R.id.img_play, R.mipmap.voice_diary_music_play);
            helper.setTextColor(R.id.text_title, EtxgsApp.context.getResources().getColor(R.color.classify_item_text));
            helper.setBackgroundRes(R.id.text_title, R.drawable.voice_diary_record_music_text_bg2);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries whose "mp3" value is empty or lacks "http" ignore taps and change
                // nothing.
                if (musicUrl.isEmpty() || !musicUrl.contains("http"))
                    return;
                initPlayMusic(musicUrl, position, id);
                // Rebinds all rows so the highlight moves to the new selection or clears.
                notifyDataSetChanged();
            }
        });
    }

    private void sendBroadCast(String name, String image) {
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.voice.diary.bg.music.name");
        intent.putExtra("name", name);
        intent.putExtra("url", image);
        EtxgsApp.context.sendBroadcast(intent);
    }

    private void initPlayMusic(String musicUrl, int position, String bgId) {
        try {
            // Tapping the playing row again deselects it: the player is released, the default name
            // is broadcast and the stored id is cleared.
            if (mediaPlayer != null && currentPosition == position) {
                currentPosition = -1;
                mediaPlayer.release();
                sendBroadCast(Contexts.RECORD_BG_MUSIC_DEFAULT, "");
                SessionUtil.setVoiceDiaryRecordBackgroundId("");
                return;
            }

            if (mediaPlayer != null) {
                // 释放之前音乐资源
                mediaPlayer.release();
            }

            currentPosition = position;
            SessionUtil.setVoiceDiaryRecordBackgroundId(bgId);

            // 创建MediaPlayer对象
            mediaPlayer = new MediaPlayer();
            // 设置要播放的文件
            mediaPlayer.setDataSource(musicUrl);
            // 异步准备
            mediaPlayer.prepareAsync();
            // 准备完成事件
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                // prepareAsync returns before the stream is ready, so playback starts only in this
                // callback.
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 开始播放
                    mediaPlayer.start();
                }
            });
            // 播放结束
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                // Restarting on completion loops the track until it is deselected or stopped.
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                }
            });

        } catch (IOException e) {
            L.e(e.getMessage());
        }
    }

    /**
     * Clears the selection and highlight and broadcasts the default name before releasing the
     * player; with no player it still does those first three steps.
     */
    public void stopMediaPlayer() {
        currentPosition = -1;
        notifyDataSetChanged();
        sendBroadCast(Contexts.RECORD_BG_MUSIC_DEFAULT, "");

        try {
            if (mediaPlayer == null)
                return;
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseMediaPlayer(boolean isPause) {
        if (mediaPlayer == null || currentPosition == -1)
            return;
        // A true argument pauses only a playing, not-yet-paused player; false resumes only after
        // such a pause. Example: true while playing pauses and sets the flag, a second true does
        // nothing, then false starts it again and clears the flag.
        if (mediaPlayer.isPlaying() && !this.isPause && isPause) {
            mediaPlayer.pause();
            this.isPause = true;
        } else if (this.isPause && !isPause) {
            mediaPlayer.start();
            this.isPause = false;
        }
    }
}
