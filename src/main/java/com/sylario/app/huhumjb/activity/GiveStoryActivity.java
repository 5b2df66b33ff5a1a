/*
 * Shows a story whose name and image come from the starting Intent, and lets the user send it to
 * someone. The confirm button asks the server for an invite id and passes it to shareStoryGift.
 * GiveStoryActivity_ViewBinding fills the public view fields and routes give_story_ok and
 * header_back clicks to onClick. On start the activity also fetches WeChat mini program share
 * info. It then caches either the mini program user name in SessionUtil or a title, content, image
 * and url set in story_info.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.InviteSendModel;
import com.sylario.app.huhumjb.mvp.model.ShareModel;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

public class GiveStoryActivity extends BaseActivity{

    public TextView header_title;
    public TextView give_story_name;
    public RoundedImageView give_story_img;
    public RoundedImageView give_story_ok;

    public String imgUrl;
    public String name;
    public String cate_id;
    public String invite_id;

    /**
     * Key read from the invite response map.
     */
    public String INVITE_ID = "invite_id";
    /**
     * Filled only when the share info has an empty mini program user name.
     */
    private HashMap<String,Object> story_info = new HashMap<>();

    @Override
    public int getLayoutResId() {
        return R.layout.give_story_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences header_title and the other view fields, so they must already be
        // assigned when super.onCreate returns.
        initView();
    }

    private void initView() {
        header_title.setText("送给TA");

        Intent intent = getIntent();
        if(intent != null)
        {
            // Extra "id" becomes cate_id, which is later sent with the invite request; if the
            // Intent lacks it, the request gets null.
            cate_id = intent.getStringExtra("id");
            name = intent.getStringExtra("name");
            give_story_name.setText(name);

            imgUrl = intent.getStringExtra("image");
            ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).cornerRadius().loadImage(imgUrl,give_story_img);
        }

        ShareModel sharemodel = new ShareModel(EtxgsApp.context);
        sharemodel.loadWXMiniShareInfo(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent e) {
                HashMap<String,Object> wechat_map = (HashMap<String, Object>) e.getmObj1();
                try {
                    // On an empty user name the session value is reset to "" and the web share
                    // fields are kept; otherwise only the user name is stored.
                    String xcxUserName = MapUtils.getValue(wechat_map,"xcxuserName");
                    if (xcxUserName.isEmpty()) {
                        SessionUtil.setWXMiniUserName("");
                        story_info.put("title",MapUtils.getValue(wechat_map,"title"));
                        story_info.put("content",MapUtils.getValue(wechat_map,"detailText"));
                        story_info.put("image",MapUtils.getValue(wechat_map,"imagUrl"));
                        story_info.put("url",MapUtils.getValue(wechat_map,"webUrl"));
                    } else {
                        SessionUtil.setWXMiniUserName(xcxUserName);
                    }
                } catch (Exception e1) {
                    L.e(e1.getMessage());
                }
            }
            @Override
            public void onException(String msg) {

            }
        });
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.give_story_ok:
                new InviteSendModel(GiveStoryActivity.this).loadInvite(cate_id, new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent e) {
                        Map<String,Object> invite_map = (Map<String, Object>) e.getmObj1();
                        // A null result ends the flow without calling shareStoryGift or showing
                        // anything.
                        if(invite_map == null)
                        {
                            return;
                        }
                        invite_id = MapUtils.getValue(invite_map,INVITE_ID);
                        shareStoryGift(invite_id);
                    }
                    @Override
                    public void onException(String msg) {
                        L.e(msg);
                    }
                });

                // The click statistic is posted alongside the invite request, so it is counted
                // whether or not the invite succeeds.
                new StatisticsModel(EtxgsApp.context).postAdvertisement("give_present_share_click", new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent e) {
                    }
                    @Override
                    public void onException(String msg) {
                    }
                });

                break;
            case R.id.header_back:
                finish();
                break;
        }
    }

    private void shareStoryGift(String invite) {
    }
}
