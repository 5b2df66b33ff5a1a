/*
 * Shows the voice diary feed and plays one clip at a time. currentPosition marks the row with the
 * stop icon, mp3_id the clip loaded into the single MediaPlayer, and ThreadTag keeps a
 * once-a-second progress loop alive. A play tap toggles the clip: the same id stops it, a
 * different id releases the old player and prepares a new one. Praise, reporting and sharing go
 * through models, broadcasts and ShareCommonDialog.
 */
package com.sylario.app.huhumjb.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.framework.umeng.UmengUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.diary.VoiceDiaryActivity;
import com.sylario.app.huhumjb.dialog.ShareCommonDialog;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.ShareModel;
import com.sylario.app.huhumjb.mvp.model.VoiceDiaryModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class VoiceDiaryAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * Adapter position of the row drawn as playing; -1 means none.
     */
    private int currentPosition = -1;
    /**
     * Id of the diary whose clip is loaded; an empty string means nothing is loaded. The progress
     * loop ends as soon as this stops matching its id.
     */
    private String mp3_id = "";
    private MediaPlayer mediaPlayer;
    /**
     * The progress loop and the progress handler run only while this is true; resetStatus clears
     * it.
     */
    private boolean ThreadTag = true;
    private VoiceDiaryActivity mContext;

    public VoiceDiaryAdapter(VoiceDiaryActivity context, ArrayList<HashMap<String, Object>> list) {
        super(R.layout.item_voice_diary, list);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        // A null entry leaves the recycled row's old contents in place.
        if (item == null) return;

        helper.setImageUrl(R.id.img_play_bg, item.get("backgroundimage") == null ? "" : item.get("backgroundimage").toString(), R.mipmap.default_user_icon, 4);
        helper.setImageUrl(R.id.img_pic, item.get("icon") == null ? "" : item.get("icon").toString(), R.mipmap.default_user_icon, -1);
        helper.setText(R.id.text_name, item.get("nickname") == null ? "匿名" : item.get("nickname").toString());
        helper.setText(R.id.text_time, item.get("create_date") == null ? "" : item.get("create_date").toString());
        String medaltitle = item.get("medaltitle") == null ? "" : item.get("medaltitle").toString();
        // Medal text and icon are hidden together when medaltitle is absent or empty.
        if (medaltitle.isEmpty()) {
            helper.setVisible(R.id.text_medal, false);
            helper.setVisible(R.id.img_medal, false);
        } else {
            helper.setVisible(R.id.text_medal, true);
            helper.setVisible(R.id.img_medal, true);
            helper.setText(R.id.text_medal, medaltitle);
        }

        helper.setText(R.id.thumbs_up_number, item.get("praise") == null ? "" : item.get("praise").toString());
        helper.setText(R.id.text_tongue_twister, item.get("medalname") == null ? "" : item.get("medalname").toString());
        helper.setText(R.id.text_progress, "00:00");
        final String second = item.get("second") == null ? "" : item.get("second").toString();
        final String id = item.get("id") == null ? "" : item.get("id").toString();
        String canpraise = item.get("canpraise") == null ? "" : item.get("canpraise").toString();
        final String canreport = item.get("canreport") == null ? "" : item.get("canreport").toString();
        String sso_id = item.get("sso_id") == null ? "" : item.get("sso_id").toString();

        final SeekBar seek_bar = helper.getView(R.id.seek_bar);
        // The bar is tagged with the diary id so the progress handler updates it only while this
        // view is still bound to that diary after recycling.
        seek_bar.setTag(id);
        // A non-numeric second leaves the duration text from the row's previous binding.
        if (!second.isEmpty()) {
            try {
                helper.setText(R.id.text_duration, StringUtils.getTimeFenMiao(Integer.parseInt(second)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The action is logged on every bind of the playing row, not just once per play.
        if (currentPosition == position) {
            helper.setImageResource(R.id.img_play, R.mipmap.voice_diary_music_stop);
            ClickActionUtils.clickAction("riji_gc_bf");
        } else {
            helper.setImageResource(R.id.img_play, R.mipmap.voice_diary_music_play);
            seek_bar.setProgress(0);
        }

        // Only "1" enables the flower; any other value, including a missing key, shows the given
        // state and makes the icon not clickable.
        if (canpraise.equals("1")) {
            helper.setImageResource(R.id.img_flower, R.mipmap.voice_diary_flower_off);
            helper.getView(R.id.img_flower).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addThumbsUp(id);
                }
            });
        } else {
            helper.setImageResource(R.id.img_flower, R.mipmap.voice_diary_flower_on);
            helper.getView(R.id.img_flower).setClickable(false);
        }

        helper.getView(R.id.img_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengUtil.onEvent(EtxgsApp.context, "riji_tx");
            }
        });


        helper.getView(R.id.img_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The play icon is swapped for every row before playback starts. If second is not
                // a number, the icons change but no clip is loaded.
                currentPosition = position;
                notifyDataSetChanged();
                TextView text_progress = helper.getView(R.id.text_progress);
                try {
                    initPlayMusic(item.get("mp3") == null ? "" : item.get("mp3").toString(), id, text_progress, seek_bar, Integer.parseInt(second));
                } catch (NumberFormatException e) {
                    L.e(e.getMessage());
                }
            }

        });
        helper.getView(R.id.share_wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toShowShareDialog(SessionUtil.getVoiceDiaryShareType(), "wx", id);
            }
        });

        helper.getView(R.id.share_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toShowShareDialog(SessionUtil.getVoiceDiaryShareType(), "wxcircle", id);
            }
        });


        // The current user must have an sso_id. On the user's own diary a tap shows a message
        // instead of reporting; on others it depends on canreport being "1".
        if (sso_id.equals(EtxgsApp.getUser_2().get("sso_id").toString())) {
            helper.getView(R.id.report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    T.showLong(context, "不能举报自己的日记");
                }
            });
        } else {
            helper.getView(R.id.report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canreport.equals("1")) {
                        sendReportBroadcast(id);
                    } else {
                        T.showLong(context, "您已举报过该日记，不可重复举报哦～");
                    }
                }
            });
        }
    }

    /**
     * Sends the report action with the diary id. The prepared callback also sends it with an empty
     * id.
     */
    private void sendReportBroadcast(String id) { //发广播
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.voice.diary.report");
        intent.putExtra("id", id);
        EtxgsApp.context.sendBroadcast(intent);
    }

    private void sendBroadcast(final String mp3, final String id) { //发广播
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.voice.diary.play");
        intent.putExtra("url", mp3);
        intent.putExtra("id", id);
        EtxgsApp.context.sendBroadcast(intent);
    }


    //点赞
    private void addThumbsUp(final String id) {
        ClickActionUtils.clickAction("riji_dz");
        VoiceDiaryModel voiceDiaryModel = new VoiceDiaryModel(EtxgsApp.context);
        voiceDiaryModel.addPraise(id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                sendBroadcast("", "");
                T.showShort(EtxgsApp.context, Contexts.ADD_PRAISE);
            }

            @Override
            public void onException(String message) {

            }
        });
    }


    /**
     * Clearing ThreadTag makes the progress loop return on its next check, and the redraw puts the
     * play icon back on every row.
     */
    public void resetStatus() {
        ThreadTag = false;
        currentPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Stops the progress thread and releases the player, for when the screen goes away.
     */
    public void release() {
        resetStatus();
        mp3_id = "";
        if (null != mediaPlayer) {
            mediaPlayer.release();
        }
    }

    private void initPlayMusic(final String mp3, final String id, final TextView text_progress, final SeekBar seek_bar, final int second) {
        try {
            // Example: a tap on diary 7 loads it; a second tap on 7 resets and releases the
            // player; a tap on 9 while 7 is loaded releases 7's player and prepares 9.
            if (null != mediaPlayer && mp3_id.equals(id)) {
                resetStatus();
                mp3_id = "";
                mediaPlayer.release();
                return;
            } else if (null != mediaPlayer) {
                mediaPlayer.release();
            }
            // mp3_id is set before preparing, so the progress loop started later finds it
            // matching.
            mp3_id = id;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(mp3);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer player) {
                    mediaPlayer.start();
                    // ThreadTag is set again here because an earlier resetStatus may have left it
                    // false.
                    ThreadTag = true;
                    sendReportBroadcast("");
                    initSeekBar(id, text_progress, seek_bar, second);
                }
            });

            mediaPlayer.setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Releases the finished player and clears mp3_id so the next tap on
                            // it starts fresh; the mediaPlayer field still points at it.
                            mp.release();
                            mp3_id = "";
                            seek_bar.setProgress(0);
                            text_progress.setText("00:00");
                            resetStatus();
                        }
                    });

        } catch (IOException e) {
            L.e(e.getMessage());
        }
    }

    /**
     * The handler belongs to the looper of the calling thread, which is the prepared callback
     * here. The background loop only posts messages, and the views are touched inside the handler.
     */
    public void initSeekBar(final String id, final TextView text_progress, final SeekBar seek_bar, final int second) {

        @SuppressLint("HandlerLeak") Handler mSeekbarUpdateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // The tag check skips updates once this SeekBar has been rebound to another diary.
                if (msg.what == 1 && mediaPlayer != null && ThreadTag && id.equals(seek_bar.getTag())) {
                    if (mediaPlayer.getDuration() > 0) {
                        int totalDuration = mediaPlayer.getDuration();
                        int currentDuration = mediaPlayer.getCurrentPosition();
                        seek_bar.setMax(totalDuration);
                        seek_bar.setProgress(currentDuration);
                        // Scales elapsed milliseconds to the listed length in seconds: at 15000 of
                        // 60000 ms with second 60, a is 15.
                        int a = currentDuration * second / totalDuration;
                        String time = StringUtils.getTimeFenMiao(a);
                        text_progress.setText(time);
                    } else {
                        seek_bar.setProgress(0);
                        text_progress.setText("00:00");
                    }
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Posts one update a second until ThreadTag is cleared or another clip replaces
                // mp3_id. An interrupt is printed and the loop checks again without sleeping.
                while (true) {
                    try {
                        if (ThreadTag && mp3_id.equals(id)) {
                            mSeekbarUpdateHandler.sendEmptyMessage(1);
                            Thread.sleep(1000);
                        } else {
                            return;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * Fetches the share card and builds the link by appending query parameters to its url, using &
     * if the url already has a ? and ? otherwise: "/p" becomes "/p?from_sso_id=…", "/p?a=1"
     * becomes "/p?a=1&from_sso_id=…". If any required key is missing, the error is logged and no
     * dialog is shown.
     */
    private void toShowShareDialog(String shareType, String wx_to, final String id) {
        ShareModel shareModel = new ShareModel(EtxgsApp.context);
        shareModel.getMpSharePicture(shareType, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                HashMap<String, Object> user = (HashMap<String, Object>) event.getmObj1();
                HashMap<String, Object> userInfo = EtxgsApp.getUser_2();
                String page = "?";
                ShareCommonDialog shareDialog = new ShareCommonDialog(EtxgsApp.context, wx_to);
                try {
                    String url = user.get("url").toString();
                    String more = url.contains("?") ? "&" : page;
                    String from_sso_id = userInfo.get("sso_id").toString();

                    shareDialog.setStoryInfo(shareType, Contexts.SHARE_TYPES[0]
                            , user.get("gh_username").toString(), user.get("image").toString()
                            , user.get("name").toString(), user.get("detail").toString()
                            , url + more + "from_sso_id=" + from_sso_id
                                    + "&diary_id=" + id + "&picture_id=" + user.get("picture_id").toString()
                                    + "&channel_id=" + user.get("channel_id").toString() + "&type=" + user.get("type").toString()
                                    + "&invite_type=" + user.get("invite_type").toString()
                                    + "&nickname=" + SessionUtil.getNickname() //用户昵称
                    );

                    shareDialog.showTsDialog();//显示分享框
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String message) {

            }
        });
    }
}
