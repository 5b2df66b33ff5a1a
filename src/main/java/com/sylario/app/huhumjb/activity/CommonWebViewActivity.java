/*
 * Shows a web page in a Tencent smtt WebView under a header bar, with a looping loading image.
 * Callers use the static startActivity, which stores the address in an extra. onCreate then runs
 * initView, which adds query parameters, configures the WebView and starts the load, and
 * initHeader, which wires the title and the back arrow. Both back paths step through the page
 * history before the activity closes, and onDestroy tears the WebView down.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.huhumjb.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CommonWebViewActivity extends BaseActivity {
    /**
     * Intent extra key shared by startActivity and initView, so the writer and the reader must use
     * the same key.
     */
    private static String URL = "url";
    private String url = "";
    WebView mWebView;
    WebSettings mWebSettings;
    private TextView header_title;
    private ImageView header_back;
    /**
     * Launches from the application context, which is not an Activity, so FLAG_ACTIVITY_NEW_TASK
     * is required for the launch to succeed.
     */
    public static void startActivity(String url) {
        Intent intent = new Intent(EtxgsApp.context, CommonWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(URL, url);
        EtxgsApp.context.startActivity(intent);
    }

    /**
     * Assigned by CommonWebViewActivity_ViewBinding. initView reads its drawable, so it must
     * already be bound when onCreate calls initView.
     */
    public ImageView iv_loading ;
    @Override
    public int getLayoutResId() {
        return R.layout.common_web_vie_layout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initHeader();
    }

    private void initHeader() {
        header_title = findViewById(R.id.header_title);
        Intent intent = getIntent();
        if (intent != null){
            // The title extra is optional. Without it, the header keeps the text from the layout.
            if (intent.getStringExtra("title") != null){
                String title = intent.getStringExtra("title");
                header_title.setText(title);
            }
        }
        header_back = findViewById(R.id.header_back);
        header_back.setVisibility(View.VISIBLE);
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session flag is raised on every tap, whether the tap goes back a page or
                // finishes the activity.
                SessionUtil.setIsNeedRFC(true);
                if (mWebView.canGoBack()){
                    mWebView.goBack();
                }else {
                    finish();
                }

            }
        });
    }

    private void initView() {
        url = getIntent().getStringExtra(URL);
        // Example: an extra of "<page>" becomes "<page>?os=android&sign=" followed by
        // StringUtils.strTo16 of the session sign. If the extra is missing it is null, and Java
        // concatenation turns it into the text "null".
        url += "?"+"os="+"android"+"&"+"sign="+ StringUtils.strTo16(SessionUtil.getSign());
        mWebView = findViewById(R.id.common_web_view);
        mWebSettings = mWebView.getSettings();
        //设置编码格式
        mWebSettings.setDefaultTextEncodingName("utf-8");
        //不使用内置缩放
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setUseWideViewPort(false);
        mWebSettings.setLoadWithOverviewMode(false);

        //设置支持Js
        mWebSettings.setJavaScriptEnabled(true);
        //不支持缩放
        mWebSettings.setSupportZoom(false);
        mWebSettings.supportMultipleWindows();
        //设置不加载缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //允许访问文件
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setNeedInitialFocus(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        // Replaces the whole user-agent string rather than adding to it.
        mWebSettings.setUserAgentString("android_huhu");

        //WebView的客户端类
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading image when any page finishes, including pages reached later
                // through links.
                iv_loading.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        // The cast requires iv_loading's drawable to be an AnimationDrawable. Any other drawable
        // throws ClassCastException.
        AnimationDrawable anim = (AnimationDrawable) iv_loading.getDrawable();
        anim.start();
        //加载URL
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This runs for every key, not only for back.
        SessionUtil.setIsNeedRFC(true);
        // Back moves through the page history first. Only when no history is left does the key
        // fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {  //返回上一页
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
       if (mWebView != null){
           // Blanks the page and clears its history, then detaches the WebView from its parent
           // before destroy(). Setting the field to null makes the guard skip this work on any
           // later call.
           mWebView.loadDataWithBaseURL(null,"", "text/html","utf-8", null);
           mWebView.clearHistory();
           ((ViewGroup)mWebView.getParent()).removeView(mWebView);
           mWebView.destroy();
           mWebView = null;
       }
        super.onDestroy();

    }




}
