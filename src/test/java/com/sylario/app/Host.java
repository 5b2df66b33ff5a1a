package com.sylario.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.sylario.app.huhumjb.dialog.NeedLoginDialog;
import com.sylario.app.stubserver.StubServer;

import java.lang.reflect.Field;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the device gives the app under Robolectric: its server, install-time permissions, media. */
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
            return false;
        }
    }

    private Host() {
    }

    /** The stub server, fresh from its seed data, with the app pointed at it. */
    public static StubServer start() {
        StubServer server = StubServer.get();
        server.reset();
        // normal permissions are granted at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        // statics outlive a test while the clock starts again: the login prompt's repeat guard
        // would otherwise compare against a time from the test before
        try {
            Field shown = NeedLoginDialog.class.getDeclaredField("showTime");
            shown.setAccessible(true);
            shown.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /** Runs the main looper until a condition holds (the network answers on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
