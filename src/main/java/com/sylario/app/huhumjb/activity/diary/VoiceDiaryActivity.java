/*
 * Runs the diary square screen. At the top is a card for the user's own diary, and below it a
 * two-tab pager of other users' diaries, with one MediaPlayer playing the card's clip. initData
 * fetches everything in one request. Then initMyDiaryData fills the card, initMedalDialog may pop
 * a medal dialog, and initViewPagerData hands the hot and latest lists to the two static
 * fragments. Two broadcast receivers react to fixed actions by opening a report dialog, stopping,
 * playing or reloading. Playback state is held in mediaPlayer, mp3_id and ThreadTag, and a
 * background ticker reads them once a second to move the seek bar.
 */
package com.sylario.app.huhumjb.activity.diary;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.BaseHeaderViewPagerFrgAdapter;
import com.sylario.app.huhumjb.adapter.VoiceDiaryAdapter;
import com.sylario.app.huhumjb.dialog.ShareCommonDialog;
import com.sylario.app.huhumjb.dialog.diary.VoiceDiaryDeleteDialog;
import com.sylario.app.huhumjb.dialog.diary.VoiceDiaryRankDialog;
import com.sylario.app.huhumjb.dialog.diary.VoiceDiaryReceiveMedalDialog;
import com.sylario.app.huhumjb.dialog.diary.VoiceDiaryReportDialog;
import com.sylario.app.huhumjb.dialog.diary.VoiceDiaryRuleDialog;
import com.sylario.app.huhumjb.dialog.diary.VoiceDiarySendSuccessDialog;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.ShareModel;
import com.sylario.app.huhumjb.mvp.model.VoiceDiaryModel;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPager;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;
import com.sylario.app.widget.view.PagerSlidingTabStrip;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 日记广场
 */
public class VoiceDiaryActivity extends BaseActivity {

    /**
     * Header views from voice_diary_layout; iv_play is the header's right icon, reused here as the
     * rule button.
     */
    @BindView(R.id.header_title) public TextView header_title;
    @BindView(R.id.iv_play) public ImageView iv_play;
    @BindView(R.id.tabs) public PagerSlidingTabStrip tabs;
    @BindView(R.id.viewPager) public ViewPager viewPager;
    @BindView(R.id.headerViewPager) public HeaderViewPager headerViewPager;

    /**
     * The own-diary card. my_voice_diary_null is the placeholder shown in place of
     * item_voice_diary when there is no usable diary for today.
     */
    @BindView(R.id.my_voice_diary_null) public ImageView my_voice_diary_null;
    @BindView(R.id.item_voice_diary) public FrameLayout item_voice_diary;
    @BindView(R.id.img_play_bg) public ImageView img_play_bg; // 背景
    @BindView(R.id.img_pic) public ImageView img_pic; // 头像
    @BindView(R.id.text_name) public TextView text_name;
    @BindView(R.id.text_time) public TextView text_time;
    @BindView(R.id.text_medal) public TextView text_medal;
    @BindView(R.id.img_medal) public ImageView img_medal;
    @BindView(R.id.text_release) public TextView text_release; // 未发布、已发布
    @BindView(R.id.img_flower) public ImageView img_flower;
    @BindView(R.id.thumbs_up_number) public TextView thumbs_up_number;
    @BindView(R.id.text_tongue_twister) public TextView text_tongue_twister;
    @BindView(R.id.img_play) public ImageView img_play; // 播放
    @BindView(R.id.text_progress) public TextView text_progress; // 播放进度
    @BindView(R.id.seek_bar) public SeekBar seek_bar; // 播放进度
    @BindView(R.id.text_duration) public TextView text_duration;
    @BindView(R.id.friend) public ImageView friend;
    @BindView(R.id.circle) public ImageView circle;
    @BindView(R.id.img_delete) public ImageView img_delete;

    /**
     * Created with new when the class loads; getInstance returns this object, and both fragments
     * pass it to VoiceDiaryAdapter.
     */
    private static VoiceDiaryActivity voiceDiaryActivity = new VoiceDiaryActivity();

    /**
     * The single player for the card's clip and for clips sent by the play broadcast. It is
     * released when the same id is tapped again, when another clip starts, on completion, in
     * stopPlayMusic and in onStop.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Index 0 holds fragment2 and index 1 holds fragment1, matching the tab titles; onPageSelected
     * and the scrollable container both index this list by page position. The fragments are static
     * so onDestroy, onStop and the player callbacks can reach them.
     */
    public List<HeaderViewPagerFragment> fragments;
    public static MyFragment1 fragment1;
    public static MyFragment2 fragment2;

    /**
     * Filled by initData from one response: userData carries the medal flags, only the first entry
     * of mydiaryData fills the card, diaryHotData goes to fragment1 and diaryData to fragment2.
     */
    private HashMap<String, Object> userData = new HashMap<>();
    private ArrayList<HashMap<String, Object>> mydiaryData = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> diaryHotData = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> diaryData = new ArrayList<>();

    /**
     * When empty, tapping the rule icon does nothing.
     */
    private String rule = ""; // 规则
    /**
     * When non-empty, the rank button shows this text as a toast instead of requesting the
     * ranking.
     */
    private String nodataRemind = ""; // 无数据提醒
    /**
     * Id of the diary whose clip is loaded, or empty. initPlayMusic compares against it, so a
     * second tap on the same id stops playback instead of restarting it.
     */
    private String mp3_id = "";
    /**
     * Keeps the ticker thread looping and lets its handler update the UI; it is cleared before
     * every release of the player so neither touches a released player.
     */
    private boolean ThreadTag = true;
    /**
     * Set when a load starts and cleared only when initViewPagerData gets through both fragments;
     * while set, scrolling the header to the top does not start another load.
     */
    private boolean isRefreshing = false; // 是否正在刷新

    /**
     * Length in seconds from the diary's "second" field; the ticker scales the player's position
     * by it to get the progress text.
     */
    private int durationSeconds = 0;

    /**
     * Returns the static instance above, not the activity shown on screen.
     */
    public static VoiceDiaryActivity getInstance(){
        return voiceDiaryActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Sets up the header, registers both receivers and builds the pager before any data arrives,
     * because onStop, onDestroy and the receivers all expect the fragments to exist.
     */
    public void initView(){
        header_title.setText("日记广场");
        iv_play.setVisibility(View.VISIBLE);
        iv_play.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_rule_icon));

        initBroadCast();
        initBroadCast2();
        initViewPager();
        // the pages get their views at the pager's first layout: ask for the data after it
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    /**
     * Any failure still goes through initViewPagerData with the lists already held, so the
     * fragments' refresh indicators are closed and isRefreshing can be cleared.
     */
    private void initData(){
        // Raised before the request so scroll events that arrive while it is in flight are
        // ignored.
        isRefreshing = true;
        new VoiceDiaryModel(VoiceDiaryActivity.this).getPiazzaData(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mTestEvent) {
                // The response packs two strings and four objects; the casts assume the model put
                // a map in mObj1 and lists in mObj2 to mObj4.
                rule = mTestEvent.getmMsg();
                nodataRemind = mTestEvent.getmMsg2();
                userData = (HashMap<String, Object>) mTestEvent.getmObj1();
                mydiaryData = (ArrayList<HashMap<String, Object>>) mTestEvent.getmObj2();
                diaryHotData = (ArrayList<HashMap<String, Object>>) mTestEvent.getmObj3();
                diaryData = (ArrayList<HashMap<String, Object>>) mTestEvent.getmObj4();

                // The card comes before the medal dialog, and the lists come last; only
                // initViewPagerData clears isRefreshing.
                initMyDiaryData();
                initMedalDialog();
                initViewPagerData();
            }

            @Override
            public void onException(String error) {
                // The card is hidden on error, but the lists keep whatever was loaded earlier.
                my_voice_diary_null.setVisibility(View.VISIBLE);
                item_voice_diary.setVisibility(View.GONE);
                initViewPagerData();
            }
        });
    }

    /**
     * Rebuilds each fragment's adapter from the current lists; it does not fetch anything. If a
     * fragment's views are not created yet, its initData throws, the error is only logged, and
     * isRefreshing stays true.
     */
    private void initViewPagerData(){
        try {
            fragment1.initData(diaryHotData);
            fragment1.reset();

            fragment2.initData(diaryData);
            fragment2.reset();

            isRefreshing = false;
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }

    /**
     * Missing keys read as empty strings, so the dialog shows only when medal_remind is exactly
     * "1".
     */
    private void initMedalDialog(){
        String medal_remind = userData.get("medal_remind") == null?"":userData.get("medal_remind").toString(); // 为1时弹出获得勋章的弹框
        if(!medal_remind.equals("1")){
            return;
        }

        String medalimage = userData.get("medalimage") == null?"":userData.get("medalimage").toString(); // 勋章图片地址
        String medaltitle = userData.get("medaltitle") == null?"":userData.get("medaltitle").toString(); // 勋章名称
        new VoiceDiaryReceiveMedalDialog(VoiceDiaryActivity.this, medalimage, medaltitle).showTsDialog();
    }

    /**
     * Shows at most one diary, the first entry. It is hidden unless create_date is longer than 10
     * characters and its first 10 characters equal StringUtils.getCurrentDate(). For example, a
     * 19-character timestamp from an earlier day hides the card. The views and click listeners
     * below are still filled even when the card is hidden.
     */
    private void initMyDiaryData(){
        if(mydiaryData == null || mydiaryData.size() == 0){
            my_voice_diary_null.setVisibility(View.VISIBLE);
            item_voice_diary.setVisibility(View.GONE);
        }else{
            if(mydiaryData.size() > 0){
                my_voice_diary_null.setVisibility(View.GONE);
                item_voice_diary.setVisibility(View.VISIBLE);

                HashMap data = mydiaryData.get(0);
                // A null first entry returns with the card left visible and its old contents in
                // place.
                if(data == null){
                    return;
                }

                // The null check reads data, while the value comes from mydiaryData.get(0); both
                // are the same map.
                String create_date = data.get("create_date") == null?"":mydiaryData.get(0).get("create_date").toString(); // 日期
                // A value of 10 characters or less cannot hold a date plus a time, so it is
                // treated as no diary for today.
                if(create_date == null || create_date.length() <= 10){
                    my_voice_diary_null.setVisibility(View.VISIBLE);
                    item_voice_diary.setVisibility(View.GONE);
                }else{
                    String date_create = create_date.substring(0, 10); // yyyy-MM-dd
                    if(!date_create.equals(StringUtils.getCurrentDate())){
                        my_voice_diary_null.setVisibility(View.VISIBLE);
                        item_voice_diary.setVisibility(View.GONE);
                    }
                }

                // Captured by every listener below, so each button acts on this one diary.
                String id = data.get("id") == null?"":data.get("id").toString(); // 日记ID
                String backgroundimage = data.get("backgroundimage") == null?"":data.get("backgroundimage").toString(); // 背景图
                ImageLoader.getInstance().cornerRadius().loadImage(backgroundimage, img_play_bg);
                String icon = data.get("icon") == null?"":data.get("icon").toString(); // 头像
                ImageLoader.getInstance().cornerRadius().loadImage(icon, img_pic);
                String nickname = data.get("nickname") == null?"":data.get("nickname").toString(); // 昵称
                text_name.setText(nickname);
                text_time.setText(create_date); // 时间
                String medalname = data.get("medalname") == null?"":data.get("medalname").toString(); // 绕口令/勋章

                String medaltitle = data.get("medaltitle") == null?"":data.get("medaltitle").toString(); // 勋章名称
                // INVISIBLE rather than GONE keeps the card's layout in place when there is no
                // medal.
                if(medaltitle.isEmpty()){
                    text_medal.setVisibility(View.INVISIBLE);
                    img_medal.setVisibility(View.INVISIBLE);
                }else {
                    text_medal.setVisibility(View.VISIBLE);
                    img_medal.setVisibility(View.VISIBLE);
                    text_medal.setText(medaltitle);
                }

                // For an unpublished diary, the release label shows an image and tapping it
                // publishes through toPiazza.
                String topiazza = data.get("topiazza") == null?"":data.get("topiazza").toString(); // 1：已发布
                if (topiazza.equals("1")) {
                    text_release.setText("已发布");
                    text_release.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else {
                    text_release.setText("");
                    text_release.setBackground(getResources().getDrawable(R.mipmap.voice_diary_release));
                    text_release.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toPiazza(id);
                        }
                    });
                }

                // When praise is allowed, the flower shows its off image and sends a praise on
                // tap; otherwise it shows the on image and is made non-clickable.
                String canpraise = data.get("canpraise") == null?"":data.get("canpraise").toString(); // 是否可以点赞（1：可以）
                if (canpraise.equals("1")) {
                    img_flower.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_flower_off));
                    img_flower.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addThumbsUp(id);
                        }
                    });
                } else {
                    img_flower.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_flower_on));
                    img_flower.setClickable(false);
                }

                String praise = data.get("praise") == null?"":mydiaryData.get(0).get("praise").toString(); // 点赞人数
                thumbs_up_number.setText(praise);
                text_tongue_twister.setText(medalname);
                text_progress.setText("00:00");
                // For a value such as "45", durationSeconds becomes 45 and the duration text is
                // formatted from it. A non-numeric value keeps the previous durationSeconds, which
                // is formatted anyway.
                String duration_sec = data.get("second") == null?"":data.get("second").toString(); // 播放时间（秒）
                if(!duration_sec.isEmpty()){
                    try {
                        durationSeconds = Integer.parseInt(duration_sec);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    text_duration.setText(StringUtils.getTimeFenMiao(durationSeconds));
                }

                String mp3 = data.get("mp3") == null?"":data.get("mp3").toString(); //音频地址
                // The icon is chosen before initPlayMusic runs. The same id means the tap will
                // stop playback, so the play icon is shown; another id means a new clip starts, so
                // it gets the stop icon and the play click is counted.
                img_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String mp3_url = mp3;

                        if(mp3_id.equals(id)){
                            img_play.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_music_play));
                        }else {
                            // 日记广场-播放统计
                            ClickActionUtils.clickAction("riji_gc_bf");

                            img_play.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_music_stop));
                        }

                        initPlayMusic(mp3_url, id);
                    }
                });

                // Both share buttons use the same share type from SessionUtil and differ only in
                // the target string passed on to ShareCommonDialog.
                friend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toShowShareDialog(SessionUtil.getVoiceDiaryShareType(), "wx", id);
                    }
                });

                circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toShowShareDialog(SessionUtil.getVoiceDiaryShareType(), "wxcircle", id);
                    }
                });

                // The delete request itself is left to VoiceDiaryDeleteDialog, which receives the
                // id.
                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delDiary(id);
                    }
                });
            }
        }
    }

    /**
     * On success it re-pushes the lists already held (no new fetch) and shows the success dialog;
     * failures are silently dropped.
     */
    private void toPiazza(String id){
        new VoiceDiaryModel(EtxgsApp.context).toPiazza(id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mTestEvent) {
                // 刷新数据
                initViewPagerData();

                new VoiceDiarySendSuccessDialog(VoiceDiaryActivity.this).showTsDialog();
            }

            @Override
            public void onException(String error) {

            }
        });
    }

    private void delDiary(String id){
        new VoiceDiaryDeleteDialog(VoiceDiaryActivity.this, id).showTsDialog();
    }

    /**
     * Reports the click first, then sends the praise. Success re-pushes the held lists and shows a
     * toast; failure is ignored.
     */
    private void addThumbsUp(String id){
        ClickActionUtils.clickAction("riji_dz"); // 日记广场-点赞

        new VoiceDiaryModel(EtxgsApp.context).addPraise(id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mTestEvent) {
                // 刷新数据
                initViewPagerData();

                T.showShort(EtxgsApp.context, Contexts.ADD_PRAISE);
            }

            @Override
            public void onException(String error) {

            }
        });
    }

    /**
     * Adds fragment2 first so it sits under the first title, "最新", and fragment1 under "最热". The
     * header scrolls whichever fragment's list is current, updated on every page change.
     */
    private void initViewPager(){
        fragments = new ArrayList<>();
        fragment1 = new MyFragment1();
        fragment2 = new MyFragment2();
        fragments.add(fragment2);
        fragments.add(fragment1);
        viewPager.setAdapter(new BaseHeaderViewPagerFrgAdapter(getSupportFragmentManager(),
                new String[]{"最新", "最热"}, fragments));
        tabs.setViewPager(viewPager);
        headerViewPager.setCurrentScrollableContainer(fragments.get(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                headerViewPager.setCurrentScrollableContainer(fragments.get(position));
            }
        });
        headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // currentY of 0 means the header is fully pulled back to the top; isRefreshing
                // keeps repeated scroll events from stacking loads.
                if(currentY == 0 && !isRefreshing){
                    // 刷新数据
                    initData();
                }
            }
        });
    }

    /**
     * One handler for all header and card buttons bound with ButterKnife.
     */
    @OnClick({R.id.header_back, R.id.iv_play, R.id.text_introduction, R.id.my_voice_diary_null, R.id.img_pic, R.id.img_voice_record, R.id.img_voice_diary_rank})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.header_back: // 返回
                finish();
                break;
            case R.id.iv_play: // 规则
                if(!rule.isEmpty()){
                    // 显示规则
                    new VoiceDiaryRuleDialog(VoiceDiaryActivity.this, rule).showTsDialog();
                }
                break;
            case R.id.img_voice_record: // 录音
                ClickActionUtils.clickAction("riji_mkf"); // 日记广场-录音
                gotoVoiceDiaryRecordActivity();
                break;
            case R.id.my_voice_diary_null: // 今日无日记
                ClickActionUtils.clickAction("riji_fxnpp");
                gotoVoiceDiaryRecordActivity();
                break;
            case R.id.text_introduction: // 我的日记
                gotoMyVoiceDiaryActivity();
                break;
            // Only reports the click; nothing opens.
            case R.id.img_pic: // 头像
                ClickActionUtils.clickAction("riji_tx"); // 日记广场-头像
                break;
            case R.id.img_voice_diary_rank: // 排行榜
                ClickActionUtils.clickAction("riji_phb"); // 日记广场-排行榜
                // An empty reminder means the ranking may be requested.
                if(nodataRemind.isEmpty()){
                    initRankData();
                }else {
                    T.showLong(VoiceDiaryActivity.this, nodataRemind);
                }
                break;
        }
    }

    /**
     * The rank dialog opens only for a non-empty list; an empty result and request errors both
     * show nothing.
     */
    private void initRankData(){
        new VoiceDiaryModel(VoiceDiaryActivity.this).getDiaryRank(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mTestEvent) {
                // 获取排行榜数据
                ArrayList<HashMap<String, Object>> rankData = (ArrayList<HashMap<String, Object>>) mTestEvent.getmObj1();

                if(rankData != null && rankData.size() > 0){
                    new VoiceDiaryRankDialog(VoiceDiaryActivity.this, rankData).showTsDialog();
                }
            }

            @Override
            public void onException(String error) {

            }
        });
    }

    /**
     * Both the record button and the empty-card placeholder lead here.
     */
    private void gotoVoiceDiaryRecordActivity(){
        Intent intent = new Intent(VoiceDiaryActivity.this, VoiceDiaryRecordActivity.class);
        startActivity(intent);
    }

    private void gotoMyVoiceDiaryActivity(){
        ClickActionUtils.clickAction("riji_ckgd"); // 日记广场-我的日记

        Intent intent = new Intent(VoiceDiaryActivity.this, MyVoiceDiaryActivity.class);
        startActivity(intent);
    }

    /**
     * Layout that BaseActivity is given for this screen.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.voice_diary_layout;
    }

    /**
     * Kept in a field so onDestroy can unregister the same object.
     */
    BroadcastReceiveForJava receiver;

    /**
     * The priority setting affects only ordered broadcasts.
     */
    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        // 注册接收的内容
        IntentFilter intentFilter = new IntentFilter("com.sylario.app.widget.view.voice.diary.report");
        // 将广播的接收的优先级设置为999
        intentFilter.setPriority(999);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * 广播接收器
     */
    class BroadcastReceiveForJava extends BroadcastReceiver {
        /**
         * A non-empty id extra opens the report dialog for that diary; a missing or empty id stops
         * the card's playback.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String id = intent.getStringExtra("id");
            if(!TextUtils.isEmpty(id)) {
                new VoiceDiaryReportDialog(VoiceDiaryActivity.this, id).showTsDialog();
            }else{
                // 停止播放
                stopPlayMusic();
            }
        }
    }

    /**
     * Kept in a field so onDestroy can unregister it.
     */
    BroadcastReceiveForJava2 receiver2;

    private void initBroadCast2() {
        receiver2 = new BroadcastReceiveForJava2();
        // 注册接收的内容
        IntentFilter intentFilter = new IntentFilter("com.sylario.app.widget.view.voice.diary.play");
        // 将广播的接收的优先级设置为999
        intentFilter.setPriority(999);
        registerReceiver(receiver2, intentFilter);
    }

    /**
     * 广播接收器
     */
    class BroadcastReceiveForJava2 extends BroadcastReceiver {
        /**
         * A non-empty url goes to initPlayMusic with its id, so the same toggle rule applies as
         * for the card. An empty url resets the card's controls and reloads all data through
         * initData.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String url = intent.getStringExtra("url");
            String id = intent.getStringExtra("id");
            if(!url.isEmpty()) {
                initPlayMusic(url, id);
            }else{
                img_play.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_music_stop));
                seek_bar.setProgress(0);
                text_progress.setText("00:00");

                // 刷新数据
                initData();
            }
        }
    }

    /**
     * Unregisters both receivers registered in initView and releases the adapters' players.
     * Everything is in one try, so an exception from the first unregister skips the rest.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(receiver);
            unregisterReceiver(receiver2);
            // The diaries' own players stop with the screen.
            if (fragment1.myAdapter != null) {
                fragment1.myAdapter.release();
            }
            if (fragment2.myAdapter != null) {
                fragment2.myAdapter.release();
            }
        }catch (Exception e) {
            L.e(e.getMessage());
        }

        super.onDestroy();
    }

    /**
     * ThreadTag is cleared first so the ticker stops before the player is released; the fragments'
     * adapters are reset at the same time.
     */
    @Override
    protected void onStop() {
        try {
            ThreadTag = false;

            fragment1.reset();
            fragment2.reset();

            if(mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }

        super.onStop();
    }

    /**
     * Called by the report receiver when it gets no id. It resets the card's controls and releases
     * the player but leaves mp3_id as it is.
     */
    public void stopPlayMusic(){
        try {
            ThreadTag = false;

            img_play.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_music_play));
            seek_bar.setProgress(0);
            text_progress.setText("00:00");

            if(mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles by id. With no player yet, the clip is simply started. If "a" is playing and "a"
     * comes again, playback stops, mp3_id is cleared and the method returns. If "b" comes while
     * "a" plays, the old player is released and "b" starts.
     */
    private void initPlayMusic(String mp3_url, String mp3_id){
        try {
            if(mediaPlayer != null) {
                if(this.mp3_id.equals(mp3_id)){
                    // The ticker is told to stop before release so it does not read a released
                    // player.
                    ThreadTag = false;
                    this.mp3_id = "";

                    img_play.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_music_play));
                    seek_bar.setProgress(0);
                    text_progress.setText("00:00");

                    mediaPlayer.release();
                    return;
                }

                ThreadTag = false;
                mediaPlayer.release();
            }

            // The id is recorded before preparation finishes, so a second tap on the same diary
            // during loading counts as a stop.
            this.mp3_id = mp3_id;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(mp3_url);
            // Preparation runs in the background; start and the ticker wait for onPrepared.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//异步准备完成
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();

                    // The ticker starts only once the clip is playing, and is a new thread for
                    // this player.
                    ThreadTag = true;
                    initSeekBar();

                    // Both adapters are reset each time a clip from this screen begins.
                    fragment1.reset();
                    fragment2.reset();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Clearing mp3_id means the next tap on the same diary starts it fresh instead
                    // of treating it as a stop.
                    ThreadTag = false;
                    VoiceDiaryActivity.this.mp3_id = "";

                    mp.release();

                    img_play.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_music_play));
                    seek_bar.setProgress(0);
                    text_progress.setText("00:00");
                }
            });
        } catch (IOException e) {
            L.e(e.getMessage());
        }
    }

    /**
     * Called from onPrepared. The handler belongs to the thread that creates it, so the ticker
     * thread only sends message 1 and the views are updated on that thread. The seek bar runs in
     * player milliseconds. The text scales the played fraction by durationSeconds.
     */
    public void initSeekBar(){
        @SuppressLint("HandlerLeak")
        Handler handler =  new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if(msg.what == 1){
                    // 播放器存在且正在播放时更新进度
                    if(mediaPlayer != null && ThreadTag) {
                        if(mediaPlayer.getDuration()>0){
                            int duration = mediaPlayer.getDuration();
                            int position = mediaPlayer.getCurrentPosition();
                            seek_bar.setMax(duration);
                            seek_bar.setProgress(position);

                            // For position 12000 ms, duration 48000 ms and durationSeconds 48, the
                            // calculation gives 12000*48/48000 = 12 seconds.
                            String progress = StringUtils.getTimeFenMiao(position*durationSeconds/duration);
                            text_progress.setText(progress);
                        }else{
                            //重新绘制seekbar的进度
                            seek_bar.setProgress(0);

                            text_progress.setText("00:00");
                        }

                    }
                }

            }
        };

        // The ticker binds to the player that was current when it started. Once initPlayMusic
        // installs a new player, this loop ends even though ThreadTag is set true again for the
        // new clip, so two tickers never run for long together.
        final MediaPlayer player = mediaPlayer;
        Thread thread = new Thread(new Runnable() {

            public void run() {
                while (ThreadTag && player == mediaPlayer) {
                    try {
                        handler.sendEmptyMessage(1);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * ================================
     *
     * @desc 微信分享
     */
    private void toShowShareDialog(String share_id, String wx_to, String id){
        // Asks for the share picture settings of share_id, then adds the sharer and diary
        // parameters to the returned url. A url without "?" gets "?from_sso_id=…", and one that
        // already has a query gets "&from_sso_id=…". Any missing key makes toString throw; the
        // error is logged and no dialog shows.
        new ShareModel(this).getMpSharePicture(share_id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mTestEvent) {
                HashMap data = (HashMap<String, Object>) mTestEvent.getmObj1();

                HashMap user_2 = EtxgsApp.getUser_2();

                ShareCommonDialog shareCommonDialog = new ShareCommonDialog(VoiceDiaryActivity.this, wx_to);
                try {
                    String url = data.get("url").toString();
                    String nickname = SessionUtil.getNickname();
                    String sso_id = user_2.get("sso_id").toString();
                    String picture_id = data.get("picture_id").toString();
                    String channel_id = data.get("channel_id").toString();
                    String type = data.get("type").toString();
                    String invite_type = data.get("invite_type").toString();

                    if(url.contains("?")){
                        url += "&from_sso_id=" + sso_id + "&diary_id=" + id + "&picture_id=" + picture_id + "&channel_id=" + channel_id + "&type=" + type + "&invite_type=" + invite_type + "&nickname=" + nickname;
                    }else{
                        url += "?from_sso_id=" + sso_id + "&diary_id=" + id + "&picture_id=" + picture_id + "&channel_id=" + channel_id + "&type=" + type + "&invite_type=" + invite_type + "&nickname=" + nickname;
                    }

                    shareCommonDialog.setStoryInfo(share_id, Contexts.SHARE_TYPES[0], data.get("gh_username").toString(), data.get("image").toString(),
                            data.get("name").toString(), data.get("detail").toString(), url);
                    shareCommonDialog.showTsDialog();
                }catch (Exception e){
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String error) {

            }
        });
    }

    /**
     * ============================
     *
     * @desc 最热日记
     */
    public static class MyFragment1 extends HeaderViewPagerFragment {

        /**
         * Assigned by findViewById in onCreateView. They stay null until the pager creates this
         * page, which is why initData is posted after the first layout.
         */
        @BindView(R.id.refreshLayout) public TwinklingRefreshLayout refreshLayout;
        @BindView(R.id.recyclerView) public RecyclerView recyclerView;
        @BindView(R.id.layout_null) public RelativeLayout layout_null;//没有数据的时候显示

        /**
         * Replaced on every initData; the activity reads it to reset status and to release players
         * in onDestroy.
         */
        public VoiceDiaryAdapter myAdapter;

        /**
         * Pull-to-refresh does nothing here, because the activity reloads on scroll-to-top
         * instead. Load-more closes its indicator at once, since this list has no paging.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_layout_voice_diary, container, false);
            refreshLayout = (TwinklingRefreshLayout)view.findViewById(R.id.refreshLayout);
            layout_null = (RelativeLayout) view.findViewById(R.id.layout_null);
            recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);

            refreshLayout.setHeaderView(new SinaRefreshView(EtxgsApp.context));
            refreshLayout.setBottomView(new LoadingView(EtxgsApp.context));
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onFinishRefresh() {
                    super.onFinishRefresh();
                }

                @Override
                public void onRefresh(final TwinklingRefreshLayout refreshLayout) {

                }

                @Override
                public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                    // 加载更多
                    refreshLayout.finishLoadmore();
                }
            });

            return view;
        }

        /**
         * Called by the activity with each new list. It closes the refresh indicator, shows the
         * empty view for a null or empty list, and builds a fresh adapter even in that case.
         */
        public void initData(ArrayList<HashMap<String, Object>> diaryData){
            refreshLayout.finishRefreshing();

            if (diaryData != null && diaryData.size() > 0) {
                layout_null.setVisibility(View.GONE);
            }else{
                layout_null.setVisibility(View.VISIBLE);
            }

            myAdapter = new VoiceDiaryAdapter(VoiceDiaryActivity.getInstance(), diaryData);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(EtxgsApp.context));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(myAdapter);
        }

        /**
         * Does nothing until initData has built an adapter.
         */
        private void reset(){
            if(myAdapter != null){
                // 重置状态
                myAdapter.resetStatus();
            }
        }

        /**
         * This list is what HeaderViewPager scrolls while this page is the current container.
         */
        @Override
        public View getScrollableView() {
            return recyclerView;
        }
    }

    /**
     * ============================
     *
     * @desc 最新日记
     */
    public static class MyFragment2 extends HeaderViewPagerFragment {

        /**
         * Assigned by findViewById in onCreateView and null until this page's view exists.
         */
        @BindView(R.id.refreshLayout) public TwinklingRefreshLayout refreshLayout;
        @BindView(R.id.recyclerView) public RecyclerView recyclerView;
        @BindView(R.id.layout_null) public RelativeLayout layout_null;//没有数据的时候显示

        /**
         * Replaced on every initData and read by the activity for reset and release.
         */
        public VoiceDiaryAdapter myAdapter;

        /**
         * Same setup as MyFragment1, without the onFinishRefresh override; load-more closes at
         * once and pull-to-refresh does nothing.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.item_layout_voice_diary, container, false);
            refreshLayout = (TwinklingRefreshLayout)view.findViewById(R.id.refreshLayout);
            layout_null = (RelativeLayout) view.findViewById(R.id.layout_null);
            recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);

            refreshLayout.setHeaderView(new SinaRefreshView(EtxgsApp.context));
            refreshLayout.setBottomView(new LoadingView(EtxgsApp.context));
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(final TwinklingRefreshLayout refreshLayout) {

                }

                @Override
                public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                    // 加载更多
                    refreshLayout.finishLoadmore();
                }
            });

            return view;
        }

        /**
         * Private, yet the enclosing activity calls it directly. It closes the refresh indicator,
         * toggles the empty view and builds a fresh adapter from the latest list.
         */
        private void initData(ArrayList<HashMap<String, Object>> diaryData){
            refreshLayout.finishRefreshing();

            if (diaryData != null && diaryData.size() > 0) {
                layout_null.setVisibility(View.GONE);
            }else{
                layout_null.setVisibility(View.VISIBLE);
            }

            myAdapter = new VoiceDiaryAdapter(VoiceDiaryActivity.getInstance(), diaryData);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(EtxgsApp.context));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(myAdapter);
        }

        /**
         * Does nothing before the first initData.
         */
        private void reset(){
            if(myAdapter != null){
                // 重置状态
                myAdapter.resetStatus();
            }
        }

        /**
         * This list is what HeaderViewPager scrolls while this page is selected.
         */
        @Override
        public View getScrollableView() {
            return recyclerView;
        }
    }
}
