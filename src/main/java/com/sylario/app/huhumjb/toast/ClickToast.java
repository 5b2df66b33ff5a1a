/*
 * Shows one reusable toast with a custom layout in the top-right corner; tapping it opens the play
 * screen with a story. showToast builds the view, click handler and Toast once into static fields.
 * On every call it updates the text, adjusts the toast's internal window parameters by reflection
 * and shows it. The tap handler uses PlayMusicService's current story if there is one. Otherwise,
 * when online, it uses the last story listened to from the local database, or else a story loaded
 * over the network. Offline with no current story, it only shows a no-network message.
 * cancelMyToast hides the shared toast.
 */
package com.sylario.app.huhumjb.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.module.play.PlayActivity;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.StoryModel;
import com.sylario.app.huhumjb.service.PlayMusicService;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ClickToast extends Toast {

    /**
     * These static fields are shared by all calls; they are built by the first showToast and kept
     * for the life of the process.
     */
    private static Toast mToast;
    private static TextView player_toast_tv;
    private static LinearLayout ll;

    public ClickToast(Context context) {
        super(context);
    }

    public static void showToast(final Context context, int duration, String msg) {
        // The view, click handler and toast are built once and reused, so context on later
        // calls does not update the click handler; the text is set on every call.
        if (mToast == null) {
            View view = ((LayoutInflater)context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.player_toast_layout, null);

            player_toast_tv = (TextView)view.findViewById(R.id.player_toast_tv);
            player_toast_tv.setText(msg);

            // 显示播放界面
            ll = (LinearLayout)view.findViewById(R.id.player_toast_layout);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A result of -1 means no connection; offline, the tap can only reopen the
                    // story already held by PlayMusicService.
                    int net_status = NetUtils.getNetWorkState(context);
                    if (net_status == -1) { // 当无网络时
                        if (PlayMusicService.story == null) {
                            T.showShort(context, EtxgsApp.NetWorkStateNo);
                        } else {
                            Data.putData("PlayMusicActivity-story", PlayMusicService.story);
                            PlayActivity.go(context);
                        }
                    } else {
                        if (PlayMusicService.story == null) {
                            // The last-listened lookup runs twice: once to test for null and once
                            // to get the value that is passed on.
                            if (OrmliteUtils.findListenLast() != null) {
                                Data.putData("PlayMusicActivity-story", OrmliteUtils.findListenLast());
                                PlayActivity.go(context);
                            } else {
                                StoryModel storyModel = new StoryModel(context);
                                // Used when nothing is playing and nothing was listened to before:
                                // loads a fixed story id and opens the play screen when it
                                // arrives; on failure nothing opens.
                                storyModel.loadStory("521", new AppPostListener() {
                                    @Override
                                    public void onCompletion(TestEvent e) {
                                        // Every branch passes the story to PlayActivity through
                                        // Data under the same key.
                                        Data.putData("PlayMusicActivity-story", (HashMap<String, Object>) e.getmObj1());
                                        PlayActivity.go(context);
                                    }

                                    @Override
                                    public void onException(String msg) {

                                    }
                                });
                            }
                        } else {
                            Data.putData("PlayMusicActivity-story", PlayMusicService.story);
                            PlayActivity.go(context);
                        }
                    }

                }
            });

            // Built from the application context with empty text because the custom view set below
            // replaces the default one; the duration is fixed by the first call.
            mToast = Toast.makeText(context.getApplicationContext(), "", duration);
            // The offsets come from dimension resources and are measured from the right and top
            // edges.
            mToast.setGravity(Gravity.RIGHT | Gravity.TOP, context.getResources().getDimensionPixelSize(R.dimen.x10), context.getResources().getDimensionPixelSize(R.dimen.x70));
            mToast.setView(view);
        }
        // Runs on every call, including the first, where it repeats the setText done during setup.
        player_toast_tv.setText(msg);

        try {
            Object mTN;
            // Reads the Toast's private mTN field and then its mParams window parameters by
            // reflection; any failure is caught, so the toast is still shown with its default
            // parameters.
            mTN = getField(mToast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams)mParams;
                    // Overwrites all flags with keep-screen-on and not-focusable, so any other
                    // default flags, such as not-touchable, are dropped and taps can reach the
                    // layout.
                    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mToast.show();
    }

    private static Object getField(Object object, String name) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField searches only the runtime class itself, not its superclasses, and
        // throws NoSuchFieldException when the name is absent.
        Field field = object.getClass().getDeclaredField(name);
        Object out = null;
        if (field != null) {
            // setAccessible is needed to read a private field.
            field.setAccessible(true);
            out = field.get(object);
        }
        return out;
    }

    public static void cancelMyToast() {
        // Does nothing until the first showToast has built the toast.
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
