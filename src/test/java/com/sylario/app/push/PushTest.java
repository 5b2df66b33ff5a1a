/*
 * Robolectric tests of what a tapped push opens, of the server's popups and of the page trace
 * reports. A tap is simulated by caching a JSON payload under "JPush" in EtxgsApp.cache and
 * sending a broadcast straight to NotificationClickReceiver, which reads it and starts a screen.
 * The tests then check the started intent, the Data the receiver filled and the requests the stub
 * server recorded. Payloads are usually seeded rows from the server's data, some cloned and
 * changed so the seeded row stays as it was.
 */
package com.sylario.app.push;

import static com.sylario.app.Host.route;
import static com.sylario.app.Host.seedRow;
import static com.sylario.app.Host.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sylario.app.EtxgsApp;
import com.sylario.app.GoActivity;
import com.sylario.app.Host;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ClassActivity;
import com.sylario.app.huhumjb.activity.PlayVideoActivity;
import com.sylario.app.huhumjb.activity.StoryActivity;
import com.sylario.app.huhumjb.activity.WebViewActivity;
import com.sylario.app.huhumjb.dialog.HuhuDialog;
import com.sylario.app.huhumjb.dialog.JPushDialog;
import com.sylario.app.huhumjb.module.play.PlayActivity;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.LoginModel;
import com.sylario.app.huhumjb.receiver.NotificationClickReceiver;
import com.sylario.app.stubserver.StubServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Push taps (NotificationClickReceiver), the server popup (HuhuDialog) and page traces. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Host.start();
        app = RuntimeEnvironment.getApplication();
        // Set before every test so each one starts with the same value in SPUtils.
        SPUtils.setParam(EtxgsApp.context, "is_first_type", 1);
    }

    /** The push SDK caches the payload; a tap on its notification is the broadcast to the receiver. */
    private void tap(JSONObject payload) throws Exception {
        // The receiver reads the payload from the cache, not from the intent.
        EtxgsApp.cache.put("JPush", payload.toJSONString());
        // An explicit component aims the broadcast at the receiver alone.
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, NotificationClickReceiver.class)));
        // Idling lets the receiver's work and any screen start it posts finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storyPushOpensPlayerOnStoryAndCallsBack() throws Exception {
        tap(seedRow(server, "pushes", "id", "9001"));
        Intent player = nextStarted(null);
        assertEquals(PlayActivity.class.getName(), player.getComponent().getClassName());
        // Push 9001 names story 111, which the receiver places in Data for the player.
        assertEquals("111", String.valueOf(Data.getObjectMap("PlayMusicActivity-story").get("id")));
        // The open callback raises the push's opened count on the server to 1.
        Host.idleUntil(() -> seedRow(server, "pushes", "id", "9001").getIntValue("opened") == 1);
        // The advert report labels the tap with "push_" and the push id.
        assertEquals("push_9001", server.requests("/huhucount/index/advert").get(0).param("label"));
    }

    /** Taps a video push and opens the screen it starts, until it plays the episode of this title. */
    private void openVideo(String opentype, String openvar, String title) throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("opentype", opentype);
        payload.put("openvar", openvar);
        payload.put("isvideo", "1");
        Thread.sleep(600); // the receiver drops a tap within 500 ms of the one before
        tap(payload);
        // The video screen is built from the intent the receiver started.
        PlayVideoActivity video = Robolectric.buildActivity(PlayVideoActivity.class, nextStarted(null)).setup().get();
        Host.idleUntil(() -> title.equals(video.text_title.getText().toString()));
    }

    @Test
    public void videoPushesLoadTheAlbumTheyName() throws Exception {
        // Album 31 and its episode 312 are cloned as album 41 and episode 412, so two albums with
        // different titles exist.
        JSONObject album = (JSONObject) seedRow(server, "albums", "id", "31").clone();
        album.put("id", 41);
        server.data.getJSONArray("albums").add(album);
        JSONObject episode = (JSONObject) seedRow(server, "stories", "id", "312").clone();
        episode.put("id", 412);
        episode.put("album", 41);
        server.data.getJSONArray("stories").add(episode);

        openVideo("story", "412", "春晓");
        openVideo("theme", "31", "静夜思");
        openVideo("story", "412", "春晓");
        // Each tap loads the album it names; the third asks for 41 again instead of keeping 31
        // from the tap before.
        assertEquals(Arrays.asList("41", "31", "41"), server.requests("/huhuapi/stories/storyList").stream()
                .map(r -> r.param("cate_id")).collect(Collectors.toList()));
    }

    @Test
    public void thePushImageDialogClosesAndForgetsThePush() {
        EtxgsApp.cache.put("JPush", seedRow(server, "pushes", "id", "9001").toJSONString());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new JPushDialog(screen).showTsDialog(server.baseUrl() + "/media/popup.png", "2");
        // The image and a ratio string are enough to show the dialog.
        assertTrue(JPushDialog.dialog.isShowing());
        Host.clickThenIdle(JPushDialog.dialog.findViewById(R.id.jpush_close));
        assertFalse(JPushDialog.dialog.isShowing());
        // Closing the dialog also removes the cached payload.
        assertNull(EtxgsApp.cache.getAsString("JPush"));
    }

    @Test
    public void linkPushOpensWebPage() throws Exception {
        // The clone keeps the seeded row's relative openvar for other tests; the copy gets the
        // server's base URL in front.
        JSONObject payload = (JSONObject) seedRow(server, "pushes", "id", "9002").clone();
        String page = server.baseUrl() + payload.getString("openvar");
        payload.put("openvar", page);
        tap(payload);
        Intent web = nextStarted(null);
        // The push title travels as the "name" extra.
        assertEquals("故事俱乐部", web.getStringExtra("name"));
        WebViewActivity opened = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The web view is the first child of the page's container.
        WebView view = (WebView) ((android.view.ViewGroup) opened.findViewById(R.id.common_web_view)).getChildAt(0);
        // The page URL already has a query, so the app appends its parameters with "&", starting
        // with os_version.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(page + "&os_version="));
    }

    @Test
    public void pushTapWithoutNetworkOpensNothing() throws Exception {
        // With no active network the tap only shows a toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(seedRow(server, "pushes", "id", "9001"));
        assertEquals(EtxgsApp.NetWorkStateNo, ShadowToast.getTextOfLatestToast());
        Host.idleUntil(() -> true);
        // Even after idling, no screen has been started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void openingAlbumReportsItsTrace() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GoActivity.startActivity(from, route("theme", "11", "0"));
        Robolectric.buildActivity(StoryActivity.class, nextStarted(from)).setup();
        // The trace is sent after the album screen is set up, so the test waits for the exposure
        // request.
        Host.idleUntil(() -> !server.requests("/huhucount/Index/exposure").isEmpty());
        StubServer.Request trace = server.requests("/huhucount/Index/exposure").get(0);
        // Both operate and path carry 100000 for an album opened this way.
        assertEquals("100000", trace.param("operate"));
        assertEquals("100000", trace.param("path"));
    }

    @Test
    public void popupForSignedInUserRoutesItsTapOncePerDay() {
        // The popup needs a signed-in user.
        SessionUtil.setSign("sign-1001");
        JSONObject bag = new JSONObject();
        bag.put("image", "/media/popup.png");
        bag.put("show_ratio", "2");
        bag.put("popup_condition", "1");
        bag.put("popup_times", "1");
        bag.put("jump", "1");
        bag.put("opentype", "cate");
        bag.put("openvar", "1");
        // The bag is added to what the login endpoint returns; its opentype "cate" with openvar
        // "1" is the route its tap takes.
        server.data.getJSONObject("login").getJSONArray("gift_bags").add(bag);
        Activity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        AppPostListener ignore = new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
            }

            @Override
            public void onException(String msg) {
            }
        };
        // The listener ignores both results; only the dialog is checked.
        new LoginModel(page).loginNewGiftBag(ignore);
        Host.idleUntil(() -> HuhuDialog.dialog != null && HuhuDialog.dialog.isShowing());

        // A tap on the image starts ClassActivity and closes the dialog.
        HuhuDialog.dialog.findViewById(R.id.img_title).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ClassActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(HuhuDialog.dialog.isShowing());

        // the same popup again that day stays hidden
        new LoginModel(page).loginNewGiftBag(ignore);
        // The second request reaches the server, and 2 s more give it time to answer, yet the
        // dialog stays hidden.
        Host.idleUntil(() -> server.requests("/huhuapi/Startup/getNewGiftBag").size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(HuhuDialog.dialog.isShowing());
    }
}
