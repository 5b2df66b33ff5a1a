/*
 * Shows a web page whose address comes from the "openvar" entry of the cached "middleData" map,
 * with app and device query parameters appended. When a session sign exists, it is added as a
 * "sign" parameter. A custom WebViewClient catches links containing "#hh:", reads the JSON after
 * that marker, and opens login, the share flow or another screen through GoActivity. Each time the
 * fragment is shown again, the page reloads with or without the sign, matching the current login
 * state. onDestroy blanks, detaches and destroys the WebView.
 */
package com.sylario.app.huhumjb.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseMvpFragment;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.common.utils.AppUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.WXLoginActivity;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;
import com.sylario.app.huhumjb.mvp.presenter.FrgWebViewPresenter;
import com.sylario.app.huhumjb.mvp.view.FrgWebViewView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 各种活动页面等
 */

public class WebViewFragment extends BaseMvpFragment<FrgWebViewView, FrgWebViewPresenter> implements FrgWebViewView {
    WebView mWebView;
    WebSettings mWebSettings;
    private String url = "";
    private String unLoginUrl = "";
    /**
     * The marker is four characters long, which is why getCMD adds 4 to its index.
     */
    private static String CUT_CHAR = "#hh:";//截段式命令
    public ImageView iv_loading;

    private TextView header_title;


    @Override
    public int rootLayout() {
        return R.layout.webview_fragment;
    }

    @Override
    protected FrgWebViewPresenter createPresenter() {
        return new FrgWebViewPresenter(this, getContext());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            L.i("WebViewFragment不可见");
        } else {
            if (mWebView != null) {
                L.i("WebViewFragment可见");
                //活动页是否拼接登陆后的sign
                if (!EtxgsApp.getSign().equals("") && !url.contains("sign")) {
                    url = unLoginUrl + "&sign=" + StringUtils.strTo16(SessionUtil.getSign());
                    mWebView.loadUrl(url);
                } else if (EtxgsApp.getSign().equals("")) {
                    mWebView.loadUrl(unLoginUrl);
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        header_title = (TextView) rootView.findViewById(R.id.header_title);
        // A state of -1 shows the no-network toast and hides the loader. mWebView stays null, so
        // onHiddenChanged never loads anything for this instance.
        if (NetUtils.getNetWorkState(EtxgsApp.context) == -1) {
            com.sylario.app.base.Utils.T.showShort(getContext(), EtxgsApp.NetWorkStateNo);
            iv_loading.setVisibility(View.GONE);
        } else {
            HashMap<String, Object> cache_ad = null;
            cache_ad = (HashMap<String, Object>) EtxgsApp.cache.getAsObject("middleData");
            String openvar = null;
            try {
                // A missing cache entry or key throws here. The exception is printed, openvar
                // stays null, and the method returns before the WebView is set up.
                openvar = cache_ad.get("openvar").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (openvar == null || openvar.isEmpty()) return;

            //是否存在“?”，如果有，用&拼接，如果没有，用?拼接，"?",
            String fg = openvar.contains("?") ? "&" : "?";
            openvar += (fg + "os_version=" + AppUtil.getVersionName() + "&os=android&device_name=" + Build.MODEL + "&dev_os_version=" + Build.VERSION.RELEASE);
            // The sign-free address is kept so onHiddenChanged can add or drop the sign later
            // without repeating the device parameters.
            unLoginUrl = openvar;//未登录的url
            if (EtxgsApp.getSign().equals("")) {
                url = unLoginUrl;
            } else {
                // The session sign goes through StringUtils.strTo16 before it is appended.
                url = openvar + "&sign=" + StringUtils.strTo16(SessionUtil.getSign());
            }

            mWebView = (WebView) rootView.findViewById(R.id.common_web_view);

            mWebSettings = mWebView.getSettings();
            mWebSettings.setDefaultTextEncodingName("utf-8");
            mWebSettings.setBuiltInZoomControls(true);

            mWebSettings.setUseWideViewPort(true);
            mWebSettings.setLoadWithOverviewMode(true);
            //支持javascript
            mWebSettings.setJavaScriptEnabled(true);
            // 设置可以支持缩放
            mWebSettings.setSupportZoom(true);
            mWebSettings.supportMultipleWindows();
            //设置默认缓存模式
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // 允许访问文件
            mWebSettings.setAllowFileAccess(true);
            mWebSettings.setNeedInitialFocus(true);
            mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 设置自动加载图片
            mWebSettings.setLoadsImagesAutomatically(true);

            //设置User-Agent
            mWebSettings.setUserAgentString("android_huhu");
            mWebView.setWebChromeClient(new WebChromeClient() {
            });
            // The client is installed before loadUrl, so "#hh:" links on the first page are
            // already intercepted.
            wvAction();

            // The cast requires iv_loading to be bound and its drawable to be an
            // AnimationDrawable; onPageFinished hides it again.
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
            animationDrawable.start();

            mWebView.loadUrl(url);
        }

    }

    /****
     * web页面动作
     */
    public void wvAction() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //解析url中的命令
                if (url.contains(CUT_CHAR)) {
                    final HashMap<String, Object> commandData = getCMD(url);
                    if (commandData != null && !commandData.isEmpty()) {
                        String operation = commandData.get("opentype").toString();
                        if (operation == null || operation.isEmpty()) return true;
                        if (operation.equals("login")) {//登陆
                            Intent intent = new Intent(EtxgsApp.context, WXLoginActivity.class);
                            WebViewFragment.this.startActivity(intent);
                        } else if (operation.equals("invite_share")) {//分享
                            StatisticsModel statisticsModel = new StatisticsModel(EtxgsApp.context);
                            // The share statistic is posted with empty callbacks, so its result is
                            // ignored and the share flow continues either way.
                            statisticsModel.postAdDivide("share_friend", "", new AppPostListener() {
                                @Override
                                public void onCompletion(TestEvent event) {

                                }

                                @Override
                                public void onException(String str) {

                                }
                            });

                            // Without a sign, the share becomes a redirect to the login screen.
                            if (EtxgsApp.getSign().equals("")) {
                                Intent intent = new Intent(getContext(), WXLoginActivity.class);
                                WebViewFragment.this.startActivity(intent);
                            } else {
                                // Missing fields default to "0" for type and to an empty string
                                // for the others; egg_id is passed in the webUrl position.
                                WebViewFragment.this.toShowShareDialog(
                                        commandData.get("type") == null ? "0" : commandData.get("type").toString(),
                                        commandData.get("share_type") == null ? "" : commandData.get("share_type").toString(),
                                        commandData.get("egg_id") == null ? "" : commandData.get("egg_id").toString(),
                                        commandData.get("reply_id") == null ? "" : commandData.get("reply_id").toString()
                                );
                            }
                        } else {
                            // Any other opentype hands the whole command map to GoActivity.
                            GoActivity.startActivity(EtxgsApp.context, commandData);
                        }

                        // Every non-empty command is consumed, so the WebView never navigates to
                        // the "#hh:" link itself.
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // The header shows the loaded page's own title, and the loading animation is
                // hidden once any page finishes.
                header_title.setText(webView.getTitle());
                iv_loading.setVisibility(View.GONE);
                super.onPageFinished(webView, url);
            }
        });
    }

    /***
     * 得到截段式参数，格式为json字符串
     */
    public HashMap<String, Object> getCMD(String url) {
        String cmdStr = null;
        try {
            cmdStr = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The index plus 4 points just past "#hh:". For example, in "p#hh:{…}" the marker starts
        // at 1, so the JSON is read from 5.
        int i_end = cmdStr.indexOf(CUT_CHAR);
        i_end += 4;
        HashMap<String, Object> cmd = null;
        if (i_end >= 1) {
            String json = cmdStr.substring(i_end);
            cmd = StringUtils.getMapForJson(json);
        }
        return cmd;
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // A blank document replaces the page and the history is cleared. The view is removed
            // from its parent before destroy, and mWebView is set to null so onHiddenChanged skips
            // it.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();

    }

    private void toShowShareDialog(String type, String share_type, String webUrl, String reply_id) {
    }
}
