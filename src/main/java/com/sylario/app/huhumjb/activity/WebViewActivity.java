/*
 * Shows a web page in a WebView, adding session and device query parameters to the URL from the
 * "url" extra, and lets the page drive native screens through links that contain "#hh:" followed
 * by a JSON command. onCreate calls initHeader, which finishes the URL and then calls initView;
 * initView registers a broadcast receiver, configures the WebView and loads the page. A "record"
 * command pauses the story player, obtains permissions and opens a recording dialog. The recording
 * result comes back through the receiver, which calls a JavaScript function in the page. BE_CLOSED
 * links the pause in stopPlayStory to the resume in onDestroy.
 */
package com.sylario.app.huhumjb.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.EtxgsApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.base.Utils.Rom;
import com.sylario.app.base.Utils.ScreenShotUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.common.utils.AppUtil;
import com.sylario.app.common.utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.dialog.ShareCommonDialog;
import com.sylario.app.huhumjb.dialog.ShareFissionDialog;
import com.sylario.app.huhumjb.dialog.record.CheckAudioPermission;
import com.sylario.app.huhumjb.dialog.record.SoundRecordStartDialog;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.ShareModel;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WebViewActivity extends BaseActivity {
    private TextView header_title;
    WebView mWebView;
    WebSettings mWebSettings;
    /**
     * URL is the intent extra key. CUT_CHAR marks command links; getCMD skips its 4 characters to
     * reach the JSON.
     */
    private static String URL = "url";
    private static String CUT_CHAR = "#hh:";
    /**
     * WebViewActivity_ViewBinding assigns iv_loading and iv_play. initHeader and initView
     * dereference them, so binding must already have happened when onCreate reaches initHeader.
     */
    public ImageView iv_loading;
    public ImageView iv_play;
    private String url = "";
    /**
     * Only stopPlayStory sets this, and only after it has paused a playing story. onDestroy reads
     * it to decide whether to resume.
     */
    private boolean BE_CLOSED = false;//是否是因为播放A答疑，而关掉歌曲

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initHeader also builds the URL and ends by calling initView, so this one call sets up
        // the whole screen.
        initHeader();
    }

    private ImageView header_back;

    private void initHeader() {
        iv_play.setVisibility(View.GONE);
        // The listener calls stopPlayStory only on AUDIOFOCUS_GAIN and ignores every other focus
        // change. Here it is only passed to abandonAudioFocus.
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        stopPlayStory();

                        break;
                    default:
                        break;
                }

            }
        };
        am.abandonAudioFocus(listener);
        header_title = (TextView) findViewById(R.id.header_title);

        Intent intent = getIntent();
        if (intent != null) {

            url = intent.getStringExtra(URL);
            // Without the extra, the method returns before the back button and initView are set
            // up. No page loads, no receiver is registered, and mWebView stays null.
            if (url == null) {
                return;
            }
            // Chooses the separator so the added parameters join any existing query. A URL without
            // '?' gets "?sso_id=…", and one already holding "?a=1" gets "&sso_id=…".
            String con = "?";
            if (url.contains(con)) {
                con = "&";
            }
            // A non-empty sign means a signed-in user. The user map supplies sso_id and mid, and
            // the session sign is passed through StringUtils.strTo16 before it is appended.
            if (!EtxgsApp.getSign().equals("")) {
                HashMap<String, Object> map = EtxgsApp.getUser_2();

                url = url + con + "sso_id="
                        + MapUtils.getValue(map, "sso_id") + "&sign=" + StringUtils.strTo16(SessionUtil.getSign()) + "&os_version="
                        + AppUtil.getVersionName() + "&os=android&device_name="
                        + android.os.Build.MODEL + "&dev_os_version="
                        + android.os.Build.VERSION.RELEASE + "&mid="
                        + MapUtils.getValue(map, "mid");
                // openid is appended only when it is neither null nor empty.
                if (!(SessionUtil.getOpenid() == null || SessionUtil.getOpenid().isEmpty())) {
                    url += ("&openid=" + SessionUtil.getOpenid());
                }
            } else {
                // Signed-out users get the device and version parameters only.
                url = url + con + "os_version=" + AppUtil.getVersionName() + "&os=android&device_name="
                        + android.os.Build.MODEL + "&dev_os_version="
                        + android.os.Build.VERSION.RELEASE;
            }
        }
        header_back = (ImageView) findViewById(R.id.header_back);

        header_back.setVisibility(View.VISIBLE);
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through page history before leaving the screen, the same as the
                // hardware back key in onKeyDown.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }

            }
        });

        initView();
    }

    /**
     * Acts only when the shared storyPlayer exists and is playing. It marks BE_CLOSED so onDestroy
     * can resume, clears the app's restart flag, and asks the player to pause through an EventBus
     * event instead of touching it directly.
     */
    private void stopPlayStory() {
        if (PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()) {
            BE_CLOSED = true;
            EtxgsApp.SHOULD_RESTART_STORY_PLAYER = false;
            EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
        }
    }

    private void initView() {
        // Registers the receiver that delivers recording results to the page; onDestroy
        // unregisters it.
        initBroadCast();
        mWebView = (WebView) findViewById(R.id.common_web_view);
        mWebSettings = mWebView.getSettings();
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setBuiltInZoomControls(true);// 设置内置的缩放控件。若为false，则该WebView不可缩放
        mWebSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
        mWebSettings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
        mWebSettings.setJavaScriptEnabled(true);
        // 设置是否支持缩放
        mWebSettings.setSupportZoom(true);
        mWebSettings.supportMultipleWindows();
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setAllowFileAccess(true); // 设置可以访问文件
        mWebSettings.setNeedInitialFocus(true);
        // 不加这句，window.open()打不开新窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);

        mWebSettings.setDomStorageEnabled(true);

        // Replaces the whole user agent with this fixed string, so pages see it instead of the
        // default agent.
        mWebSettings.setUserAgentString("android_huhu");

        mWebView.setWebChromeClient(new WebChromeClient() {
        });


        // The client is installed before loadUrl so that links on the first page already pass
        // through command handling.
        wvAction();
        L.e("WebView Url = " + url);
        mWebView.loadUrl(url);
        // The loading image is hidden as soon as loading starts, not when the page finishes as in
        // WebViewNoTitleActivity.
        iv_loading.setVisibility(View.GONE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through WebView history first. Only when there is none does the key reach the
        // default handling, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        try {
            // Playback resumes only if this activity paused it and the player is not playing now.
            // The try block means a failing unregisterReceiver, for example when the receiver was
            // never registered, is just logged and the WebView teardown below still runs.
            if (PlayMusicService.storyPlayer != null && !PlayMusicService.storyPlayer.isPlaying() && BE_CLOSED) {
                EtxgsApp.SHOULD_RESTART_STORY_PLAYER = true;
                EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
            }
            unregisterReceiver(receiver);
        } catch (Exception e) {
            com.zhy.http.okhttp.utils.L.e(e.getMessage());
        }
        if (mWebView != null) {
            // Loads an empty page and clears history, then detaches the view from its parent
            // before destroy. Nulling the field makes the null check true only once.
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
     * URL-decodes the whole link and parses the text after the 4-character "#hh:" marker as JSON.
     * For example, "x#hh:%7B%22opentype%22%3A%22back%22%7D" decodes to x#hh:{"opentype":"back"},
     * indexOf gives 1, and 1 + 4 = 5 starts the substring at {"opentype":"back"}.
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
                // Only links that contain the marker are treated as commands. Returning true stops
                // the WebView from loading them, and false lets ordinary links load in place.
                if (url.contains(CUT_CHAR)) {
                    HashMap<String, Object> cut = getCMD(url);
                    if (cut != null && !cut.isEmpty()) {
                        // Dispatches on opentype. "back" closes the screen, "login" opens
                        // WXLoginActivity and closes this one, and the named share, list, record
                        // and screenshot commands are handled here. Any other value forwards the
                        // whole command map to GoActivity.
                        String opentype = MapUtils.getValue(cut, "opentype");
                        if (opentype.equals("back")) {
                            finish();
                        } else {
                            if (opentype.equals("login")) {
                                Intent intent = new Intent(EtxgsApp.context, WXLoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {

                                if (opentype.equals("record")) {
                                    stopPlayStory();
                                    //语音答疑
                                    SessionUtil.setValueString("audio_id", MapUtils.getValue(cut, "audio_id") != null ? MapUtils.getValue(cut, "audio_id") : "");
                                    SessionUtil.setValueString("has_audio", MapUtils.getValue(cut, "has_audio") != null ? MapUtils.getValue(cut, "has_audio") : "0");
                                    checkMyPermission();
                                } else if (opentype.equals("invite_share")) {
                                    //分享
                                    if (EtxgsApp.getSign().equals("")) {
                                        Intent intent = new Intent(WebViewActivity.this, WXLoginActivity.class);
                                        startActivity(intent);
                                    } else {
                                        // The three-argument getValue makes type default to "0".
                                        // share_type and from_sso_id are used only once the
                                        // picture request returns.
                                        toShowShareDialog(MapUtils.getValue(cut, "type", "0"), MapUtils.getValue(cut, "share_type"),
                                                MapUtils.getValue(cut, "specid"), MapUtils.getValue(cut, "groupbuy_id"), MapUtils.getValue(cut, "from_sso_id"));
                                    }


                                } else if (opentype.equals("invite_share_fission")) {
                                    //裂变分享
                                    new ShareFissionDialog(WebViewActivity.this, MapUtils.getValue(cut, "image")).showTsDialog();
                                } else if (opentype.equals("rouse_fission_share")) {
                                    //不处理
                                } else if (opentype.equals("invite_list")) {
                                    //邀请列表
                                    Intent intent = new Intent(EtxgsApp.context, VIPDetailListActivity.class);
                                    // Opens VIPDetailListActivity with type 3.
                                    intent.putExtra("type", 3);
                                    startActivity(intent);

                                } else if (opentype.equals("screen_shot")) {
                                    //截屏
                                    popShotSrceenDialog();
                                } else {
                                    // Unlisted commands are forwarded as the full parsed map.
                                    GoActivity.startActivity(EtxgsApp.context, cut);
                                }

                            }
                        }
                        // Any non-empty command is consumed. An empty or unparsable map falls
                        // through to false, and the WebView loads the link normally.
                        return true;
                    }

                }
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // The header copies the page title on every resource load, so it follows the title
                // once the page provides one.
                header_title.setText(view.getTitle());

                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
            }
        });

    }

    /**
     * Requests share picture data for type, specid and groupbuy_id. When the request completes, it
     * builds the share link from the response plus the inviter and nickname, then shows
     * ShareCommonDialog.
     */
    private void toShowShareDialog(String type, String share_type, String specid, String groupbuy_id, String from_sso_id) {
        ShareModel shareModel = new ShareModel(this);
        shareModel.getMpSharePicture(type, specid, groupbuy_id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                HashMap<String, Object> picture_map = (HashMap<String, Object>) testEvent.getmObj1();
                HashMap<String, Object> map = EtxgsApp.getUser_2();
                ShareCommonDialog shareCommonDialog = new ShareCommonDialog(WebViewActivity.this);
                // Any exception while building the link, such as a missing url in the response, is
                // logged and the dialog is not shown.
                try {
                    String sUrl = MapUtils.getValue(picture_map, "url");
                    String con = "?";
                    if (sUrl.contains(con)) {
                        con = "&";
                    }
                    // An empty, "0" or "undefined" inviter is replaced with the current user's
                    // sso_id. For example, "undefined" becomes the user's own id, while "123" is
                    // kept.
                    String fromSsoId = from_sso_id.isEmpty() ? "0" : from_sso_id;
                    if (fromSsoId.equals("0") || fromSsoId.equals("undefined")) {
                        fromSsoId = MapUtils.getValue(map, "sso_id");
                    }
                    // The shared link is the picture url plus from_sso_id, picture_id, channel_id,
                    // type, invite_type and nickname, joined with the separator chosen above.
                    shareCommonDialog.setStoryInfo(type, share_type, MapUtils.getValue(picture_map, "gh_username"), MapUtils.getValue(picture_map, "image"),
                            MapUtils.getValue(picture_map, "name"), MapUtils.getValue(picture_map, "detail"), sUrl + con
                                    + "from_sso_id=" + fromSsoId + "&picture_id=" + MapUtils.getValue(picture_map, "picture_id")
                                    + "&channel_id=" + MapUtils.getValue(picture_map, "channel_id") + "&type=" + MapUtils.getValue(picture_map, "type")
                                    + "&invite_type=" + MapUtils.getValue(picture_map, "invite_type") + "&nickname=" + SessionUtil.getNickname());

                    shareCommonDialog.showTsDialog();

                } catch (Exception e) {
                    com.zhy.http.okhttp.utils.L.e(e.getMessage());
                }
            }


            // A failed picture request shows nothing to the user.
            @Override
            public void onException(String s) {

            }
        });
    }

    /**
     * Asks for storage permission through Acp before capturing. Only onGranted does any work; a
     * denial leaves the screen unchanged.
     */
    private void popShotSrceenDialog() {
        Acp.getInstance(this).request(
                new AcpOptions.Builder().
                        setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        final AlertDialog shotDialog = new AlertDialog.Builder(WebViewActivity.this).create();
                        View shotView = View.inflate(WebViewActivity.this, com.sylario.app.huhumjb.R.layout.show_cut_screem_layout, null);
                        shotView.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shotDialog.dismiss();
                            }
                        });
                        ImageView showCutImg = (ImageView) shotView.findViewById(R.id.show_cut_screen_img);


                        Bitmap screenBm = Bitmap.createBitmap(getWindow().getDecorView().getRootView().getWidth(), getWindow().getDecorView().getRootView().getHeight(), Bitmap.Config.ARGB_8888);
                        // Draws the root decor view through its drawing cache, so the capture
                        // holds everything drawn in this window, header included.
                        View view = getWindow().getDecorView().getRootView();
                        view.setDrawingCacheEnabled(true);
                        view.buildDrawingCache();
                        screenBm = view.getDrawingCache();
                        // The name comes from the current time in milliseconds, so each capture
                        // gets its own file.
                        String path = "sdcard/" + System.currentTimeMillis() + ".jpeg";

                        ScreenShotUtils.savePic(screenBm, path);

                        showCutImg.setImageBitmap(screenBm);

                        File file = new File(path);
                        // The media scanner broadcast makes the saved image visible to gallery
                        // apps.
                        Intent intent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        sendBroadcast(intent);

                        shotDialog.setView(shotView);
                        Window w = shotDialog.getWindow();
                        w.setBackgroundDrawableResource(android.R.color.transparent);
                        // The dialog height is 80% of the screen height, so a 1920 px screen gives
                        // 1536 px; the width is left unchanged.
                        Display d = w.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                        WindowManager.LayoutParams l = w.getAttributes(); // 获取对话框当前的参数值
                        l.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
                        l.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                        w.setAttributes(l);
                        w.setWindowAnimations(R.style.dialogWindowAnim);
                        shotDialog.show();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });

    }

    /**
     * When Rom.isOppo() is true, CheckAudioPermission must pass first, or the method stops
     * silently. Otherwise it collects whichever of RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are
     * missing. It requests those, or opens the dialog at once if none are missing.
     */
    private void checkMyPermission() {
        if (Rom.isOppo()) {
            if (!CheckAudioPermission.isHasPermission(this)) {
                return;
            }
        }
        List<String> mPermissionList = new ArrayList<>();
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            requestPermission(mPermissionList);
        } else {
            initRecordAudioDialog();
        }
    }

    private void initRecordAudioDialog() {
        SoundRecordStartDialog soundRecordStartDialog = new SoundRecordStartDialog(this);
        soundRecordStartDialog.showTsDialog();
    }

    /**
     * Requests one permission at a time, consuming the list in place. If both are missing, it asks
     * for RECORD_AUDIO, removes it, recurses for WRITE_EXTERNAL_STORAGE, and then opens the
     * dialog. A denial ends the chain and no dialog appears.
     */
    private void requestPermission(List<String> mPermissionList) {
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(mPermissionList.get(0)).build(),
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
     * Posting to the WebView queues the call on its thread. It invokes the page's announcerModal
     * with the image URL, the reply id and the audio_id stored by the "record" command, each
     * escaped for single-quoted JavaScript.
     */
    @JavascriptInterface
    private void goToJs(final String id, final String imgUrl) {
        mWebView.post(new Runnable() {
                          @Override
                          public void run() {
                              mWebView.loadUrl("javascript:announcerModal('" + escapeJs(imgUrl) + "','" + escapeJs(id) + "','" + escapeJs(SessionUtil.getValueString("audio_id")) + "')");
                          }
                      }
        );
    }

    // 转义单引号字符串中的反斜杠和单引号
    private static String escapeJs(String value) {
        // Null is returned as is, so concatenation in goToJs writes the text null into the script.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, or the backslash added for each quote
        // would be doubled too. For example, a\b'c becomes a\\b\'c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Acts only on a non-empty reply_id. It closes the open recording dialog through its static
     * closeDialog, then passes the id and alert_image to the page.
     */
    class BroadcastReceiveForJava extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("reply_id");
            String alertImage = intent.getStringExtra("alert_image");
            if (id != null && !id.isEmpty()) {

                SoundRecordStartDialog.closeDialog();
                goToJs(id, alertImage);
            }


        }

    }

    /**
     * Created in initBroadCast and unregistered in onDestroy.
     */
    BroadcastReceiveForJava receiver;

    private void initBroadCast() {
        //动态注册广播这一步别落下
        receiver = new BroadcastReceiveForJava();
        IntentFilter filter = new IntentFilter();
        // The receiver listens only for this action. Priority 999 only matters for ordered
        // broadcasts.
        filter.addAction("com.sylario.app.widget.view.record.file_url.broadcast");
        filter.setPriority(999);
        registerReceiver(receiver, filter);

    }


    @Override
    public int getLayoutResId() {
        return R.layout.common_web_vie_layout;
    }
}
