/*
 * Runs the app's start in one Robolectric test. After Host.start(), it takes the launch intent
 * from the package manager and hands it to follow, which walks through each activity that gets
 * started. It then prints the texts of the last screen and of any dialog that is showing, and
 * renders both into one PNG. All results go to standard output.
 */
package com.sylario.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of a start, run by `mvn -B test -Dtest=AppStart`: Robolectric stands in for the
 * device. It starts the stub API server and points the app at it, launches the activity the
 * manifest names as launcher, lets time pass as on a device, follows each activity the app starts,
 * prints the texts that show and writes target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // follow returns null when the intent is null, so this needs a launcher activity in the
        // manifest.
        Activity activity = follow(launch);
        System.out.println("== Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        // The latest dialog may already be dismissed, so it is checked with isShowing before use.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog:");
            print(dialog.getWindow().getDecorView());
        }
        screenshot(activity, dialog != null && dialog.isShowing() ? dialog : null);
    }

    /** Creates the activity, then each activity it starts in turn, letting up to 10 s pass per screen. */
    private static Activity follow(Intent intent) throws Exception {
        Activity current = null;
        // Stops after 10 activities, so screens that keep starting one another still end.
        for (int hop = 0; hop < 10 && intent != null; hop++) {
            // Needs an explicit component, because the class is loaded by name and must extend
            // Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start, resume and making it visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            current = controller.get();
            System.out.println("== Started " + type.getName());
            // Cleared so that the wait below runs until this activity starts another one.
            intent = null;
            // Waits up to 10 s of looper time, one second per pass, and stops at the first
            // activity started.
            for (int second = 0; second < 10 && intent == null; second++) {
                idle(Duration.ofSeconds(1));
                intent = shadowOf(current).getNextStartedActivity();
                // Intents without a component cannot be built here, so they are skipped.
                while (intent != null && intent.getComponent() == null) {
                    intent = shadowOf(current).getNextStartedActivity();
                }
            }
        }
        // Gives the final screen one more second to settle.
        idle(Duration.ofSeconds(1));
        return current;
    }

    /** Runs the main looper through the given time, giving the network threads room to answer. */
    private static void idle(Duration duration) throws InterruptedException {
        // For 1 s this advances the looper ten times by 100 ms, sleeping 30 ms of real time after
        // each step so other threads can post their results.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(duration.dividedBy(10));
            Thread.sleep(30);
        }
        // Runs whatever became due during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first walk that prints each visible, non-empty text, trimmed and on one line. A view
     * that is not VISIBLE is skipped along with its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    private static void screenshot(Activity activity, Dialog dialog) throws Exception {
        int w = 480, h = 800;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        draw(activity.getWindow().getDecorView(), canvas, w, h);
        if (dialog != null) {
            View decor = dialog.getWindow().getDecorView();
            // An explicit positive width is used exactly, capped at 480. MATCH_PARENT and
            // WRAP_CONTENT are negative, so they fall back to at most 440. The height is at most
            // 720.
            int width = dialog.getWindow().getAttributes().width;
            decor.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(Math.min(width, w), View.MeasureSpec.EXACTLY)
                            : View.MeasureSpec.makeMeasureSpec(w - 40, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h - 80, View.MeasureSpec.AT_MOST));
            // Dims the activity with half-transparent black before the dialog is drawn.
            canvas.drawARGB(128, 0, 0, 0);
            canvas.save();
            // Centres the dialog, for example a 440×300 decor is moved by (20, 250).
            canvas.translate((w - decor.getMeasuredWidth()) / 2f, (h - decor.getMeasuredHeight()) / 2f);
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
            decor.draw(canvas);
            canvas.restore();
        }
        // If the folder cannot be made, opening the stream throws and the test fails.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "start.png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Wrote target/screens/start.png");
    }

    private static void draw(View decor, Canvas canvas, int w, int h) {
        // Measures exactly to the 480×800 bitmap and lays out at the origin, so the window fills
        // the picture.
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        decor.draw(canvas);
    }
}
