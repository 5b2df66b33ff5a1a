/*
 * Drives the app's web screens in Robolectric against the local server from Host.start. It checks
 * how each page activity or fragment builds its URL from the session sign and sso id, and how the
 * pages handle '#hh:' commands sent through their WebViewClient. command() feeds a command by
 * URL-encoding its JSON after '#hh:' and calling shouldOverrideUrlLoading directly. Tests then
 * follow the started activity, check dialogs through their static fields, or read the server's
 * recorded requests and data. The voice-answer test runs RecordingService by hand, because
 * Robolectric records a service start but does not create the service.
 */
package com.sylario.app.web;

import static com.sylario.app.Host.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.sylario.app.EtxgsApp;
import com.sylario.app.GoActivity;
import com.sylario.app.Host;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ClassActivity;
import com.sylario.app.huhumjb.activity.CommonWebViewActivity;
import com.sylario.app.huhumjb.activity.CreditActivity;
import com.sylario.app.huhumjb.activity.WebViewNoTitleActivity;
import com.sylario.app.huhumjb.dialog.ShareFissionDialog;
import com.sylario.app.huhumjb.fragment.WebViewFragment;
import com.sylario.app.huhumjb.activity.HuhuShopActivity;
import com.sylario.app.huhumjb.activity.WXLoginActivity;
import com.sylario.app.huhumjb.activity.WebViewActivity;
import com.sylario.app.huhumjb.dialog.record.RecordingService;
import com.sylario.app.huhumjb.dialog.record.SoundRecordStartDialog;
import com.sylario.app.huhumjb.dialog.record.SoundRecordSubmitDialog;
import com.sylario.app.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** Web pages and their '#hh:' commands (WebViewActivity), the voice answer, the shop. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = Host.ShadowGifViewUtils.class)
public class WebTest {
    /**
     * A new server for each test; its baseUrl prefixes the page URLs, and its request log and data
     * are checked after uploads and counts.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.start();
        // is_first_type is set to 1 in preferences before each test, ahead of any screen being
        // built.
        SPUtils.setParam(EtxgsApp.context, "is_first_type", 1);
    }

    private static HashMap<String, Object> route(String opentype, String openvar) {
        // The map GoActivity.startActivity reads: opentype picks the target and openvar carries
        // its argument, a URL for link and shop.
        HashMap<String, Object> map = new HashMap<>();
        map.put("opentype", opentype);
        map.put("openvar", openvar);
        return map;
    }

    private String pageUrl() {
        // The URL already has a query (?id=club), so the tests expect the signed parameters to
        // follow with "&".
        return server.baseUrl() + "/h5/page.html?id=club";
    }

    /** The system web view inside the page's X5 view. */
    private static WebView web(Activity page) {
        // The first child of common_web_view is cast to WebView; a different first child would
        // throw ClassCastException.
        return (WebView) ((android.view.ViewGroup) page.findViewById(R.id.common_web_view)).getChildAt(0);
    }

    /** The page asks for a '#hh:' command, as its link does. */
    private static boolean command(Activity page, String json) throws Exception {
        WebView web = web(page);
        // The host part is arbitrary; only the fragment after "#hh:" carries the JSON, URL-encoded
        // in UTF-8.
        String url = "http://h5.example/page#hh:" + URLEncoder.encode(json, "utf-8");
        // Returns the client's answer: true means the client took the URL itself instead of
        // letting the WebView load it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private static WebViewActivity openPage(String url) {
        Intent intent = new Intent(EtxgsApp.context, WebViewActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void linkRouteOpensServerPageWithSign() {
        SessionUtil.setSign("sign-1001");
        SessionUtil.setSsoId("1001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GoActivity.startActivity(from, route("link", pageUrl()));
        WebViewActivity page = follow(from, WebViewActivity.class);

        String loaded = shadowOf(web(page)).getLastLoadedUrl();
        // The sign is sent as StringUtils.strTo16 of the raw sign, after sso_id. More parameters
        // follow, hence the startsWith check ending in "&".
        assertTrue(loaded, loaded.startsWith(pageUrl() + "&sso_id=1001&sign=" + StringUtils.strTo16("sign-1001") + "&"));
    }

    @Test
    public void loginCommandOpensLoginScreen() throws Exception {
        WebViewActivity page = openPage(pageUrl());
        // The login command opens WXLoginActivity and finishes the page.
        assertTrue(command(page, "{\"opentype\":\"login\"}"));
        follow(page, WXLoginActivity.class);
        assertTrue(page.isFinishing());
    }

    @Test
    public void fissionShareCommandShowsShareDialog() throws Exception {
        WebViewActivity page = openPage(pageUrl());
        assertTrue(command(page, "{\"opentype\":\"invite_share_fission\"}"));
        assertTrue(ShareFissionDialog.dialog.isShowing());
    }

    @Test
    public void otherCommandRoutesThroughGoActivity() throws Exception {
        WebViewActivity page = openPage(pageUrl());
        // A cate command with openvar "1" goes through GoActivity and opens ClassActivity with the
        // tag extra "cate".
        command(page, "{\"opentype\":\"cate\",\"openvar\":\"1\"}");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cate", next.getStringExtra("tag"));
    }

    @Test
    public void recordedVoiceAnswerIsUploadedPostedAndToldToPage() throws Exception {
        SessionUtil.setSign("sign-1001");
        // Both permissions are granted before the record command is sent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity page = openPage(pageUrl());
        // audio_id 31 comes back in the reply record and in the page callback checked below.
        command(page, "{\"opentype\":\"record\",\"audio_id\":\"31\",\"has_audio\":\"0\"}");
        assertTrue(SoundRecordStartDialog.dialog.isShowing());

        // press and hold the record button for four seconds; the service runs as the system would
        View record = SoundRecordStartDialog.dialog.findViewById(R.id.record_audio_fab_record);
        // Touch-down on the record button asks for RecordingService; the test builds that service
        // from the recorded intent and runs its start command itself.
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class, started).create().startCommand(0, 1);
        // Writes four bytes to the path the session keeps under audio_path, so there is a
        // non-empty file to upload.
        try (FileOutputStream out = new FileOutputStream(new File(SessionUtil.getValueString("audio_path")))) {
            out.write(new byte[]{1, 2, 3, 4}); // what the microphone gave
        }
        // Advances the clock four seconds between touch-down and touch-up, which is the length of
        // the hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        // Touch-up stops the service; destroy is then called by hand, as the system would do after
        // the stop.
        assertEquals(RecordingService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();

        // OK in the submit dialog leads to the upload and the posted reply. The test waits for the
        // page callback before checking the server.
        SoundRecordSubmitDialog.dialog.findViewById(R.id.text_ok).performClick();
        Host.idleUntil(() -> shadowOf(web(page)).getLastLoadedUrl().startsWith("javascript:announcerModal("));

        JSONObject reply = server.data.getJSONArray("audio_replies").getJSONObject(0);
        assertEquals("31", reply.getString("audio_id"));
        assertEquals("1001", reply.getString("sso_id"));
        // second is only asserted to be non-negative.
        assertTrue(reply.getIntValue("second") >= 0);
        assertEquals(1, server.requests("/huhuapi/files/upload_audio").size());
        // The callback passes the medal image URL under the server's base, the new reply_id and
        // the audio_id, each in single quotes.
        assertEquals("javascript:announcerModal('" + server.baseUrl() + "/media/medal_first_answer.png','"
                + reply.getString("reply_id") + "','31')", shadowOf(web(page)).getLastLoadedUrl());
    }

    @Test
    public void shopAsksForLoginThenOpensShop() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String shop = server.baseUrl() + "/h5/page.html?id=club";
        GoActivity.startActivity(from, route("shop", shop));
        // Without a sign the shop route opens login and keeps the shop URL under hhsc_url in
        // preferences.
        follow(from, WXLoginActivity.class);
        assertEquals(shop, SPUtils.getParam(EtxgsApp.context, "hhsc_url", ""));

        SessionUtil.setSign("sign-1001");
        SessionUtil.setSsoId("1001");
        GoActivity.startActivity(from, route("shop", shop));
        HuhuShopActivity opened = follow(from, HuhuShopActivity.class);
        // Here common_web_view is itself the WebView, not a wrapper as in web().
        WebView web = opened.findViewById(R.id.common_web_view);
        // Logged in, the shop URL gets ssoid, os and version appended with "&"; the check is an
        // exact match.
        assertEquals(shop + "&ssoid=1001&os=android&version=6", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void creditShopOpensWithItsColoursAndUrl() {
        SessionUtil.setSign("sign-1001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GoActivity.startActivity(from, route("creditShop", ""));
        CreditActivity credit = follow(from, CreditActivity.class);
        // Header background #F7516D with white title text.
        assertEquals(Color.parseColor("#F7516D"), ((ColorDrawable) credit.credit_header.getBackground()).getColor());
        assertEquals(Color.WHITE, credit.header_title.getCurrentTextColor());
        assertTrue(shadowOf(credit.credit_web_view).getLastLoadedUrl().startsWith("http://weixin.storyapp.example/ScoreApp/toduiba/"));
    }

    @Test
    public void plainPagesAddSignToTheirUrl() {
        SessionUtil.setSign("sign-1001");
        SessionUtil.setSsoId("1001");
        String sign = StringUtils.strTo16("sign-1001");
        String page = server.baseUrl() + "/h5/page";
        Intent intent = new Intent(EtxgsApp.context, CommonWebViewActivity.class).putExtra("url", page);
        CommonWebViewActivity common = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        // This page has no query, so "?" starts the parameters; CommonWebViewActivity adds os,
        // then sign, and the check is an exact match.
        assertEquals(page + "?os=android&sign=" + sign, shadowOf(web(common)).getLastLoadedUrl());

        intent = new Intent(EtxgsApp.context, WebViewNoTitleActivity.class).putExtra("url", page);
        WebViewNoTitleActivity full = Robolectric.buildActivity(WebViewNoTitleActivity.class, intent).setup().get();
        // WebViewNoTitleActivity adds sign, then sso_id, followed by more parameters.
        assertTrue(shadowOf((WebView) full.findViewById(R.id.common_web_view)).getLastLoadedUrl().startsWith(page + "?sign=" + sign + "&sso_id=1001&"));
    }

    @Test
    public void webTabFragmentLoadsSignedPageAndReportsShareCommand() throws Exception {
        SessionUtil.setSign("sign-1001");
        HashMap<String, Object> middle = new HashMap<>();
        middle.put("openvar", pageUrl());
        // The fragment takes its URL from the openvar of middleData in EtxgsApp.cache, so the
        // entry has to be there before the fragment is added.
        EtxgsApp.cache.put("middleData", middle); // as the start stored it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebViewFragment fragment = new WebViewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = (WebView) ((ViewGroup) fragment.getView().findViewById(R.id.common_web_view)).getChildAt(0);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Fragment URL: os_version comes first after the page's own query, and sign comes last.
        assertTrue(loaded, loaded.startsWith(pageUrl() + "&os_version=") && loaded.endsWith("&sign=" + StringUtils.strTo16("sign-1001")));

        String share = URLEncoder.encode("{\"opentype\":\"invite_share\",\"type\":\"new_user\"}", "utf-8");
        // invite_share with type new_user is taken by the fragment's client and reported to the
        // counting endpoint with operate share_friend.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h5.example/a#hh:" + share));
        Host.idleUntil(() -> !server.requests("/huhucount/index/advert").isEmpty());
        assertEquals("share_friend", server.requests("/huhucount/index/advert").get(0).param("operate"));
    }
}

