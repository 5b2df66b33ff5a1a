/*
 * Shows a web page inside an AgentWeb container placed in mLinearLayout, loaded from the "url"
 * intent extra, with a thin progress indicator. The page sees a Java object named "android" and a
 * fixed user-agent string. The share control logs an analytics event and, when EtxgsApp.getSign()
 * is non-empty, opens a ShareDialog whose invite link carries the user's sso_id. The back key and
 * the pause, resume and destroy events are forwarded to AgentWeb, so mAgentWeb must be created in
 * onCreate before any of these run.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.common.framework.umeng.UmengUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.dialog.ShareDialog;
import com.sylario.app.widget.view.Agentweb.AgentWeb;
import com.sylario.app.widget.view.CoolIndicator.CoolIndicatorLayout;

import java.util.HashMap;

public class WebShareFriendActivity extends BaseActivity {
    /**
     * Assigned in onCreate; onKeyDown and the lifecycle overrides dereference it without a null
     * check.
     */
    public AgentWeb mAgentWeb;

    @BindView(R.id.mLinearLayout)
    public LinearLayout mLinearLayout;
    @BindView(R.id.header_back)
    public ImageView header_back;
     @BindView(R.id.header_title)
     public TextView header_title;
    @BindView(R.id.layout_share)
    public RelativeLayout layout_share;
    public String url="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // header_title is used right after super.onCreate, so the views must be bound by then.
        header_title.setText("邀请有礼");
        // The indicator fills the width, and its height comes from the x3 dimension resource.
        CoolIndicatorLayout coolIndicatorLayout = new CoolIndicatorLayout(this);
        coolIndicatorLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.x3)));
        // LayoutParams(-1, -1) is MATCH_PARENT in both directions, so the web view fills
        // mLinearLayout.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout,new LinearLayout.LayoutParams(-1, -1))
                .setCustomIndicator(coolIndicatorLayout)
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("url"));
        // Scripts in the page reach this object as "android"; only methods annotated with
        // @JavascriptInterface, here openShare, can be called.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new WebActivityInterface(this));
        // Replaces the entire user-agent string instead of appending to it, so the page sees only
        // "android_huhu".
        mAgentWeb.getAgentWebSettings().getWebSettings().setUserAgentString("android_huhu");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web_share_friend;
    }

    @OnClick({R.id.header_back,R.id.layout_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.layout_share:
                UmengUtil.onEvent(WebShareFriendActivity.this, "invite_go", "立即邀请");
                // When getSign() returns an empty string, the click only logs the event and no
                // dialog appears.
                if (!EtxgsApp.getSign().equals("")) {
                    // The sso_id entry of the user map is appended to the invite link through
                    // toString.
                    HashMap userMap = EtxgsApp.getUser_2();
                    shareDialog = new ShareDialog(WebShareFriendActivity.this);
                    String title = "儿童学古诗的故事孩子百听不厌，有欢笑有成长有知识。";
                    String description = "儿童学古诗的故事教给孩子面对未来的勇气与知识，有趣有营养，孩子爱听，妈妈放心。";
                    shareDialog.setStoryInfo(
                            "0",
                            "link",
                            "",
                            "",
                            title,
                            description,
                            "http://cdn.example/open/Public/Uploads/201501/theme_t1_logo.jpg",
                            "http://share.example/index/invite/index/5.html?sso_id=" + userMap.get("sso_id").toString());


                    shareDialog.showTsDialog();
                }

        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first; the activity's default handling runs only if AgentWeb does
        // not consume it.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own pause and resumed before its own
        // resume.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the activity's own onDestroy has run.
        mAgentWeb.getWebLifeCycle().onDestroy();
    }
    /**
     * Object exposed to page scripts; it keeps the context it was created with.
     */
    public class WebActivityInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebActivityInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void openShare(String shareContent){
            // The string is split on "@" and read by position as url, title, charset and content;
            // fewer than four parts throws ArrayIndexOutOfBoundsException.
            String[] contents = shareContent.split("@");
            String url = contents[0];
            String title = contents[1];
            String charset = contents[2];
            String content = contents[3];
        }
    }
}
