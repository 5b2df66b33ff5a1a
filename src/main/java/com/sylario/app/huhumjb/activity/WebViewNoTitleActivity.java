/*
 * Shows a web page in the platform WebView under a fixed header title, appending session
 * parameters for signed-in users. onCreate calls initView, which builds the URL, configures the
 * WebView, starts the loading animation and loads the page; onPageFinished hides the animation.
 * Links containing "#hh:" are parsed as JSON commands: "back" closes the screen and every other
 * command map is forwarded to GoActivity. Unlike WebViewActivity, zoom and the wide viewport are
 * off and caching is disabled.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.common.utils.AppUtil;
import com.sylario.app.huhumjb.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class WebViewNoTitleActivity extends BaseActivity {
    private TextView header_title;
    WebView mWebView;
    WebSettings mWebSettings;
    private static String URL = "url";
    private static String CUT_CHAR = "#hh:";
    public ImageView iv_loading;
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private ImageView header_back;

    private void initView() {
        header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("示例通信客户专属");
        header_back = (ImageView) findViewById(R.id.header_back);

        header_back.setVisibility(View.VISIBLE);
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }

            }
        });

        Intent intent = getIntent();
        if (intent != null) {

            url = intent.getStringExtra(URL);

        }
        if (!EtxgsApp.getSign().equals("")) {
            HashMap<String, Object> map = EtxgsApp.getUser_2();

            // The parameters always start with '?', so the URL from the extra must not already
            // carry a query. They are appended only when a sign exists; signed-out users load the
            // URL unchanged.
            url = url + "?sign=" + StringUtils.strTo16(SessionUtil.getSign()) + "&sso_id="
                    + map.get("sso_id").toString() + "&os_version="
                    + AppUtil.getVersionName() + "&os=android&device_name="
                    + android.os.Build.MODEL + "&dev_os_version="
                    + android.os.Build.VERSION.RELEASE + "&mid="
                    + map.get("mid").toString();
        }
        mWebView = (WebView) findViewById(R.id.common_web_view);
        mWebSettings = mWebView.getSettings();
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setBuiltInZoomControls(false);// 设置内置的缩放控件。若为false，则该WebView不可缩放
        mWebSettings.setUseWideViewPort(false);// 设置此属性，可任意比例缩放。大视图模式
        mWebSettings.setLoadWithOverviewMode(false);// 和setUseWideViewPort(true)一起解决网页自适应问题
        mWebSettings.setJavaScriptEnabled(true);
        // 设置是否支持缩放
        mWebSettings.setSupportZoom(false);
        mWebSettings.supportMultipleWindows();
        // LOAD_NO_CACHE makes every load go to the network.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setAllowFileAccess(true); // 设置可以访问文件
        mWebSettings.setNeedInitialFocus(true);
        // 不加这句，window.open()打不开新窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);

        mWebSettings.setDomStorageEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
        });


        wvAction();
        ((AnimationDrawable) iv_loading.getDrawable()).start();
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through page history first and falls back to the default, which closes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Loads an empty page, clears history, detaches the view and destroys it; nulling the
        // field stops a second teardown.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html",
                    "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Same parsing as in WebViewActivity: URL-decode, skip the 4-character "#hh:" marker, then
     * parse the rest as a JSON map.
     */
    public HashMap<String, Object> getCMD(String url) {
        String decode = null;
        try {
            decode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int index = decode.indexOf(CUT_CHAR) + 4;
        if (index >= 1) {
            return StringUtils.getMapForJson(decode.substring(index));
        }
        return null;
    }

    public void wvAction() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains(CUT_CHAR)) {
                    HashMap<String, Object> cut = getCMD(url);
                    if (cut != null && !cut.isEmpty()) {
                        String opentype = null;
                        try {
                            // A missing opentype makes toString throw. The exception is logged and
                            // the link is still consumed, with nothing opened.
                            opentype = cut.get("opentype").toString();
                        } catch (Exception e) {
                            L.e(e.getMessage());

                            return true;
                        }
                        // Only "back" is handled here; every other command map goes to GoActivity.
                        if (opentype.equals("back")) {
                            finish();
                        } else {
                            GoActivity.startActivity(EtxgsApp.context, cut);

                        }
                        return true;
                    }

                }
                // Links without the marker, or with an empty or unparsable command, load normally
                // in the WebView.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each finished page, so the loading image stays hidden after the first
                // load.
                iv_loading.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.common_web_no_title_layout;
    }
}
