/*
 * Binds an expandable list whose group headers show a name and whose child rows show a voice diary
 * entry. A child row shows images, month, medal, publish state, duration, praise count, and play,
 * share and delete buttons. One MediaPlayer is shared by the whole adapter: mp3_id names the entry
 * loaded, currentId names the row showing the stop icon, and ThreadTag lets the once-per-second
 * progress thread run. Pressing play on the loaded entry stops it, while another entry releases
 * the old player first. Publish, praise and share go through model calls with listeners, and a
 * successful praise or publish sends a broadcast. release stops the progress thread and frees the
 * player.
 */
package com.sylario.app.huhumjb.adapter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.ChildBean;
import com.sylario.app.base.Bean.GroupBean;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.BaseExpandableRecyclerViewAdapter;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.dialog.ShareCommonDialog;
import com.sylario.app.huhumjb.dialog.diary.VoiceDiaryDeleteDialog;
import com.sylario.app.huhumjb.dialog.diary.VoiceDiarySendSuccessDialog;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.ShareModel;
import com.sylario.app.huhumjb.mvp.model.VoiceDiaryModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ExRecyclerViewAdapter extends
        BaseExpandableRecyclerViewAdapter<GroupBean, ChildBean, ExRecyclerViewAdapter.GroupVH, ExRecyclerViewAdapter.ChildVH> {

    /**
     * Held by reference and read directly by getGroupCount and getGroupItem, so changes made by
     * the caller need a notify call to appear.
     */
    private List<GroupBean> mList;

    public ExRecyclerViewAdapter(List<GroupBean> list) {
        mList = list;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public GroupBean getGroupItem(int gPosition) {
        return mList.get(gPosition);
    }

    @Override
    public GroupVH onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new GroupVH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_voice_diary_list_item_group, parent, false));
    }

    @Override
    public ChildVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ChildVH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_voice_diary_list_item_child, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(GroupVH holder,
                                      GroupBean groupBean, boolean isExpand) {
        // An empty name removes the header text entirely (GONE takes no space). getName must not
        // return null.
        if (groupBean.getName().isEmpty()){
            holder.nameTv.setVisibility(View.GONE);
        }else{
            holder.nameTv.setVisibility(View.VISIBLE);
            holder.nameTv.setText(groupBean.getName());
        }

    }

    /**
     * "" means no row shows the stop icon. A play click sets it, and resetStatus clears it.
     */
    private String currentId = ""; // 保存当前选中的item
    @Override
    public void onBindChildViewHolder(final ChildVH holder,
                                      GroupBean parent, final ChildBean childBean) {

        if (null == childBean) {
            return;
        }

        String backgroundimage = childBean.getBackgroundimage();
        ImageLoader.getInstance().cornerRadius().
                loadImage(backgroundimage, holder.img_play_bg);

        String icon = childBean.getIcon();
        ImageLoader.getInstance().cornerRadius().
                loadImage(icon, holder.img_pic);

        String month = childBean.getMonth();
        // INVISIBLE keeps the month's space in the layout so rows stay aligned, unlike the GONE
        // used for group names.
        if (month.isEmpty()){
            holder.text_month.setVisibility(View.INVISIBLE);
            holder.blue_dot_top.setVisibility(View.INVISIBLE);
        }else{
            holder.blue_dot_top.setVisibility(View.VISIBLE);
            holder.text_month.setVisibility(View.VISIBLE);
            holder.text_month.setText(month);
        }

        holder.text_name.setText(childBean.getNickname());
        holder.text_time.setText(childBean.getCreate_date());

        String medaltitle = childBean.getMedaltitle();
        if (medaltitle.isEmpty()){
            holder.text_medal.setVisibility(View.INVISIBLE);
            holder.img_medal.setVisibility(View.INVISIBLE);
        }else{
            holder.text_medal.setVisibility(View.VISIBLE);
            holder.img_medal.setVisibility(View.VISIBLE);
            holder.text_medal.setText(medaltitle);
        }

        holder.text_medal.setText(childBean.getMedaltitle());
        // Only unpublished diaries get a publish click listener. Published diaries clear any
        // listener left from an earlier bind of a recycled holder.
        if (childBean.getTopiazza().equals("1")){
            holder.text_release.setOnClickListener(null);
            holder.text_release.setText("已发布");
            holder.text_release.setBackgroundColor(EtxgsApp.context.getResources().getColor(R.color.transparent));
        }else{
            holder.text_release.setText("");
            holder.text_release.setBackground(EtxgsApp.context.getResources().
                    getDrawable(R.mipmap.voice_diary_release));

            holder.text_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toPiazza(childBean.getId());
                }

            });
        }


        holder.text_tongue_twister.setText(childBean.getMedalname());


        holder.text_progress.setText("00:00");
        // A non-numeric "second" value is logged and leaves 0. That 0 is both shown as the
        // duration and used later to scale playback progress.
        int second_int = 0;
        String second = childBean.getSecond();
        if (!second.isEmpty()){
            // 时间是秒
            try {
                second_int = Integer.parseInt(second);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.text_duration.setText(
                    StringUtils.getTimeFenMiao(second_int)
            );
        }



        holder.thumbs_up_number.setText(childBean.getPraise());
        // "1" means the user may still praise: the off icon is shown, and a click sends the
        // praise. Any other value shows the on icon.
        if (childBean.getCanpraise().equals("1")){
            holder.img_flower.setImageDrawable(EtxgsApp.context.
                    getResources().getDrawable(R.mipmap.voice_diary_flower_off));
            holder.img_flower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addThumbsUp(childBean.getId());
                }
            });
        }else{
            holder.img_flower.setImageDrawable(EtxgsApp.context.
                    getResources().getDrawable(R.mipmap.voice_diary_flower_on));
            holder.img_flower.setClickable(false);
        }

        // Only a value of "1" shows the dot layout.
        if (childBean.getEnd().equals("1")){
            holder.dot_layout.setVisibility(View.VISIBLE);
        }else{
            holder.dot_layout.setVisibility(View.GONE);
        }

        SeekBar seek_bar = holder.seekBar;
        // The tag lets the progress handler detect that this holder was rebound to another entry.
        // It then stops drawing the old entry's progress onto it.
        seek_bar.setTag(childBean.getId());
        TextView text_progress = holder.text_progress;
        // Rows that are not playing reset their bar to 0, which clears progress left behind on a
        // recycled holder.
        if (currentId.equals(childBean.getId())){
            holder.img_play.setImageDrawable(EtxgsApp.context.
                    getResources().getDrawable(R.mipmap.voice_diary_music_stop));
        }else{
            holder.img_play.setImageDrawable(EtxgsApp.context.
                    getResources().getDrawable(R.mipmap.voice_diary_music_play));
            seek_bar.setProgress(0);

        }

        final int finalSecond_int = second_int;
        holder.img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentId is set, and all rows rebind, before playback starts, so only this row
                // shows the stop icon. If this entry is already loaded, initPlayMusic's
                // resetStatus clears currentId again, and the row returns to the play icon.
                currentId = childBean.getId();
                notifyDataSetChanged();
                initPlayMusic(childBean.getMp3(), currentId,
                        text_progress, seek_bar, finalSecond_int);
            }
        });

        holder.friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShowShareDialog(SessionUtil.getVoiceDiaryShareType(),"wx", childBean.getId());
            }
        });

        holder.circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShowShareDialog(SessionUtil.getVoiceDiaryShareType(),"wxcircle", childBean.getId());
            }
        });

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDiary(childBean.getId());
            }
        });

    }

    /**
     *  删除日记
     *
     * @param diary_id
     */
    private void delDiary(String diary_id){
        // Deletion only opens a confirmation dialog on the most recent activity; the adapter's
        // data is not changed here.
        new VoiceDiaryDeleteDialog(ActivityManager.getAppManager().getLastActivity(), diary_id).showTsDialog();
    }


    /**
     *  发布
     *
     * @param diary_id
     */
    private void toPiazza(String diary_id){
        // On success a broadcast is sent and the success dialog is shown on the most recent
        // activity; failures are ignored.
        new VoiceDiaryModel(EtxgsApp.context).toPiazza(diary_id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mEvent) {
                sendMyBroadcast("","");
                new VoiceDiarySendSuccessDialog(ActivityManager.getAppManager().getLastActivity()).showTsDialog();
            }

            @Override
            public void onException(String msg) {
            }
        });

    }

    /**
     *  增加点赞
     *
     * @param diary_id
     */
    private void addThumbsUp(String diary_id){
        ClickActionUtils.clickAction("riji_dz");
        // The click is recorded under a fixed action name before the praise request is sent.
        new VoiceDiaryModel(EtxgsApp.context).addPraise(diary_id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mEvent) {
                sendMyBroadcast("","");
                T.showShort(EtxgsApp.context, Contexts.ADD_PRAISE);
            }

            @Override
            public void onException(String msg) {
            }
        });

    }


    /**
     * Notifies listeners of the fixed action. Both callers here pass empty url and id.
     */
    private void sendMyBroadcast(String url, String id){
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.my.voice.diary.play");
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        EtxgsApp.context.sendBroadcast(intent);
    }

    /**
     * One player serves every row. mp3_id holds the id of the entry it was loaded for, with ""
     * meaning none.
     */
    private MediaPlayer mediaPlayer;
    private String mp3_id = "";
    // 播放音乐
    private void initPlayMusic(final String url, final String id,
                               final TextView text_progress, final SeekBar seek_bar, final int second){
        try {

            // A second press on the loaded entry acts as stop: the UI resets, the id clears so the
            // progress thread exits, and the player is freed.
            if (null != mediaPlayer && mp3_id.equals(id)){

                // 释放重置：状态和数据
                resetStatus();
                mp3_id = "";
                mediaPlayer.release();
                return;
            }

            if (null != mediaPlayer){
                // 先释放
                mediaPlayer.release();
            }

            // mp3_id is set before preparing, so the progress thread started from onPrepared finds
            // a matching id and keeps running.
            mp3_id = id;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once; playback and progress tracking begin only in the
            // prepared callback below.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    // An earlier resetStatus may have left ThreadTag false, so it is switched back
                    // on before the new progress thread starts.
                    ThreadTag = true;
                    initSeekBar(id, text_progress, seek_bar, second);
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 播放结束
                    mp.release();
                    // Clearing the id ends the progress thread's loop, and the bar and time go
                    // back to zero before the rows redraw.
                    mp3_id = "";
                    seek_bar.setProgress(0);
                    text_progress.setText("00:00");
                    resetStatus();
                }
            });

        } catch (IOException e) {
            // setDataSource failures are only logged; no playback or progress thread starts.
            L.e(e.getMessage());
        }
    }

    /**
     * Read by both the progress thread and the handler. Setting it false stops the thread loop and
     * blocks further handler updates.
     */
    private boolean ThreadTag = true; // 控制进度更新线程是否继续
    /**
     *  更新播放进度
     *
     * @param id
     * @param text_progress
     * @param seek_bar
     * @param second
     */
    public void initSeekBar(final String id, final TextView text_progress, final SeekBar seek_bar, final int second){
        // A Handler made with no arguments is bound to the calling thread's looper, so the seek
        // bar and text are updated on that thread and not on the worker thread.
        final Handler seekBarHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Progress is drawn only while a player exists, tracking is on, and this
                        // seek bar is still tagged with the playing entry's id.
                        if(null != mediaPlayer && ThreadTag && id.equals(seek_bar.getTag())){
                            int max = mediaPlayer.getDuration();
                            if (max > 0){

                                int duration = mediaPlayer.getDuration();
                                int currentPosition = mediaPlayer.getCurrentPosition();
                                seek_bar.setMax(duration);
                                seek_bar.setProgress(currentPosition);
                                // The player position is scaled to the entry's stated seconds. For
                                // example, with a position of 15000 ms, a duration of 60000 ms and
                                // 60 seconds, 15000*60/60000 gives 15, which is then formatted.
                                text_progress.setText(StringUtils.getTimeFenMiao(currentPosition * second / duration));
                            }else{
                                // While the duration is not yet known (0 or less), the row shows
                                // zero progress.
                                seek_bar.setProgress(0);
                                text_progress.setText("00:00");
                            }
                        }

                        break;
                }
            }
        };
        // The worker posts a tick every second. It exits once ThreadTag is false or mp3_id no
        // longer equals this entry's id; an interrupt is only logged, and the loop continues.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        if(!ThreadTag || !mp3_id.equals(id)){
                            return;
                        }
                        seekBarHandler.sendEmptyMessage(1);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 重置状态
     */
    public void resetStatus(){
        // Stops progress tracking, removes the stop icon from every row and redraws them; the
        // player itself is not released here.
        ThreadTag = false;
        currentId = "";
        notifyDataSetChanged();
    }

    /**
     * 释放：停止进度线程并释放播放器，页面关闭时调用
     */
    public void release(){
        // After resetStatus the progress thread sees ThreadTag false and exits. Clearing mp3_id
        // means a later play press loads the entry again rather than treating it as a stop.
        resetStatus();
        mp3_id = "";
        if (null != mediaPlayer){
            mediaPlayer.release();
        }
    }

    /**分享
     *
     * @param wx_to     朋友圈｜群
     * @param diary_id  日记id=diary_id
     */
    private void toShowShareDialog(String share_type, final String wx_to, final String diary_id){
        // The share configuration is fetched first; the dialog is built only in the success
        // callback, and failures are ignored.
        new ShareModel(EtxgsApp.context).getMpSharePicture(share_type, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mEvent) {
                HashMap<String,Object> map = (HashMap<String, Object>) mEvent.getmObj1();
                HashMap<String,Object> user = EtxgsApp.getUser_2();
                ShareCommonDialog shareDialog = new ShareCommonDialog(EtxgsApp.context,wx_to);
                try {
                    String url = map.get("url").toString();
                    String prefix = "&";
                    // The separator follows the configured url: one without "?" gets "?" before
                    // from_sso_id, and one with a query gets "&".
                    if(!url.contains("?")){
                        prefix = "?";
                    }
                    String sso_id = user.get("sso_id").toString();
                    // Every listed key must be present in the map and in the user data. A missing
                    // one throws when toString is called, which is caught below, and no dialog is
                    // shown.
                    shareDialog.setStoryInfo(share_type,Contexts.SHARE_TYPES[0],map.get("gh_username").toString(),map.get("image").toString(),map.get("name").toString()
                            ,map.get("detail").toString()
                            ,url+prefix+"from_sso_id="+sso_id+"&diary_id="+diary_id+"&picture_id="+map.get("picture_id").toString()+"&channel_id="+map.get("channel_id").toString()+"&type="+map.get("type").toString()+"&invite_type="+map.get("invite_type").toString()+"&nickname="+SessionUtil.getNickname());
                    shareDialog.showTsDialog();
                }catch (Exception e){
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String msg) {

            }
        });
    }

    /**
     * Holds only the group name view; expand and collapse changes need no view updates.
     */
    static class GroupVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder {

        TextView nameTv;

        GroupVH(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.group_item_name);
        }

        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter,
                                             boolean isExpanding) {

        }
    }

    /**
     * Looks up every child-row view once at creation, so onBindChildViewHolder only sets values
     * and listeners.
     */
    static class ChildVH extends RecyclerView.ViewHolder {

        ImageView img_play;          //播放&暂停按钮
        ImageView img_play_bg;
        SeekBar seekBar;               //播放进度
        TextView text_month;           //月份
        TextView blue_dot_top;         //蓝点
        ImageView img_pic;

        TextView text_name;            // 姓名
        TextView text_time;
        TextView text_medal;           // 勋章
        ImageView img_medal;

        TextView text_release;         // 发布
        TextView text_tongue_twister;

        TextView text_progress;        // 进度
        TextView text_duration;        // 录音时长

        ImageView img_flower;

        TextView thumbs_up_number;     // 点赞数
        LinearLayout dot_layout;
        ImageView friend;
        ImageView circle;
        ImageView img_delete;

        ChildVH(View itemView) {
            super(itemView);

            seekBar = (SeekBar) itemView.findViewById(R.id.seek_bar);
            img_play = (ImageView) itemView.findViewById(R.id.img_play);
            img_play_bg = (ImageView) itemView.findViewById(R.id.img_play_bg);
            text_month = (TextView) itemView.findViewById(R.id.text_month);
            blue_dot_top = (TextView) itemView.findViewById(R.id.blue_dot_top);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);

            text_name = (TextView) itemView.findViewById(R.id.text_name);
            text_time = (TextView) itemView.findViewById(R.id.text_time);
            text_medal = (TextView) itemView.findViewById(R.id.text_medal);
            img_medal = (ImageView) itemView.findViewById(R.id.img_medal);

            text_release = (TextView) itemView.findViewById(R.id.text_release);
            img_flower = (ImageView) itemView.findViewById(R.id.img_flower);

            thumbs_up_number = (TextView) itemView.findViewById(R.id.thumbs_up_number);
            text_tongue_twister = (TextView) itemView.findViewById(R.id.text_tongue_twister);

            text_progress = (TextView) itemView.findViewById(R.id.text_progress);
            text_duration = (TextView) itemView.findViewById(R.id.text_duration);
            dot_layout = (LinearLayout) itemView.findViewById(R.id.blue_dot_layout);

            friend = (ImageView) itemView.findViewById(R.id.share_wx_friend);
            circle = (ImageView) itemView.findViewById(R.id.share_wx_circle);
            img_delete = (ImageView) itemView.findViewById(R.id.img_delete);

        }
    }

}
