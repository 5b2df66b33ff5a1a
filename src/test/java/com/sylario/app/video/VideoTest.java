/*
 * Exercises two video players for album 31 under Robolectric against the StubServer: one reached
 * through the GoActivity router, and a newer one opened by intent with cate_id. plays judges
 * playback by reading the media player inside IjkPlayerView and comparing its data source with the
 * episode file's URL on the server. favourite judges collecting from the server's stored
 * favorites. setUp resets the sign, and tests that act as a signed-in user set it right before the
 * step that needs it. Dialogs are read as Robolectric's latest dialog, so each check sees the
 * dialog opened by the step just before it.
 */
package com.sylario.app.video;

import static com.sylario.app.Host.route;
import static com.sylario.app.Host.clearPlayer;
import static com.sylario.app.Host.click;
import static com.sylario.app.Host.nextStarted;
import static com.sylario.app.Host.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalrinor.widget.media.IjkPlayerView;
import com.sylario.app.GoActivity;
import com.sylario.app.Host;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.common.framework.umeng.UmengSdk;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.PayStoryActivity;
import com.sylario.app.huhumjb.activity.PlayVideoActivity;
import com.sylario.app.huhumjb.activity.PlayVideoNewActivity;
import com.sylario.app.huhumjb.activity.VIPActivity;
import com.sylario.app.huhumjb.activity.WXLoginActivity;
import com.sylario.app.huhumjb.dialog.WXDialog;
import com.sylario.app.huhumjb.dialog.video.VideoLoginDialog;
import com.sylario.app.huhumjb.dialog.video.VideoUnlockDialog;
import com.sylario.app.huhumjb.module.play.PlayActivity;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.sylario.app.stubserver.StubServer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Video playback: the video album player, its favourite and share, and the newer player's locks. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * Fresh from Host.start for each test. It is read for stored data, logged requests and its
     * base URL.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.start();
        // Reset for every test. Tests acting as the seeded user set "sign-1001" at the point it
        // matters.
        Profile.setSign("");
    }

    /** Opens video album 31 through the router, as a card does, and follows to the player. */
    private static ActivityController<PlayVideoActivity> openAlbum(Activity from) {
        // Routes a theme card for album 31. The started intent must be for PlayVideoActivity,
        // which is then built from that same intent. The controller is returned so callers can
        // drive configuration changes.
        GoActivity.startActivity(from, route("theme", "31", "1"));
        Intent next = nextStarted(from);
        assertEquals(PlayVideoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PlayVideoActivity.class, next).setup();
    }

    private static PlayVideoActivity openAlbum() {
        // Routes from a bare activity and returns the set-up player itself.
        return openAlbum(Robolectric.buildActivity(Activity.class).setup().get()).get();
    }

    /** The newer player as the host opens it: by intent with the album's id. */
    private static PlayVideoNewActivity openNewPlayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoNewActivity.class).putExtra("cate_id", "31");
        return Robolectric.buildActivity(PlayVideoNewActivity.class, intent).setup().get();
    }

    /** Whether the player view plays this episode's file. */
    private boolean plays(IjkPlayerView view, String storyId) {
        try {
            // The media player is a private field of IjkPlayerView. It is read by reflection so
            // that its shadow's data source can be checked.
            Field field = IjkPlayerView.class.getDeclaredField("player");
            field.setAccessible(true);
            MediaPlayer player = (MediaPlayer) field.get(view);
            // True only while the player is playing the file for this story. For storyId "311",
            // the data source must equal the base URL plus /media/story311.mp3.
            return view.isPlaying() && DataSource.toDataSource(server.baseUrl() + "/media/story" + storyId + ".mp3")
                    .equals(shadowOf(player).getDataSource());
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of reading as "not playing".
            throw new AssertionError(e);
        }
    }

    private static View row(RecyclerView list, int position) {
        // Rows exist only once the adapter is filled and laid out, so this waits for the holder at
        // the position.
        Host.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean favourite(String storyId) {
        // True if the favorites hold an entry for user 1001, album 31 and exactly this story_id. A
        // missing favorites array counts as none.
        return server.data.getJSONArray("favorites") != null
                && server.data.getJSONArray("favorites").stream().map(f -> (JSONObject) f)
                .anyMatch(f -> "1001".equals(f.getString("sso_id")) && "31".equals(f.getString("cate_id"))
                        && storyId.equals(f.getString("story_id")));
    }

    private static int icon(android.widget.ImageView view) {
        // The resource id the view's current drawable came from, so the collect icon can be
        // compared with a mipmap id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aVideoAlbumFromTheRouterPlaysItsFirstEpisodeAndATappedOne() {
        PlayVideoActivity video = openAlbum();
        // The album opens on its first episode, 311. It reports the open to the program statistics
        // endpoint with operate onClick and cate_id 31.
        Host.idleUntil(() -> plays(video.ijkPlayerView, "311"));
        assertEquals("静夜思", video.text_title.getText().toString());
        Host.idleUntil(() -> video.text_story_num.getText().length() > 0);
        assertEquals("更新至2集，共2集", video.text_story_num.getText().toString());
        StubServer.Request program = server.requests("/huhucount/index/program").get(0);
        assertEquals("onClick", program.param("operate"));
        assertEquals("31", program.param("cate_id"));

        View second = row(video.recyclerView, 1);
        assertEquals("春晓", ((TextView) second.findViewById(R.id.text_title)).getText().toString());
        // Tapping the second row switches the file to 312 and the title to that episode's.
        click(second.findViewById(R.id.layout_item));
        Host.idleUntil(() -> plays(video.ijkPlayerView, "312"));
        assertEquals("春晓", video.text_title.getText().toString());
    }

    @Test
    public void turnedToLandscapeThePlayerFillsTheScreenAndBackTurnsItBack() {
        ActivityController<PlayVideoActivity> screen = openAlbum(Robolectric.buildActivity(Activity.class).setup().get());
        PlayVideoActivity video = screen.get();
        Host.idleUntil(() -> plays(video.ijkPlayerView, "311"));

        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        // In landscape the content area is hidden and the player fills the height, while the same
        // episode keeps playing.
        assertEquals(View.GONE, video.layout_content.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.ijkPlayerView.getLayoutParams().height);
        assertTrue(plays(video.ijkPlayerView, "311"));

        // back leaves full screen first, then the player
        video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back only requests portrait. The test then switches the qualifiers and applies
        // the change itself. After that the content shows again and a second back finishes the
        // player.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertFalse(video.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        screen.configurationChange();
        assertEquals(View.VISIBLE, video.layout_content.getVisibility());
        video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(video.isFinishing());
    }

    @Test
    public void collectAsksAnUnloggedUserToLogInAndKeepsTheFavouriteOnTheServer() {
        PlayVideoActivity video = openAlbum();
        Host.idleUntil(() -> plays(video.ijkPlayerView, "311"));

        click(video.img_collection);
        // Without a sign, the collect tap shows the login dialog and sends no collection request.
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertNotNull(login.findViewById(R.id.text_login));
        login.dismiss();
        assertTrue(server.requests("/huhuapi/stories/collection").isEmpty());

        Profile.setSign("sign-1001");
        click(video.img_collection);
        // Signed in, the favourite for 311 is stored on the server and the icon turns to the
        // selected mipmap.
        Host.idleUntil(() -> favourite("311"));
        Host.idleUntil(() -> icon(video.img_collection) == R.mipmap.ic_collection_sel);

        // a tapped episode is the one collected
        click(row(video.recyclerView, 1).findViewById(R.id.layout_item));
        Host.idleUntil(() -> plays(video.ijkPlayerView, "312"));
        // The collect tap stores a favourite for 312, the episode now playing.
        click(video.img_collection);
        Host.idleUntil(() -> favourite("312"));
    }

    @Test
    public void shareAsksAnUnloggedUserToLogInAndOpensTheShareSheet() {
        PlayVideoActivity video = openAlbum();
        Host.idleUntil(() -> plays(video.ijkPlayerView, "311"));
        click(video.img_share);
        // Without a sign, share opens the login screen instead of a sheet.
        assertEquals(WXLoginActivity.class.getName(), nextStarted(video).getComponent().getClassName());

        Profile.setSign("sign-1001");
        // Share needs both the sign and the user's sso id before the sheet appears.
        Profile.setUserSsoId("1001");
        click(video.img_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // the Umeng stand-in cannot share: the sheet stays and says so
        click(sheet.findViewById(R.id.btn_share_wechat));
        // The test waits for any toast, then checks that the sheet was not dismissed.
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(sheet.isShowing());
    }

    @Test
    public void aStoryPlayingPausesWhenAVideoOpens() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Creates and starts the music service so that the story player exists. The service is
        // destroyed in finally, even when an assertion fails.
        ServiceController<PlayMusicService> service = Robolectric.buildService(PlayMusicService.class).create().startCommand(0, 1);
        try {
            GoActivity.startActivity(home, route("story", "111", null));
            // A story is routed and its play screen built from the started intent. The test then
            // waits for the service's static storyPlayer to play.
            Robolectric.buildActivity(PlayActivity.class, nextStarted(home)).setup();
            Host.idleUntil(() -> PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying());

            PlayVideoActivity video = openAlbum(home).get();
            // Checked straight after the video player's setup, with no looper wait: opening it has
            // already paused the story.
            assertFalse(PlayMusicService.storyPlayer.isPlaying());
            Host.idleUntil(() -> plays(video.ijkPlayerView, "311"));
        } finally {
            service.destroy();
            // Runs in finally after the service is destroyed, whether or not the test passed.
            clearPlayer();
        }
    }

    @Test
    public void inTheNewerPlayerAFreeEpisodePlaysAndALockedOneAsksToLogInAndToPay() {
        PlayVideoNewActivity video = openNewPlayer();
        Host.idleUntil(() -> plays(video.ijkPlayerView, "311"));
        assertEquals("静夜思", video.text_title.getText().toString());

        // album 31 lets its first episode be tried; the second is locked
        View locked = row(video.recyclerView, 1);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.img_play_video_screenlock_locked).getVisibility());
        // The free first row shows no lock icon.
        assertEquals(View.GONE, row(video.recyclerView, 0).findViewById(R.id.img_play_video_screenlock_locked).getVisibility());

        click(locked);
        Dialog login = ShadowDialog.getLatestDialog();
        // Without a sign, tapping the locked row opens the dialog that holds private_select.
        assertNotNull(login.findViewById(R.id.private_select));
        login.dismiss();

        Profile.setSign("sign-1001");
        click(locked);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        // Signed in, the dialog has tv_login and no private_select. The free episode 311 keeps
        // playing, so the locked episode was not started.
        assertNull(pay.findViewById(R.id.private_select));
        assertNotNull(pay.findViewById(R.id.tv_login));
        assertTrue(plays(video.ijkPlayerView, "311"));
    }

    @Test
    public void theNewerPlayerCollectsTheAlbumShowsItsIntroAndReportsThePlayTime() {
        Profile.setSign("sign-1001");
        PlayVideoNewActivity video = openNewPlayer();
        Host.idleUntil(() -> plays(video.ijkPlayerView, "311"));

        click(video.img_play_video_collect);
        // The entry looked for has story_id "" for user 1001 and album 31. After it is stored, the
        // icon turns to the collected mipmap.
        Host.idleUntil(() -> favourite(""));
        Host.idleUntil(() -> icon(video.img_play_video_collect) == R.mipmap.play_video_collected);

        click(video.img_play_video_intro);
        Dialog intro = ShadowDialog.getLatestDialog();
        // The intro dialog shows the album's introduction text.
        assertEquals("会动的古诗", ((TextView) intro.findViewById(R.id.text_introduction)).getText().toString());
        intro.dismiss();

        // leaving the episode reports how long it played; the next one is locked
        click(video.img_play_video_next);
        // Exactly one playStatisics report for 311 is stored, with listen_duration under 60 since
        // the episode only just began. The latest dialog, with tv_login, is the lock's, and 311 is
        // still the file playing.
        Host.idleUntil(() -> reports(server, "playStatisics", "311") == 1);
        assertTrue(Host.seedRow(server, "statistics", "report", "playStatisics").getLongValue("listen_duration") < 60);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_login));
        assertTrue(plays(video.ijkPlayerView, "311"));
    }

    @Test
    public void theUnlockDialogOpensTheCheckoutOrVip() {
        Profile.setSign("sign-1001");
        PlayVideoNewActivity video = openNewPlayer();
        Host.idleUntil(() -> plays(video.ijkPlayerView, "311"));

        // Built directly in the buy-or-VIP mode with price "6.6", which appears in the left
        // button's text.
        new VideoUnlockDialog(video, Contexts.VD_BUY_OR_VIP, "6.6", "31").showTsDialog();
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertEquals("VIP或单独购买即可收看哦～", ((TextView) unlock.findViewById(R.id.text_description)).getText().toString());
        TextView buy = unlock.findViewById(R.id.text_video_left_btn);
        assertEquals("单购¥6.6", buy.getText().toString());
        click(buy);
        // The buy button opens the checkout and dismisses the dialog, so a new dialog is shown for
        // the VIP path.
        assertEquals(PayStoryActivity.class.getName(), nextStarted(video).getComponent().getClassName());
        assertFalse(unlock.isShowing());

        new VideoUnlockDialog(video, Contexts.VD_BUY_OR_VIP, "6.6", "31").showTsDialog();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.text_video_center_btn));
        assertEquals(VIPActivity.class.getName(), nextStarted(video).getComponent().getClassName());
    }

    @Test
    public void theVideoLoginDialogOpensLoginAndTheWeChatDialogBindsWeChat() {
        PlayVideoNewActivity video = openNewPlayer();
        Host.idleUntil(() -> plays(video.ijkPlayerView, "311"));
        new VideoLoginDialog(video).showTsDialog();
        // The login dialog's button opens the login screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.text_video_btn));
        assertEquals(WXLoginActivity.class.getName(), nextStarted(video).getComponent().getClassName());

        Profile.setSign("sign-1001");
        // The account set on UmengSdk is what the WX dialog binds. It is set back to null in
        // finally so it cannot reach later tests.
        Map<String, String> account = new HashMap<>();
        account.put("uid", "wx-union-video");
        account.put("unionid", "wx-union-video");
        account.put("openid", "open-wx-union-video");
        account.put("name", "微信用户");
        account.put("iconurl", "");
        UmengSdk.setAccount(account);
        try {
            new WXDialog(video).showTsDialog();
            click(ShadowDialog.getLatestDialog().findViewById(R.id.wx_img_close));
            // Closing the dialog still binds: the first server user gets wxbind "1" and the
            // account's unionid.
            Host.idleUntil(() -> "1".equals(server.data.getJSONArray("users").getJSONObject(0).getString("wxbind")));
        } finally {
            UmengSdk.setAccount(null);
        }
        assertEquals("wx-union-video", server.data.getJSONArray("users").getJSONObject(0).getString("unionid"));
    }
}
