/*
 * Covers app start under Robolectric against the StubServer. The launcher fetches startup settings
 * and hands over to the main screen. A first-run consent dialog gates the main screen's pages. The
 * test also covers the bottom navigation, the back-press warning and the GoActivity router. Two
 * classes named MainActivity appear here: the launcher in huhumjb.activity, always written with
 * its full name, and the imported main screen in module.main. Started activities are read from
 * Robolectric's shadows, which return them in the order they were started.
 */
package com.sylario.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import com.sylario.app.EtxgsApp;
import com.sylario.app.GoActivity;
import com.sylario.app.Host;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ClassActivity;
import com.sylario.app.huhumjb.activity.NewestActivity;
import com.sylario.app.huhumjb.activity.WXLoginActivity;
import com.sylario.app.huhumjb.activity.WebViewActivity;
import com.sylario.app.huhumjb.module.main.MainActivity;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.sylario.app.stubserver.StubServer;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start: launcher, first-run consent, the main screen's tabs, and the router. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.start();
    }

    private static Intent launch() {
        // The package's launch intent, so the launcher starts as it would from the home screen.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Runs the launcher until it opens the next screen (its countdown included). */
    private static Intent runLauncher() {
        Activity launcher = Robolectric.buildActivity(com.sylario.app.huhumjb.activity.MainActivity.class, launch())
                .setup().get();
        Intent[] next = new Intent[1];
        Host.idleUntil(() -> {
            // Each poll advances the main looper by 500 ms so the launcher's countdown can run
            // out. getNextStartedActivity removes the intent it returns, so the first one seen is
            // kept; otherwise a later poll would read null.
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            next[0] = next[0] != null ? next[0] : shadowOf(launcher).getNextStartedActivity();
            return next[0] != null;
        });
        // Handing over also finishes the launcher.
        assertTrue(launcher.isFinishing());
        return next[0];
    }

    @Test
    public void launcherStoresStartupConfigThenOpensMainScreen() {
        Intent next = runLauncher();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("呼呼币", SessionUtil.getHhxbName());
        // These session values come from the startup response. The play-time value reads as 20 *
        // 60 = 1200.
        assertEquals(20 * 60, (int) SessionUtil.getPlayMinutesToSeconds());
        assertNotNull(EtxgsApp.cache.getAsObject("middleData"));
        // The launch is stored on the server as a statistics entry whose operate is app_startup.
        assertEquals("app_startup", server.data.getJSONArray("statistics").getJSONObject(0).getString("operate"));
    }

    @Test
    public void startImageTapOpensMainScreenAndItsTarget() {
        // The startup answer is changed before launch so that it carries a start image linking to
        // a web page, with ispresent "0".
        JSONObject msg = server.data.getJSONObject("startup").getJSONObject("msg");
        msg.put("start_link", server.baseUrl() + "/media/start.png");
        msg.put("opentype", "link");
        msg.put("openvar", "https://h5.app.example/event.html");
        msg.put("ispresent", "0");
        com.sylario.app.huhumjb.activity.MainActivity launcher =
                Robolectric.buildActivity(com.sylario.app.huhumjb.activity.MainActivity.class, launch()).setup().get();
        Host.idleUntil(() -> launcher.main_image.getVisibility() == View.VISIBLE);

        launcher.main_image.performClick();
        // The tap starts two screens, read in order: first the link's web page, then the main
        // screen.
        Intent target = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("https://h5.app.example/event.html", target.getStringExtra("url"));
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherOpensMainScreenWhenServerFails() {
        server.failWith("/huhuapi/NewStartup/memberStartUp", "服务维护中");
        Intent next = runLauncher();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // When the startup call fails, the launcher still opens the main screen and getHhxbName
        // stays empty.
        assertEquals("", SessionUtil.getHhxbName());
    }

    @Test
    public void firstStartAsksConsentThenShowsTabsAndLaterStartsDoNot() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Before consent the pager has no adapter, so no pages exist.
        assertNull(((ViewPager) first.findViewById(R.id.vp_main)).getAdapter());

        consent.findViewById(R.id.btn_close).performClick();
        assertFalse(consent.isShowing());
        // Closing the dialog stores is_first_type = 1, and only then are the two pages built.
        assertEquals(1, SPUtils.getParam(first, "is_first_type", 0));
        assertEquals(2, ((ViewPager) first.findViewById(R.id.vp_main)).getAdapter().getCount());

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The latest dialog is still the first one. So the second start showed no consent and had
        // its two pages at once.
        assertTrue(ShadowDialog.getLatestDialog() == consent);
        assertEquals(2, ((ViewPager) second.findViewById(R.id.vp_main)).getAdapter().getCount());
    }

    @Test
    public void mainScreenStartsPlayServiceSwitchesPagesAndWarnsBeforeExit() {
        // Stores consent as already given, so the main screen skips the dialog.
        SPUtils.setParam(RuntimeEnvironment.getApplication(), "is_first_type", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(PlayMusicService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        ViewPager pager = main.findViewById(R.id.vp_main);
        BottomNavigationView nav = main.findViewById(R.id.bnv_main);
        // Item menu_person maps to page 1 and menu_home to page 0.
        nav.setSelectedItemId(R.id.menu_person);
        assertEquals(1, pager.getCurrentItem());
        nav.setSelectedItemId(R.id.menu_home);
        assertEquals(0, pager.getCurrentItem());

        // the first back only warns; a second one within two seconds would end the process
        // (the device has been up for a while, as a real one would)
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    private static Intent route(HashMap<String, Object> map) {
        // A bare activity starts the route, so its next started intent is the router's alone. Null
        // means the router started nothing.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GoActivity.startActivity(from, map);
        return shadowOf(from).getNextStartedActivity();
    }

    private static HashMap<String, Object> target(String opentype, String openvar) {
        // opentype picks the screen and openvar carries its data. name is the same for every
        // target.
        HashMap<String, Object> map = new HashMap<>();
        map.put("opentype", opentype);
        map.put("openvar", openvar);
        map.put("name", "今日推荐");
        return map;
    }

    @Test
    public void routerOpensEachTargetWithItsData() {
        Intent cate = route(target("cate", "2"));
        assertEquals(ClassActivity.class.getName(), cate.getComponent().getClassName());
        // The category id travels through Data's object map under "ClassActivity-map", not through
        // the intent.
        assertEquals("2", Data.getObjectMap("ClassActivity-map").get("id"));

        Intent newest = route(target("newest", "0"));
        assertEquals(NewestActivity.class.getName(), newest.getComponent().getClassName());

        Intent link = route(target("link", "https://h5.app.example/a.html"));
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://h5.app.example/a.html", link.getStringExtra("url"));

        // the shop needs a signed-in user: without one the router asks to log in
        Intent shop = route(target("shop", "https://shop.example/?a=1"));
        assertEquals(WXLoginActivity.class.getName(), shop.getComponent().getClassName());

        // An unrecognised opentype starts nothing.
        assertNull(route(target("unknown", "1")));
    }
}
