/*
 * Publishes the music service's playback to the system through a media session. The constructor
 * builds and activates the session, and transport commands from media buttons or controllers
 * arrive in sessionCb, which forwards them to the PlayMusicService. Callers push changes back with
 * updatePlaybackState for state and position, and with updateLocMsg for track metadata taken from
 * a map. Every public method catches any exception and only logs it. release clears the callback
 * and frees the session, so it belongs last.
 */
package com.sylario.app.huhumjb.mediasession;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.huhumjb.service.PlayMusicService;

import java.util.HashMap;

/**
 * 远端通知栏
 *
 */
public class MediaSessionManager {

    private static final String MY_MEDIA_ROOT_ID = "MediaSessionManager";

    private MediaSessionCompat mMediaSession;
    /**
     * Kept after initSession so every later state update reuses the same action set; afterwards
     * only setState is changed on it.
     */
    private PlaybackStateCompat.Builder stateBuilder;

    /**
     * Context for the session and the target of every transport command.
     */
    private PlayMusicService musicPlayService;

    public MediaSessionManager(PlayMusicService musicPlayService) {
        this.musicPlayService = musicPlayService;

        initSession();
    }

    /**
     * The constructor already calls this. setCallback comes before setActive, so commands arriving
     * after activation have a handler. If any step throws, the later steps are skipped and the
     * failure is only logged, which can leave the fields null; later calls then fail into their
     * own catch blocks.
     */
    public void initSession() {
        try {
            // Create a MediaSessionCompat
            mMediaSession = new MediaSessionCompat(musicPlayService, MY_MEDIA_ROOT_ID);

            // Enable callbacks from MediaButtons and TransportControls
            mMediaSession.setFlags(
                    MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                            MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

            // These actions declare which controls the system may offer, and they stay on the
            // builder for every later setState.
            stateBuilder = new PlaybackStateCompat.Builder()
                    .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE |
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);

            // Publishes the action set before any setState call.
            mMediaSession.setPlaybackState(stateBuilder.build());

            // sessionCb handles callbacks from a media controller
            mMediaSession.setCallback(sessionCb);

            mMediaSession.setActive(true);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * Each override calls super and then forwards the command to the service; onSkipToPrevious
     * maps to playLast.
     */
    private MediaSessionCompat.Callback sessionCb = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            super.onPlay();
            musicPlayService.start();
        }

        @Override
        public void onPause() {
            super.onPause();
            musicPlayService.pause();
        }

        @Override
        public void onSkipToNext() {
            super.onSkipToNext();
            musicPlayService.playNext();
        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();
            musicPlayService.playLast();
        }
    };

    /**
     * 播放进度或播放状态变化了刷新
     *
     * @param state
     * @param currentPosition
     */
    public void updatePlaybackState(int state, int currentPosition) {
        try {
            // Only 2 maps to paused; any other value is reported as playing.
            int newState = (state == 2) ?
                    PlaybackStateCompat.STATE_PAUSED : PlaybackStateCompat.STATE_PLAYING;
            // A speed of 1 lets controllers advance the shown position from currentPosition at
            // normal rate between updates.
            stateBuilder.setState(newState, currentPosition, 1);
            mMediaSession.setPlaybackState(stateBuilder.build());
        }catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 播放中状态信息变化时更新
     */
    public void updateLocMsg(HashMap<String, Object> locModel) {
        try {
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
            // Title, artist and album come from the map keys title, cate_introduction and
            // cate_name.
            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE,
                    MapUtils.getValue(locModel, "title"));
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST,
                    MapUtils.getValue(locModel, "cate_introduction"));

            builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, MapUtils.getValue(locModel, "cate_name"));

            // Stays 0 when the value is null or has no colon, so the published duration is 0 in
            // that case.
            long duration = 0;
            String strDuration = MapUtils.getValue(locModel, "duration");
            if(strDuration != null && strDuration.contains(":")) {
                String[] split = strDuration.split(":");
                // Exactly three parts are expected. Fewer parts, or a part that is not a number,
                // throws into the catch, and no metadata is set in that call.
                long hour = Long.parseLong(split[0]);
                long minute = Long.parseLong(split[1]);
                long second = Long.parseLong(split[2]);
                // For example, 01:02:03 gives (3600 + 120 + 3) * 1000 = 3723000 ms.
                duration = (hour * 3600 + minute * 60 + second) * 1000;
            }

            builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
            mMediaSession.setMetadata(builder.build());
        }catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 销毁
     */
    public void release() {
        try {
            // The callback is cleared first so no command reaches the service while the session is
            // deactivated and released.
            mMediaSession.setCallback(null);
            mMediaSession.setActive(false);
            mMediaSession.release();
        }catch (Exception e) {
            L.e(e.getMessage());
        }
    }
}
