package com.sylario.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.dialog.NeedLoginDialog;
import com.sylario.app.huhumjb.module.main.MainActivity;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.sylario.app.stubserver.StubServer;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * What the device gives the app under Robolectric: its server, install-time permissions, media; and
 * the driving helpers the test classes share (following started screens, taps, rows, the player).
 */
public final class Host {
    /**
     * The device's part: the GIF decoder's native library is not built for the JVM. A resource that
     * is no GIF (the placeholder art is PNG) is shown as a plain image, as the decoder does on a
     * device. Test classes whose screens show a GifImageView use it with
     * {@code @Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = Host.ShadowGifViewUtils.class)}.
     */
    @Implements(className = "pl.droidsonroids.gif.GifViewUtils")
    public static class ShadowGifViewUtils {
        @Implementation
        protected static boolean setResource(android.widget.ImageView view, boolean isSrc, int resId) {
            // false sends the view on to its plain image, so the native decoder is never called.
            return false;
        }
    }

    private Host() {
    }

    /** The stub server, fresh from its seed data, with the app pointed at it. */
    public static StubServer start() {
        StubServer server = StubServer.get();
        // get() hands back a shared instance; reset returns it to the seed, so no test sees
        // another test's data.
        server.reset();
        // normal permissions are granted at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK);
        // Every media source reports a 180,000 ms (3 minute) length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        // statics outlive a test while the clock starts again: the login prompt's repeat guard
        // would otherwise compare against a time from the test before
        resetLoginPromptGuard();
        return server;
    }

    /** Clears the login prompt's repeat guard (a static that outlives a test). */
    public static void resetLoginPromptGuard() {
        try {
            // The field is found by its name; if it is renamed, every test fails here with an
            // AssertionError.
            Field shown = NeedLoginDialog.class.getDeclaredField("showTime");
            shown.setAccessible(true);
            // The target is null because the field is static; 0L matches its long type.
            shown.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until a condition holds (the network answers on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // At most 250 rounds of a 20 ms sleep, about 5 seconds, before giving up.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more run after the loop, so that work posted by the last answer has run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Waits for the screen the activity (null: the application) starts next; its intent, kept once seen. */
    public static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept in next[0];
        // otherwise idleUntil's final check would read null and fail.
        Host.idleUntil(() -> (next[0] = next[0] != null ? next[0] : (from == null ? shadowOf(RuntimeEnvironment.getApplication()) : shadowOf(from)).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The screen that activity started last, created and resumed as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        // The intent is kept for the same reason as in nextStarted.
        Host.idleUntil(() -> (next[0] = next[0] != null ? next[0] : shadowOf(from).getNextStartedActivity()) != null);
        // A different screen fails here, by name, instead of later inside the screen's setup.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Creates and resumes a screen and keeps its controller in screens, for the test's tear-down. */
    public static <T extends Activity> T launch(List<ActivityController<?>> screens, Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** A tap as a user makes it: not within the click guards' interval of the previous one. */
    public static void click(View view) {
        // Moves the main looper's clock 1 s forward, beyond the click guards' interval, and runs
        // whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** A tap as a user makes it (see click), then the main looper runs what it posted. */
    public static void clickThenIdle(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap as a user makes it (see click) on a view that handles it, then the main looper runs. */
    public static void clickHandledThenIdle(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick returns false when no click listener is set, so a tap on a view without one
        // fails here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list at a position, the list laid out tall enough (480 x 4000) to hold it. */
    public static View row(RecyclerView list, int position) {
        // Measured and laid out on every call: findViewHolderForAdapterPosition returns null for a
        // position that has not been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a TextView in a view (a row, a dialog's content...). */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The title (R.id.text_title) of a list's row. */
    public static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.text_title)).getText().toString();
    }

    /** The text of the latest toast. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the server alone (the app's main thread stays still meanwhile). */
    public static void awaitServer(BooleanSupplier condition) throws InterruptedException {
        // The main looper is not run here, so anything the app posts to it stays queued until the
        // caller idles.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue("server condition not reached", condition.getAsBoolean());
    }

    /** The seed's first user (1001) in the server's state. */
    public static JSONObject seedUser(StubServer server) {
        return server.data.getJSONArray("users").getJSONObject(0);
    }

    /** The row of one of the server's lists whose key holds the value. */
    public static JSONObject seedRow(StubServer server, String list, String key, String value) {
        JSONArray rows = server.data.getJSONArray(list);
        for (int i = 0; i < rows.size(); i++) {
            // The first row that matches is returned; a row without the key gives a null string,
            // which makes equals throw.
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        // No row matched: the test fails, naming the value it looked for.
        throw new AssertionError(value);
    }

    /** How many reports of a kind the server keeps about a story. */
    public static long reports(StubServer server, String report, String storyId) {
        // Entries without a report or story_id never match, because the comparison is made on the
        // given strings.
        return server.data.getJSONArray("statistics").stream().map(e -> (JSONObject) e)
                .filter(e -> report.equals(e.getString("report")) && storyId.equals(e.getString("story_id"))).count();
    }

    /** A route as a banner, card or push hands it to GoActivity; a null value is left out. */
    public static HashMap<String, Object> route(String opentype, String openvar, String isvideo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("opentype", opentype);
        if (openvar != null) {
            map.put("openvar", openvar);
        }
        if (isvideo != null) {
            map.put("isvideo", isvideo);
        }
        return map;
    }

    /** The main screen, switched to its person tab. */
    public static MainActivity openPersonTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.menu_person);
        return main;
    }

    /** Whether the play service plays this story now. */
    public static boolean isPlaying(String storyId) {
        // The story's id is checked first, so a player that is playing a different story gives
        // false.
        return storyId.equals(MapUtils.getValue(PlayMusicService.story, "id")) && PlayMusicService.storyPlayer != null
                && PlayMusicService.storyPlayer.isPlaying();
    }

    /** The service's state, the loop mode and the sleep timer are static and outlive a test. */
    public static void clearPlayer() {
        if (PlayMusicService.storyPlayer != null) {
            // The player is released before its reference is dropped, so no prepared player is
            // carried into the next test.
            PlayMusicService.storyPlayer.release();
        }
        PlayMusicService.storyPlayer = null;
        PlayMusicService.story = null;
        PlayMusicService.storyList = null;
        PlayMusicService.cate = null;
        PlayMusicService.position = -1;
        PlayMusicService.LOOP = "0";
        EtxgsApp.SET_TIME = -1;
    }
}
