/*
 * Shows a web page inside a WebView under a header bar, with the page URL and optional title taken
 * from the launching Intent. onCreate builds the header first and then the WebView. The back
 * button steps back through the WebView's history before it closes the screen, and the right-hand
 * image opens a share dialog filled with fixed content. An animated loading image runs until a
 * page finishes loading.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.dialog.ShareDialog;

/**
 * @Description: 呼呼商城ui
 */

public class HuhuShopActivity extends BaseActivity {

    private TextView header_title;
    private ImageView header_img_right;

    private ImageView header_back;


    /**
     * Created in initWebView; the back-button listener reads it only when clicked, so it is set by
     * then.
     */
    private WebView mWebView;
    WebSettings mWebSettings;

    /**
     * Public so HuhuShopActivity_ViewBinding can assign it; initWebView dereferences it, so it
     * must be bound before that method runs.
     */
    public ImageView iv_loading;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_huhu_shop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHeader();
        initWebView();

    }

    private void initHeader() {
        header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("呼呼商城");

        // The "title" extra overrides the default title only when it is present; a missing extra
        // keeps "呼呼商城".
        Intent intent4 = getIntent();
        if (null != intent4 && null != intent4.getStringExtra("title")) {
            header_title.setText(intent4.getStringExtra("title"));
        }

        header_back = (ImageView) findViewById(R.id.header_back);
        header_back.setVisibility(View.VISIBLE);
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first moves through the pages visited inside the WebView; the activity
                // closes only when there is no earlier page.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }

        });

        header_img_right = findViewById(R.id.header_img_right);
        header_img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog = new ShareDialog(HuhuShopActivity.this);
                // Every share carries the same fixed story info, whatever page is currently
                // loaded.
                shareDialog.setStoryInfo("0", "shop", "", "", "发现一家好店：呼闪团", "儿童学古诗商城", "http://shp.qpic.cn/ma_icon/0/icon_10257906_1488349990/96", "https://wap.koudaitong.com/v2/showcase/homepage?alias=13mu1ccsw");
                shareDialog.showTsDialog();
            }
        });
    }

    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.common_web_view);
        mWebSettings = mWebView.getSettings();
        mWebSettings.setDefaultTextEncodingName("utf-8");

        //不显示缩放控件
        mWebSettings.setBuiltInZoomControls(false);
        //不自适应屏幕
        mWebSettings.setUseWideViewPort(false);
        mWebSettings.setLoadWithOverviewMode(false);
        //允许js执行
        mWebSettings.setJavaScriptEnabled(true);
        //不支持缩放
        mWebSettings.setSupportZoom(false);
        mWebSettings.supportMultipleWindows();
        //缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //允许访问文件
        mWebSettings.setAllowFileAccess(true);
        //需要初始焦点
        mWebSettings.setNeedInitialFocus(true);
        //支持通过JS打开新窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动加载图片
        mWebSettings.setLoadsImagesAutomatically(true);

        String URL = getIntent().getStringExtra("URL");


        mWebView.setWebChromeClient(new WebChromeClient() {
        });
        // The loading image is hidden once a page finishes; later navigations hide it again, which
        // has no further effect.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                iv_loading.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });

        // The cast requires iv_loading's drawable to be an AnimationDrawable; it is started before
        // loadUrl so the animation runs during the first load.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
        animationDrawable.start();

        mWebView.loadUrl(URL);
    }
}
