/*
 * Plays a video episode on a screen that also shows its category's episode count, favourite state,
 * description popup, share action and episode list. The base class builds the presenter through
 * createPresenter, and onCreate passes control to it; the ActVideoView methods initContentView,
 * initRecyclerView and playVideo are what this activity gives the presenter to call. State lives
 * in the presenter's public fields: cate is the category map, storyList the episode list and story
 * the current episode. The async model callbacks fill these fields, and the click handlers,
 * playVideo and onConfigurationChanged read them. Rotation resizes the player between full screen
 * and a fixed height, and onPause releases the player only when the activity is finishing.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseMvpActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.VideoAdapter;
import com.sylario.app.huhumjb.dialog.LoginDialog;
import com.sylario.app.huhumjb.dialog.ShareDialog;
import com.sylario.app.huhumjb.dialog.ShareManager;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.CollectionModel;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;
import com.sylario.app.huhumjb.mvp.model.StoryModel;
import com.sylario.app.huhumjb.mvp.presenter.ActVideoPresenter;
import com.sylario.app.huhumjb.mvp.view.ActVideoView;
import com.sylario.app.widget.view.PopupWindowHelper;
import com.jalrinor.widget.media.IjkPlayerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

public class PlayVideoActivity extends BaseMvpActivity<ActVideoView,ActVideoPresenter> implements ActVideoView {

    /**
     * The view fields are public and non-final because PlayVideoActivity_ViewBinding assigns them
     * from the layout and sets them back to null in unbind.
     */
    public IjkPlayerView ijkPlayerView;

    public LinearLayout layout_content;

    public TextView text_title;

    public TextView text_story_num;

    public ImageView img_collection;

    public ImageView img_content;

    public ImageView img_share;

    public RecyclerView recyclerView;

    @Override
    public int getLayoutResId() {return R.layout.activity_play_video;}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posts the SERVICE_MUSIC_PAUSE event on the default EventBus before any video is set up,
        // so a subscriber handling that tag can stop its audio first.
        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
        // Runs after super.onCreate, because the base class obtains mPresenter from
        // createPresenter there.
        mPresenter.onCreate();
    }

    @Override
    protected ActVideoPresenter createPresenter(){
        // The presenter receives this activity as its view, so its calls arrive at the
        // ActVideoView methods below.
        return new ActVideoPresenter(this);
    }

    @Override
    public void initContentView(String opentype,HashMap<String, Object> story) {
        // For opentype "story" the category is first fetched by the story's cate_id and isvideo,
        // and the UI is filled in the async callback. Any other opentype reads mPresenter.cate
        // directly, so cate must already be set before this call.
        if(opentype.equals("story")){
            new StoryModel(this).loadCate(story.get("cate_id").toString(), story.get("isvideo").toString(), new AppPostListener() {
                @Override
                public void onCompletion(TestEvent mTestEvent) {
                    // The fetched category replaces mPresenter.cate, which the share and
                    // description handlers read later.
                    mPresenter.cate = (HashMap) mTestEvent.getmObj1();
                    // Reports a click statistic with the category id and its VIP type before the
                    // labels change.
                    new StatisticsModel(PlayVideoActivity.this).postProgram("onClick",mPresenter.cate.get("id").toString(),"","",mPresenter.cate.get(Contexts.VIP_TYPE).toString());//统计
                    // The label combines story_new_num and story_num. For example, 12 and 40 give
                    // "更新至12集，共40集".
                    text_story_num.setText("更新至"+(mPresenter.cate==null?"?":mPresenter.cate.get("story_new_num").toString())+"集，共"+(mPresenter.cate==null?"?":mPresenter.cate.get("story_num").toString())+"集");
                    //收藏按钮状态
                    if (mPresenter.cate.get("is_favorite").toString().equals("1")) {
                        // is_favorite is compared as a string. Only "1" shows the selected icon,
                        // and any other value shows the unselected blue one.
                        img_collection.setImageResource(R.mipmap.ic_collection_sel);
                    } else {
                        img_collection.setImageResource(R.mipmap.ic_collection_no_blue);
                    }
                }
                @Override
                public void onException(String mString) {};
            });

        }else{
            new StatisticsModel(this).postProgram("onClick",mPresenter.cate.get("id").toString(),"","",mPresenter.cate.get(Contexts.VIP_TYPE).toString());//统计
            text_story_num.setText("更新至"+(mPresenter.cate==null?"?":mPresenter.cate.get("story_new_num").toString())+"集，共"+(mPresenter.cate==null?"?":mPresenter.cate.get("story_num").toString())+"集");
            //收藏按钮状态
            if (mPresenter.cate.get("is_favorite").toString().equals("1")) {
                img_collection.setImageResource(R.mipmap.ic_collection_sel);
            } else {
                img_collection.setImageResource(R.mipmap.ic_collection_no_blue);
            }
        }
    }

    @Override
    public void initRecyclerView(HashMap<String, Object> story) {
        // The category id comes from the map's own id for a theme and from its cate_id for a
        // story. Any other opentype passes null to loadStoryList.
        String cate_id = null;
        if(story.get("opentype").toString().equals("theme")){
            cate_id = story.get("id").toString();
        }
        if(story.get("opentype").toString().equals("story")){
            cate_id = story.get("cate_id").toString();
        }
        // The list arrives asynchronously, so the adapter and the first playback are set up only
        // inside the callback.
        new StoryModel(this).loadStoryList(cate_id, story.get("isvideo").toString(), null, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mTestEvent) {
                mPresenter.storyList = (ArrayList) mTestEvent.getmObj1();
                // With nested scrolling turned off, an enclosing scroll container handles the
                // list's scrolling.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(PlayVideoActivity.this));
                recyclerView.setHasFixedSize(true);
                // The adapter is given the presenter rather than the list itself.
                VideoAdapter video_adapter = new VideoAdapter(mPresenter);
                recyclerView.setAdapter(video_adapter);

                if(!story.get("opentype").toString().equals("theme")){
                    // Outside theme mode, the list is searched for the entry whose id matches the
                    // opened story, compared as strings, and that entry is played. If nothing
                    // matches, nothing plays and mPresenter.story stays unchanged.
                    for(int i=0; i<mPresenter.storyList.size(); i++){
                        if(story.get("id").toString().equals(mPresenter.storyList.get(i).get("id").toString())){
                            mPresenter.story = mPresenter.storyList.get(i);
                            playVideo(mPresenter.story);
                            break;
                        }
                    }
                }else if(!mPresenter.storyList.isEmpty()){
                    // A theme always starts at the first entry. An empty list plays nothing and
                    // mPresenter.story keeps its earlier value.
                    mPresenter.story = mPresenter.storyList.get(0);
                    playVideo(mPresenter.story);
                }
            }
            @Override
            public void onException(String mString) {};
        });
    }

    /**
     * Handles the three clickable icons bound by the ViewBinding class. Each branch returns early
     * while the data it needs, story or cate, has not loaded yet.
     */
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.img_collection:
                if(mPresenter.story == null){return;}
                //登录
                if (!EtxgsApp.getSign().equals("")) {
                        // A non-empty sign means the user is logged in. The favourite is added for
                        // the current episode's cate_id and id.
                        new CollectionModel(this).addCollection(mPresenter.story.get("cate_id").toString(), mPresenter.story.get("id").toString(), new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent mTestEvent) {
                            String result = (String) mTestEvent.getmObj1();
                            // The icon shows as selected only when the returned message equals
                            // this exact success text. Any other message shows it as unselected.
                            if (result.equals("收藏成功~")) {
                                img_collection.setImageResource(R.mipmap.ic_collection_sel);
                            } else {
                                img_collection.setImageResource(R.mipmap.ic_collection_no_blue);
                            }
                        }
                        @Override
                        public void onException(String mString) {};
                    });
                }else {
                    // Without a sign, only the login dialog opens with the collection trigger tag,
                    // and nothing is saved.
                    new LoginDialog(this).showTsDialog("collection_trigger_login");
                }
                break;
            case R.id.img_content:
                if(mPresenter.cate == null){return;}
                // The description popup is inflated anew on each tap and kept in
                // popupWindowHelper, which both the dismiss listener and the cancel button use.
                View contentView = LayoutInflater.from(this).inflate(R.layout.item_content, null);
                // The popup is full width and as tall as its content, slides in from the bottom
                // and is anchored just below layout_content.
                popupWindowHelper = new PopupWindowHelper(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.Animation_from_Bottom, true);
                popupWindowHelper.showAsDropDown(layout_content, 0, 0);
                popupWindowHelper.setOnDismissListener(new PopupWindowHelper.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                            popupWindowHelper.dismiss();
                    }
                });
                TextView text_content = contentView.findViewById(R.id.text_content);
                text_content.setText(mPresenter.cate.get("content").toString());
                RelativeLayout layout_cancel = contentView.findViewById(R.id.layout_cancel);
                layout_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindowHelper.dismiss();
                    }
                });
                break;
            case R.id.img_share:
                //登录
                if (EtxgsApp.getSign().equals("")) {
                    // Sharing requires a login. Without a sign, the login activity opens and the
                    // handler returns before any share data is built.
                    startActivity(new Intent(this, WXLoginActivity.class));
                    return;
                }
                if(mPresenter.cate == null){return;}
                HashMap<String, Object> user = EtxgsApp.getUser_2();
                //分享
                shareDialog = new ShareDialog(this);
                // ShareManager's static tag and id are set before the dialog opens, and they keep
                // this category until another share overwrites them.
                ShareManager.shareTag = "share_theme";
                ShareManager.shareId = mPresenter.cate.get("id").toString();
                L.i("===========哈哈哈哈哈哈h："+mPresenter.cate.toString());
                // If no episode is current, the episode id and image fall back to empty strings
                // and the title to a fixed default. The link always carries the user's sso_id and
                // the category id.
                shareDialog.setStoryInfo("story", "1", mPresenter.cate.get("id").toString(),mPresenter. story!=null?mPresenter.story.get("id").toString():"",
                        mPresenter. story!=null?mPresenter.story.get("title").toString():"儿童学古诗",
                        "儿童学古诗的故事教给孩子面对未来的勇气与知识，有趣有营养，孩子爱听，妈妈放心。", mPresenter.story!=null?mPresenter.story.get("image").toString():"", "http://h5.app.example/index/invite/index/5.html?sso_id="+user.get("sso_id").toString()+"&cate_id="+mPresenter.cate.get("id").toString());
                shareDialog.showTsDialog();
                break;
        }
    }

    @Override
    public void playVideo(HashMap<String, Object> story) {
        // Shows the title, gives the player the whole storyList plus the chosen episode, sets the
        // path from its filename and starts playback. A null story or a missing key only logs the
        // exception, so the screen stays open without playing.
        try {
            String titltString = story.get("title").toString();
            this.text_title.setText(titltString);
            ijkPlayerView.setVideoList(mPresenter.storyList);
            ijkPlayerView.setVideo(story);//视频资源
            ijkPlayerView.setPath(story.get("filename").toString());
            ijkPlayerView.start();
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When the platform release string is exactly "9", the current episode is restarted
        // through playVideo on every configuration change, before the layout is adjusted.
        if (Build.VERSION.RELEASE.equals("9")){
            playVideo(mPresenter.story);
        }
        try {
            String titltString= mPresenter.story.get("title").toString();
        }catch (Exception e){
            L.e(e.getMessage());
        }
        // Landscape hides the info panel and gives the player the whole screen. The player is
        // hidden while its layout params are replaced and shown again afterwards.
        if (newConfig.orientation == ORIENTATION_LANDSCAPE) {
            L.i("---------------------------info-landscape");
            layout_content.setVisibility(View.GONE);
            ijkPlayerView.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ijkPlayerView.setLayoutParams(layoutParams);
            ijkPlayerView.setVisibility(View.VISIBLE);

        } else if (newConfig.orientation == ORIENTATION_PORTRAIT) {
            layout_content.setVisibility(View.VISIBLE);
            ijkPlayerView.setVisibility(View.GONE);
            L.i("---------------------------info-portrait");
            // Portrait shows the info panel again and gives the player full width with a height
            // taken from the x300 dimension.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,this.getResources().getDimensionPixelSize(R.dimen.x300));
            ijkPlayerView.setLayoutParams(layoutParams);
            ijkPlayerView.setVisibility(View.VISIBLE);
        }
        // The superclass runs only after the layout has been adjusted for the new orientation.
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断是否为返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // In landscape, back leaves full screen and forces portrait instead of closing. In
            // portrait, back finishes the activity. The method returns false in every case.
            if (getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
                // 强制竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // When this rotation reaches the activity as a configuration change, the portrait
                // branch of onConfigurationChanged restores the smaller player.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT) {
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused and released only when the activity is finishing, so a pause
        // without finishing leaves playback as it is. Any exception here is printed and ignored.
        if (isFinishing()) {
            try {
                ijkPlayerView.pause();
                ijkPlayerView.release();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
