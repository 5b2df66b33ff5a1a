/*
 * Runs a greeting red packet screen with a horizontal list of packet templates. It loads the
 * templates, balance and withdraw settings from EggModel. Two broadcast receivers handle outside
 * events: one sets the chosen template and plays its audio, the other takes in a finished voice
 * recording. Sending may first upload that recording, then creates the packet, then builds a share
 * link from the packet id. Withdrawing checks the closed flag, a zero balance and WeChat
 * subscription in that order. One MediaPlayer is shared by all playback, and the global story
 * player is paused while the screen is open and resumed when it closes.
 */
package com.sylario.app.huhumjb.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.ImgFileUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.base.Utils.PosterXQImgCache;
import com.sylario.app.base.Utils.Rom;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.framework.imageloader.IImageLoader;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.RedPacketAdapter;
import com.sylario.app.huhumjb.dialog.FocusPublicNumberDialog;
import com.sylario.app.huhumjb.dialog.record.CheckAudioPermission;
import com.sylario.app.huhumjb.dialog.record.RSoundRecordStartDialog;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.EggModel;
import com.sylario.app.huhumjb.mvp.model.ShareModel;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

public class RedPacketActivity extends BaseActivity {
    public TextView header_title;
    public TextView red_packet_record_again,red_packet_record_play;
    public FrameLayout red_packet_record_play_layout;
    public TextView red_packet_money;
    public ImageView red_packet_gif_img;
    public GifImageView red_packet_gif_player;
    public TextView red_packet_record,red_packet_rule;
    public RoundedImageView red_packet_send;
    public RecyclerView rv_red_packet;
    public TextView red_packet_label;
    public TextView red_packet_take_cash;
    BroadcastReceiveForJava receiver;
    private RedPacketAdapter redPacketAdapter;
    private HashMap<String, Object> shareInfo;
    /**
     * Withdrawal counts as closed while is_red_withdraw equals TAKE_CASH_CLOSED ("0"), so it stays
     * closed until the server says otherwise; toast_msg is the text shown in that case.
     */
    private  String is_red_withdraw = "0",toast_msg = "",TAKE_CASH_CLOSED = "0";
    /**
     * Set only when this screen paused a playing story, so onDestroy resumes only playback it
     * stopped itself.
     */
    private boolean BE_CLOSED = false;
    /**
     * red is the balance as text and is compared literally with "0.00"; type starts empty until
     * getRedDefault answers, then goes to the share request and into the link's category.
     */
    private String red = "",type ="", share_type = Contexts.SHARE_TYPES[1];
    /**
     * A non-empty local_mp3 means the user has a recording, and sending then goes through the
     * upload path.
     */
    private String local_mp3 = "",local_second = "";
    /**
     * Replaced by the server's list on load; the adapter and both receivers read this field.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    /**
     * Changed only by the selection broadcast, which checks bounds first; it stays 0 until
     * something is selected.
     */
    private int currentPosition = 0;
    /**
     * Sent to sendRed as "1" when the audio is the user's own upload, "0" for the template audio;
     * initShare sets it before each send.
     */
    private String is_own_mp3 = "0";
    /**
     * Recreated before each playback, because a stopped and released player cannot be reused.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view setup starts the async data load before the receivers are registered, so
        // selection broadcasts that arrive meanwhile see the empty initial list.
        initView();
        stopPlayStory();
        initBroadCast();
        initBroadCast2();
    }

    private void stopPlayStory(){
        // Pauses only a story that is actually playing, and records that fact in BE_CLOSED.
        if (PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()) {
            BE_CLOSED = true;
            EtxgsApp.SHOULD_RESTART_STORY_PLAYER = false;
            EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Resumes only if this screen paused the story and it is still paused.
            if (PlayMusicService.storyPlayer != null && !PlayMusicService.storyPlayer.isPlaying() && BE_CLOSED) {
                EtxgsApp.SHOULD_RESTART_STORY_PLAYER = true;
                EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
            }
            // All cleanup shares one try block, so an exception in any step is logged and the
            // steps after it are skipped.
            unregisterReceiver(receiver);
            unregisterReceiver(receiver2);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }

    private void initView() {
        // Clears the "has_red_packet_audio" session flag each time the screen opens.
        SessionUtil.setValueString("has_red_packet_audio","0");
        header_title.setText("拜年活动");
        rv_red_packet.setNestedScrollingEnabled(true);
        rv_red_packet.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_red_packet.setLayoutManager(layoutManager);

        EggModel mode = new EggModel(this);
        mode.getRedDefault(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // mObj1 carries the summary map and mObj2 the template list; both casts are
                // unchecked.
                HashMap<String,Object> response = (HashMap<String, Object>) event.getmObj1();
                 list = (ArrayList<HashMap<String, Object>>) event.getmObj2();
                initData(list);
                // Missing keys fall back to a "0.00" balance, withdraw closed ("0") and type "7".
                red = MapUtils.getValue(response,"red","0.00");
                red_packet_money.setText(red);
                red_packet_label.setText(MapUtils.getValue(response,"tip","为你提供5元-199元拜年现金红包"));

                 is_red_withdraw = MapUtils.getValue(response,"is_red_withdraw","0");
                 toast_msg = MapUtils.getValue(response,"withdraw_tip","已关闭");
                 type = MapUtils.getValue(response, "type", "7");
            }

            @Override
            public void onException(String errorInfo) {

            }
        });
    }

    private void initData(ArrayList<HashMap<String, Object>> list) {
        // The adapter gets the same list object as the field, so indexes match between them.
        redPacketAdapter = new RedPacketAdapter(this, list);
        rv_red_packet.setAdapter(redPacketAdapter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.red_packet_layout;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // The break sits after the braced block and applies to this case.
            case R.id.header_back: {
                finish();
            }
            break;
            case R.id.red_packet_send:
                //发送红包
                submitTag("call_year");
                initShare();
                break;
            case R.id.red_packet_take_cash:
                //提现
                submitTag("call_widthdraw");
                // For example, is_red_withdraw "1" with red "12.50" goes on to the subscription
                // check; red "0.00" only shows a toast.
                if (is_red_withdraw.equals(TAKE_CASH_CLOSED)){
                    T.showShort(this,toast_msg);
                }else{
                    if (red.equals("0.00")){
                        T.showShort(this,"0元无需提现，快去拜年领红包！");
                    }else{
                        checkWXPublicNumber();
                    }
                }
                break;
            case R.id.red_packet_record:
                submitTag("call_record");
                // Stops any playback before recording starts; the player is replaced so later
                // isPlaying calls are on a fresh instance.
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                }
                checkMyPermission();
                break;
            case R.id.red_packet_rule:
                submitTag("activity_rule");
                startActivity(new Intent(RedPacketActivity.this, RedPacketRuleActivity.class));
                break;
        }
    }

    /**
     * Sends a tap statistic tagged with type through the application context; both callbacks
     * ignore the result.
     */
    private void submitTag(String type){

        StatisticsModel model = new StatisticsModel(EtxgsApp.context);
        model.postAdvertisement(type,"", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {

            }

            @Override
            public void onException(String errorInfo) {

            }
        });
    }

    private void checkWXPublicNumber(){
        EggModel mEggModel = new EggModel(RedPacketActivity.this);
        mEggModel.wxSubscribe(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // mObj1 "1" means the account follows the public account; only then is the whole
                // balance withdrawn. Any other value opens the follow dialog.
                if (event.getmObj1().toString().equals("1")) {
                    EggModel mEggModel = new EggModel(RedPacketActivity.this);
                    mEggModel.withdraw(red, new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent event) {
                                // After a successful withdrawal the balance is reset to "0.00" on
                                // screen only, with no reload from the server.
                                red = "0.00";
                                red_packet_money.setText(red);
                        }

                        @Override
                        public void onException(String errorInfo) {

                        }
                    });
                } else {
                    FocusPublicNumberDialog mFocusPublicNumberDialog = new FocusPublicNumberDialog(RedPacketActivity.this);
                    mFocusPublicNumberDialog.showTsDialog();
                }
            }

            @Override
            public void onException(String errorInfo) {

            }
        });
    }

    private void initShare() {
        HashMap<String,Object> map = null;

        try {
            // An empty list or a bad index is logged here, and map stays null for the lookups
            // below.
            map = list.get(currentPosition);
        }catch (Exception e){
            L.e(e.getMessage());
        }
        try {
            String title = MapUtils.getValue(map, "title");
            String image = MapUtils.getValue(map, "image");
            String image_send = MapUtils.getValue(map, "image_send");
            String image_receive = MapUtils.getValue(map, "image_receive");
            String image_withdraw = MapUtils.getValue(map, "image_withdraw");
            String mp3 = MapUtils.getValue(map, "mp3");
            String second = MapUtils.getValue(map, "second");
            // A recording replaces the template's mp3 and its duration; the template's image
            // fields are kept either way.
            if (!local_mp3.isEmpty()){
                String serverMp3 = local_mp3;
                String local_second_info = local_second;
                is_own_mp3 = "1";
                updateLocalMp3(title, image, image_send, image_receive, image_withdraw, serverMp3,local_second_info);
            }else{
                is_own_mp3 = "0";
                sendRedPacket(title,  image,  image_send,  image_receive,  image_withdraw,  mp3,  second);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here mp3 is a local file path. The upload returns the server URL in mObj1, and that URL
     * replaces it for sendRedPacket.
     */
    private void updateLocalMp3(String title, String image, String image_send, String image_receive, String image_withdraw, String mp3,String second){
        final File videoFile = new File(mp3);
        String fileName = videoFile.getName();
        //上传红包音频
        EggModel mEggModel = new EggModel(RedPacketActivity.this);
        mEggModel.uploadAudio(videoFile,fileName, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                String mp3= event.getmObj1().toString();
                sendRedPacket(title,  image,  image_send,  image_receive,  image_withdraw,  mp3,  second);
            }

            @Override
            public void onException(String errorInfo) {
                // If the upload fails, no packet is sent.
                T.showShort(RedPacketActivity.this, "录音上传失败");
            }
        });
    }


    private void sendRedPacket(String title, String image, String image_send, String image_receive, String image_withdraw, String mp3,String second){
        EggModel mEggModel = new EggModel(RedPacketActivity.this);
        mEggModel.sendRed(is_own_mp3,title,image, image_send, image_receive, image_withdraw,mp3,second, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // mObj1 holds the new packet id, which becomes the red_id parameter of the share
                // link.
                String red_id = event.getmObj1().toString();
                getShareInfo(red_id);
            }

            @Override
            public void onException(String errorInfo) {

            }
        });
    }

    private void getShareInfo(String red_id) {

        ShareModel mShareModel = new ShareModel(this);
        mShareModel.getMpSharePicture(type, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                HashMap<String, Object> obj1 = (HashMap<String, Object>) event.getmObj1();
                try {
                    String url = MapUtils.getValue(obj1, "url");
                    // Query separator: "/page" becomes "/page?picture_id=…", while "/page?a=1"
                    // becomes "/page?a=1&picture_id=…".
                    String symbol = "?";
                    if(url.contains("?")){
                        symbol = "&";
                    }
                    // Falls back to SHARE_TYPES[1] when the response has no share_type.
                    share_type = MapUtils.getValue(obj1, "share_type", Contexts.SHARE_TYPES[1]);
                    shareInfo = new HashMap<>();
                    shareInfo.put("type", type);
                    shareInfo.put("share_type", share_type);
                    shareInfo.put("userName", MapUtils.getValue(obj1, "gh_username"));
                    shareInfo.put("logo", MapUtils.getValue(obj1, "image"));
                    shareInfo.put("share_subject", MapUtils.getValue(obj1, "name"));
                    shareInfo.put("share_content", MapUtils.getValue(obj1, "detail"));
                    // When EtxgsApp.getSign() is empty, the path leaves out from_sso_id and
                    // nickname. Otherwise the path starts with the sso_id from getUser_2 and ends
                    // with the session nickname.
                    if (EtxgsApp.getSign().equals("")) {
                        shareInfo.put("path", url + symbol + "picture_id=" + MapUtils.getValue(obj1, "picture_id") + "&channel_id=" + MapUtils.getValue(obj1, "channel_id") + "&type=" + MapUtils.getValue(obj1, "type") + "&red_id=" + red_id+"&category="+type+"&invite_type="+MapUtils.getValue(obj1,"invite_type"));
                    } else {
                        HashMap<String, Object> map = EtxgsApp.getUser_2();
                        shareInfo.put("path", url + symbol+ "from_sso_id=" + MapUtils.getValue(map, "sso_id") + "&picture_id=" + MapUtils.getValue(obj1, "picture_id") + "&channel_id=" + MapUtils.getValue(obj1, "channel_id") + "&type=" + MapUtils.getValue(obj1, "type") + "&red_id=" + red_id+"&category="+type+"&invite_type="+MapUtils.getValue(obj1,"invite_type")+"&nickname="+SessionUtil.getNickname());
                    }
                    shareFriend(shareInfo);
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String errorInfo) {

            }
        });
    }

    private void shareFriend(HashMap<String, Object> shareInfo){
    }

    /**
     * Asks for storage permission, downloads the image, clears the poster cache, saves the bitmap
     * and shares the first cached path. This expects the saved bitmap to be the only cache entry
     * at index 0.
     */
    private void initShareWX(String imgUrl) {
        Acp.getInstance(RedPacketActivity.this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {

                        ImageLoader.getInstance().download(imgUrl, new IImageLoader.DownloadCallback() {
                            @Override
                            public void downloadSuccess(String imgPath) {
                                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                                //保存截图
                                PosterXQImgCache.getInstance().removeImgCache();
                                ImgFileUtils.saveBitmap(EtxgsApp.context, bitmap, String.valueOf(System.currentTimeMillis()));
                                List<String> avatarPathList = PosterXQImgCache.getInstance().getImgCache(); //获取截图
                                String path = avatarPathList.get(0);
                                imageShare(path);
                            }

                            @Override
                            public void downloadFailure() {

                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                    }
                });
    }

    public void imageShare(String imageFile) {
    }

    /**
     * Listens for template-selection broadcasts, registered at priority 999; onDestroy unregisters
     * it.
     */
    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sylario.app.widget.view.selected.img.broadcast");
        intentFilter.setPriority(999);
        registerReceiver(receiver, intentFilter);
    }

    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as position 0. A position outside the list is ignored, so
            // currentPosition keeps its old value.
            int position = intent.getIntExtra("position", 0);
            if (list == null || position < 0 || position >= list.size()) {
                return;
            }
            currentPosition = position;
            HashMap<String,Object> map = list.get(currentPosition);
            String mp3 = MapUtils.getValue(map,"mp3");
            PlayOnlineMusic(mp3);
            // Template playback shows the static image, not the animated one.
            red_packet_gif_player.setVisibility(View.GONE);
            red_packet_gif_img.setVisibility(View.VISIBLE);

        }
    }

    BroadcastReceiveForJava2 receiver2;
    /**
     * 注册广播接收者
     */
    private void initBroadCast2() {
        receiver2 = new BroadcastReceiveForJava2();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sylario.app.widget.view.record.red.packet.file_url.broadcast");
        intentFilter.setPriority(999);
        registerReceiver(receiver2, intentFilter);
    }

    class BroadcastReceiveForJava2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The record dialog closes on every broadcast, including a cancelled one.
            RSoundRecordStartDialog.closeDialog();
            String is_cancel = intent.getStringExtra("cancel");
            // Only a "cancel" extra equal to "0" applies the recording; null or any other value
            // leaves the earlier state as it was.
            if (is_cancel != null && is_cancel.equals("0")) {
                // The path and duration come from session keys, not from the intent.
                local_mp3 = SessionUtil.getValueString("red_packet_audio_path");
                local_second = SessionUtil.getValueString("red_packet_audio_file_second");
                red_packet_record.setVisibility(View.GONE);
                // Shows the duration with an "s" suffix, e.g. "8s".
                red_packet_record_play.setText(local_second + "s");
                // Both listeners are set again on each new recording and replace the earlier ones,
                // so playback always reads the current local_mp3.
                red_packet_record_play_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        red_packet_gif_player.setVisibility(View.VISIBLE);
                        red_packet_gif_img.setVisibility(View.GONE);
                        PlayOnlineMusic(local_mp3);
                    }
                });
                // Recording again goes through the same permission check as the first recording.
                red_packet_record_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitTag("call_record_again");
                        checkMyPermission();
                    }
                });
            }
        }
    }

    /**
     * Stops and releases the old player only if it is playing, then always makes a new one.
     * prepareAsync returns at once, so playback starts in onPrepared.
     */
    private void PlayOnlineMusic(String path){
        try {
            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Skips a stale player whose preparation ends after a newer player has
                    // replaced it.
                    if (mp == mediaPlayer) {
                        mp.start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When audio ends, the animated image goes back to the static one.
                    red_packet_gif_player.setVisibility(View.GONE);
                    red_packet_gif_img.setVisibility(View.VISIBLE);
                }
            });
        }catch (IOException e){
            L.e(e.getMessage());
        }
    }

    private void checkMyPermission() {
        // On Oppo devices, a failed audio-permission probe ends the flow silently, and no dialog
        // opens.
        if(Rom.isOppo()&&!CheckAudioPermission.isHasPermission(this)){
            return;
        }
        // Collects only the permissions not yet granted; if all are granted, the record dialog
        // opens at once.
        String[] mPermissionList = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> permissionList = new ArrayList<String>();
        for (int i = 0; i < mPermissionList.length; i++) {
            if (ContextCompat.checkSelfPermission(this, mPermissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(mPermissionList[i]);
            }
        }
        if (permissionList.size() > 0) {
            requestPermission(permissionList);
        } else {
            initRecordAudioDialog();
        }
    }

    /**
     * Asks for one permission at a time and removes the head on each grant. For example, with both
     * missing: RECORD_AUDIO, then WRITE_EXTERNAL_STORAGE, then the dialog. A denial ends the chain
     * silently.
     */
    private void requestPermission(List<String> mPermissionList) {
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(mPermissionList.get(0))
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        mPermissionList.remove(0);
                        if (mPermissionList.size() > 0) {
                            requestPermission(mPermissionList);
                        } else {
                            initRecordAudioDialog();
                        }
                    }
                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });
    }

    /**
     * Opens a new record dialog on each call; its result comes back through the second receiver.
     */
    private void initRecordAudioDialog(){
        RSoundRecordStartDialog mRSoundRecordStartDialog = new RSoundRecordStartDialog(this);
        mRSoundRecordStartDialog.showTsDialog();
    }
}
