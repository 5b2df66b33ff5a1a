/*
 * Robolectric tests that drive the story player end to end. Each test opens a story through the
 * app's own routing from a bare FragmentActivity, then waits on the static state PlayMusicService
 * exposes (story, storyPlayer, storyList). It checks the player screen, the foreground
 * notification, the requests the stub server recorded and the local listening history. Time only
 * moves when a test idles the main looper, so story ends, sleep timers and the service's periodic
 * checks are reached by idling for set durations. setUp gives each test a fresh server, service
 * and player, and tearDown closes every launched screen before the service and player are cleared.
 */
package com.sylario.app.play;

import static com.sylario.app.Host.route;
import static com.sylario.app.Host.clearPlayer;
import static com.sylario.app.Host.isPlaying;
import static com.sylario.app.Host.launch;
import static com.sylario.app.Host.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.activity.PlayMusicActivity;
import com.sylario.app.huhumjb.toast.ClickToast;
import java.util.ArrayList;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sylario.app.EtxgsApp;
import com.sylario.app.GoActivity;
import com.sylario.app.Host;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Ormlite.BaseHelper;
import com.sylario.app.base.Ormlite.Listen;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.PlayMusicSetTimeActivity;
import com.sylario.app.huhumjb.activity.StoryActivity;
import com.sylario.app.huhumjb.dialog.PlayListDialog;
import com.sylario.app.huhumjb.module.main.MainActivity;
import com.sylario.app.huhumjb.module.play.PlayActivity;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.sylario.app.stubserver.StubServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** The player, the play service with its notification, the paywall, the history and the timer. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * Stub backend the tests seed and inspect; its recorded requests are how the play and listen
     * reports are checked.
     */
    private StubServer server;
    /**
     * Replaced inside aStoryResumesWhereItWasLeft, so tearDown always acts on whichever service is
     * current.
     */
    private ServiceController<PlayMusicService> service;
    /**
     * Origin for routed starts; open() reads the player intent from this activity's shadow.
     */
    private FragmentActivity home;
    /**
     * Passed to Host.launch with every start so tearDown can close each screen; tests rely on
     * order, as index 0 is the first screen opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        server = Host.start();
        clearPlayer();
        // These keys in the Data store are reset to null so no category chosen in an earlier test
        // carries into this one.
        Data.putData("PlayMusicActivity-cate", null);
        Data.putData("StoryActivity-cate", null);
        // The sign is reset so only the paywall test, which sets one itself, runs as a user with a
        // sign.
        Profile.INSTANCE.setSign("");
        // setup() takes the activity through create, start and resume so it can start other
        // activities.
        home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the main screen starts the play service; Android creates it
        service = Robolectric.buildService(PlayMusicService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // A test that closed the player from the notification has already destroyed its stopped
        // service, so it is only destroyed here when it did not stop itself.
        if (!shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
        }
        // Cleared again after the screens and service are gone so the static player state cannot
        // reach the next test.
        clearPlayer();
    }

    /** Opens a story as a banner or push does, and follows to the player. */
    private PlayActivity open(String storyId) {
        // The start may not be recorded at once, so the test idles until the home shadow holds it.
        GoActivity.startActivity(home, route("story", storyId, "0"));
        Host.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so a later open() sees only its own start.
        return launch(screens, PlayActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** Opens an album of the given number of stories, as a card does, and plays its row. */
    private void openFromAlbum(String albumId, int stories, int row) {
        GoActivity.startActivity(home, route("theme", albumId, "0"));
        StoryActivity album = launch(screens, StoryActivity.class, Host.nextStarted(home));
        RecyclerView list = album.findViewById(R.id.rv_story);
        // Waiting for exactly the album's count keeps the row index valid; rows count from zero,
        // so in album 11 (113 114 115 …) row 1 is story 114.
        Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == stories);
        Host.row(list, row).findViewById(R.id.layout_item).performClick();
        launch(screens, PlayActivity.class, shadowOf(album).getNextStartedActivity());
    }

    private static String playing() {
        // Reads the "id" entry of the story map the service holds statically; it is null when no
        // story has been set.
        return MapUtils.getValue(PlayMusicService.story, "id");
    }

    private Notification notification() {
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    private String notificationTitle() {
        // The notification's RemoteViews are inflated into a real View so their text can be read.
        View content = notification().contentView.apply(RuntimeEnvironment.getApplication(), null);
        return ((TextView) content.findViewById(R.id.text_title)).getText().toString();
    }

    /** A tap on the player; taps are apart by more than the 400 ms the player ignores repeats for. */
    private static void tap(Activity screen, int id) {
        // The idle comes before the click, so the assertion straight after the call already sees
        // the click's effect; it also moves playback on by half a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        screen.findViewById(id).performClick();
    }

    /** The play / pause icon the notification shows. */
    private int notificationPlayIcon() {
        View content = notification().contentView.apply(RuntimeEnvironment.getApplication(), null);
        // The shadow records which resource the drawable was loaded from, so it can be compared
        // with R.mipmap ids.
        return shadowOf(((ImageView) content.findViewById(R.id.img_play)).getDrawable()).getCreatedFromResId();
    }

    /** Lets a story play to its end (the host gives every source 180 s). */
    private static void playToEnd() {
        // 181 s is one second past the 180 s source, enough for the completion to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
    }

    @Test
    public void tappedStoryPlaysAndTheNotificationShowsIt() {
        PlayActivity play = open("113");
        Host.idleUntil(() -> isPlaying("113"));
        // The source is served by the stub server under /media, named after the story id.
        assertEquals(DataSource.toDataSource(server.baseUrl() + "/media/story113.mp3"),
                shadowOf(PlayMusicService.storyPlayer).getDataSource());
        assertEquals("小熊刷牙", play.getTitle().toString());

        Host.idleUntil(() -> notification() != null);
        assertEquals("小熊刷牙", notificationTitle());
        // a tap on the notification opens the main screen
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // the start of the story is reported
        Host.idleUntil(() -> reports(server, "program", "113") == 1);
        StubServer.Request report = server.requests("/huhucount/index/program").get(0);
        assertEquals("click", report.param("operate"));
        assertEquals("113", report.param("story_id"));

        // the seek bar follows the story and moves it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TextView current = play.findViewById(R.id.tv_current_duration);
        // 30 s idled shows as "00:30" in minutes and seconds.
        Host.idleUntil(() -> "00:30".equals(current.getText().toString()));
        SeekBar seekBar = play.findViewById(R.id.seek_bar);
        // 180 s of source in milliseconds.
        assertEquals(180_000, seekBar.getMax());
        // The listener is called directly with fromUser true, as a drag would; 90 000 ms is the
        // middle of the story.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 90_000, true);
        Host.idleUntil(() -> PlayMusicService.storyPlayer.getCurrentPosition() >= 90_000);

        // play / pause on the player
        tap(play, R.id.iv_music_play);
        // The first tap pauses, the second resumes.
        assertFalse(PlayMusicService.storyPlayer.isPlaying());
        tap(play, R.id.iv_music_play);
        assertTrue(PlayMusicService.storyPlayer.isPlaying());
    }

    @Test
    public void nextAndPreviousMoveThroughTheAlbum() {
        // album 11 in order: 113 114 115 116 111 117 112
        PlayActivity play = open("113");
        // A non-null storyList means the album's list has arrived, which next and previous need.
        Host.idleUntil(() -> isPlaying("113") && PlayMusicService.storyList != null);

        tap(play, R.id.iv_music_previous);
        // Previous on the album's first story only shows a toast and stays on 113.
        Host.idleUntil(() -> "已经是第一首了".equals(ShadowToast.getTextOfLatestToast()));

        tap(play, R.id.iv_music_next);
        Host.idleUntil(() -> isPlaying("114"));
        assertEquals("星星眨眼", play.getTitle().toString());
        // leaving a story reports how long it was listened to
        // (the tap on previous at the first story reported it too)
        Host.idleUntil(() -> reports(server, "playStatisics", "113") == 2);

        tap(play, R.id.iv_music_previous);
        Host.idleUntil(() -> isPlaying("113"));
        assertEquals("小熊刷牙", play.getTitle().toString());
    }

    @Test
    public void notificationButtonsControlThePlayer() {
        open("113");
        // The notification must be up before its buttons can be inflated and clicked.
        Host.idleUntil(() -> isPlaying("113") && PlayMusicService.storyList != null && notification() != null);
        View content = notification().contentView.apply(RuntimeEnvironment.getApplication(), null);

        // img_play pauses, img_next moves to 114 and img_last back to 113, following album 11's
        // order.
        content.findViewById(R.id.img_play).performClick();
        Host.idleUntil(() -> !PlayMusicService.storyPlayer.isPlaying());
        content.findViewById(R.id.img_next).performClick();
        Host.idleUntil(() -> isPlaying("114"));
        content.findViewById(R.id.img_last).performClick();
        Host.idleUntil(() -> isPlaying("113"));

        // The close button stops the service and the player.
        content.findViewById(R.id.img_close).performClick();
        Host.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        assertFalse(PlayMusicService.storyPlayer.isPlaying());
        // the system ends the stopped service, which takes its notification away
        service.destroy();
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification is left with the manager after the service is destroyed.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void aStoryResumesWhereItWasLeft() {
        open("113");
        Host.idleUntil(() -> isPlaying("113") && notification() != null);
        // 30 s of playback gives the position the restarted service must return to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // closed from the notification, the service keeps the story's position
        View content = notification().contentView.apply(RuntimeEnvironment.getApplication(), null);
        content.findViewById(R.id.img_close).performClick();
        Host.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();

        // the app started again: a new service, the story opened again
        PlayMusicService.story = null;
        PlayMusicService.storyPlayer = null;
        service = Robolectric.buildService(PlayMusicService.class).create().startCommand(0, 1);
        open("113");
        // At least 30 000 ms: the 30 s played before the close.
        Host.idleUntil(() -> isPlaying("113") && PlayMusicService.storyPlayer.getCurrentPosition() >= 30_000);
    }

    @Test
    public void losingTheNetworkPauses() {
        open("113");
        Host.idleUntil(() -> isPlaying("113"));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, then the change is broadcast so the app's receivers see it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idleUntil(() -> !PlayMusicService.storyPlayer.isPlaying());
        // 11 s spans two of the service's 5 s restart checks; play must stay paused through them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(PlayMusicService.storyPlayer.isPlaying());
        // The story stays selected while paused.
        assertEquals("113", playing());
    }

    @Test
    public void atTheEndTheNextStoryPlaysOrTheSameRepeatsOrPlayStops() {
        PlayActivity play = open("113");
        Host.idleUntil(() -> isPlaying("113") && PlayMusicService.storyList != null);
        playToEnd();
        // With no loop mode chosen, the end of 113 moves on to 114.
        Host.idleUntil(() -> isPlaying("114"));

        // loop one story, chosen in the play list
        PlayListDialog list = new PlayListDialog(play, PlayMusicService.storyList);
        list.showTsDialog();
        PlayListDialog.dialog.findViewById(R.id.img_loop).performClick();
        assertEquals("单曲循环", ((TextView) PlayListDialog.dialog.findViewById(R.id.text_title)).getText().toString());
        PlayListDialog.dialog.findViewById(R.id.layout_cancel).performClick();
        // In single-story loop the end of 114 starts 114 again, and each start sends a program
        // report, so its count reaches 2.
        playToEnd();
        Host.idleUntil(() -> isPlaying("114"));
        Host.idleUntil(() -> reports(server, "program", "114") == 2);

        // the sleep timer: stop after this story
        PlayMusicSetTimeActivity timer = launch(screens, PlayMusicSetTimeActivity.class, null);
        // Stop-after-this-story finishes the timer screen and leaves SET_TIME at 0.
        timer.findViewById(R.id.collection_1).performClick();
        assertTrue(timer.isFinishing());
        assertEquals(0, EtxgsApp.SET_TIME);
        playToEnd();
        // not even the service's restart check (every 5 s) starts it again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // 114 stays selected and stopped instead of moving to 115.
        assertEquals("114", playing());
        assertFalse(PlayMusicService.storyPlayer.isPlaying());
    }

    @Test
    public void afterTheAlbumsLastStoryPlayStopsAndSaysItWasTheLast() {
        // album 11 in order: 113 114 115 116 111 117 112
        open("112");
        // 112 is album 11's last story.
        Host.idleUntil(() -> isPlaying("112") && PlayMusicService.storyList != null);
        playToEnd();
        Host.idleUntil(() -> "已经是最后一首了".equals(ShadowToast.getTextOfLatestToast()));
        // not even the service's restart check (every 5 s) starts it again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("112", playing());
        assertFalse(PlayMusicService.storyPlayer.isPlaying());
    }

    /** Chooses a sleep timer setting on its screen. */
    private void setTimer(int id) {
        // The timer screen goes into screens so tearDown closes it.
        launch(screens, PlayMusicSetTimeActivity.class, null).findViewById(id).performClick();
    }

    @Test
    public void theTimerOfTenMinutesPauses() {
        open("113");
        Host.idleUntil(() -> isPlaying("113") && PlayMusicService.storyList != null);
        // Ten minutes is 600 s: still playing at 590 s, paused by 610 s, and still paused after
        // two more restart checks.
        setTimer(R.id.time_10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(590));
        assertTrue(PlayMusicService.storyPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(PlayMusicService.storyPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(PlayMusicService.storyPlayer.isPlaying());
    }

    @Test
    public void theTimerOfTwoStoriesStopsAtTheEndOfTheSecondWhichThenPlaysFromItsStart() {
        open("113");
        Host.idleUntil(() -> isPlaying("113") && PlayMusicService.storyList != null);
        // Two stories: the end of 113 moves to 114, and the end of 114 stops play.
        setTimer(R.id.collection_2);
        playToEnd();
        Host.idleUntil(() -> isPlaying("114"));
        playToEnd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("114", playing());
        assertFalse(PlayMusicService.storyPlayer.isPlaying());

        // the player left, the stopped story opened again from its album plays from its start
        screens.remove(0).pause().stop().destroy();
        // The time_0 setting replaces the two-story timer before the story is reopened.
        setTimer(R.id.time_0);
        // Row 1 of album 11's seven stories is 114.
        openFromAlbum("11", 7, 1);
        Host.idleUntil(() -> isPlaying("114"));
        // Under 10 s means it starts over, not from where it stopped at the end.
        assertTrue(PlayMusicService.storyPlayer.getCurrentPosition() < 10_000);
    }

    @Test
    public void leavingATrialStoryReportsItAsTrialWithTheSecondsListened() {
        PlayActivity play = open("113");
        Host.idleUntil(() -> isPlaying("113") && PlayMusicService.storyList != null);
        // 3 s played, then a jump to 90 s, a pause, a resume and 2 s more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SeekBar seekBar = play.findViewById(R.id.seek_bar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 90_000, true);
        Host.idleUntil(() -> PlayMusicService.storyPlayer.getCurrentPosition() >= 90_000);
        tap(play, R.id.iv_music_play);
        assertFalse(PlayMusicService.storyPlayer.isPlaying());
        tap(play, R.id.iv_music_play);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the service counts listening by the device's wall clock: what it kept at the pause
        int before = SessionUtil.getValueInteger("pt113") / 1000;

        // Moving to the next story sends the listen report for the one left.
        tap(play, R.id.iv_music_next);
        Host.idleUntil(() -> reports(server, "playStatisics", "113") == 1);
        // Picks the first playStatisics entry from the statistics the stub server stored.
        JSONObject report = server.data.getJSONArray("statistics").stream().map(e -> (JSONObject) e)
                .filter(e -> "playStatisics".equals(e.getString("report"))).findFirst().get();
        // "1" marks a story played as a trial.
        assertEquals("1", report.getString("is_try"));
        // the time before the pause and after it, not the 90 s the story was moved to
        int listened = report.getIntValue("listen_duration");
        assertTrue("listened " + listened, listened >= before && listened < 90);
    }

    @Test
    public void storiesPastTheFreeOnesAskForLoginThenForPaymentAndPlayOnceTheAlbumIsBoughtElsewhere() {
        // album 12 lets its first story be tried; 122 comes after it
        PlayActivity play = open("121");
        Host.idleUntil(() -> isPlaying("121") && PlayMusicService.storyList != null);

        // With no sign, next on 121 opens the login dialog, which holds the private_select view.
        tap(play, R.id.iv_music_next);
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotNull(login.findViewById(R.id.private_select));
        login.dismiss();

        Profile.INSTANCE.setSign("sign-1001");
        tap(play, R.id.iv_music_next);
        // With a sign the payment dialog shows instead: no private_select, but a tv_login view.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        assertNull(pay.findViewById(R.id.private_select));
        assertNotNull(pay.findViewById(R.id.tv_login));
        pay.dismiss();
        // bought on another device: the server holds a paid order
        JSONObject order = new JSONObject();
        order.put("cate_id", 12);
        order.put("pay_status", 2);
        order.put("sso_id", "1001");
        server.data.getJSONArray("orders").add(order);

        // Row 1 of album 12's two stories is 122.
        openFromAlbum("12", 2, 1);
        Host.idleUntil(() -> isPlaying("122"));
        assertEquals(DataSource.toDataSource(server.baseUrl() + "/media/story122.mp3"),
                shadowOf(PlayMusicService.storyPlayer).getDataSource());
        // No new dialog opened, so the bought album played without a paywall.
        assertTrue(ShadowDialog.getLatestDialog() == pay);
    }

    @Test
    public void aPaidStoryOpenedBeforeItsAlbumsListDoesNotPlayOn() {
        // album 12 lets its first story be tried, not 122 after it
        open("122");
        // The album list arrives, yet 122 is past the free story.
        Host.idleUntil(() -> PlayMusicService.storyList != null);
        // 11 s spans two restart checks, and neither starts the paid story.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(isPlaying("122"));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.private_select));
    }

    @Test
    public void aPlayedStoryGoesToTheHistoryUnderItsAlbumWhichDropsTheOldestOf51() throws Exception {
        // The history table is emptied, then filled with 51 old stories, 9000 to 9050.
        BaseHelper.getHelper(EtxgsApp.context).getListenDao().deleteBuilder().delete();
        for (int i = 0; i < 51; i++) {
            HashMap<String, Object> old = new HashMap<>();
            old.put("id", String.valueOf(9000 + i));
            old.put("title", "旧故事" + i);
            OrmliteUtils.addListen(old);
        }
        open("113");
        Host.idleUntil(() -> isPlaying("113"));

        List<Listen> history = BaseHelper.getHelper(EtxgsApp.context).getListenDao().queryForAll();
        // Still 51: adding 113 dropped 9000, the oldest, so 9001 comes first and 113 last.
        assertEquals(51, history.size());
        assertEquals("9001", history.get(0).getId());
        assertEquals("113", history.get(history.size() - 1).getId());
        assertEquals("小熊刷牙", history.get(history.size() - 1).getTitle());
        // a story of another album is listed under its own album
        open("211");
        Host.idleUntil(() -> isPlaying("211"));
        // The last history entry carries the name of 211's own album.
        assertEquals("三字经", MapUtils.getValue(OrmliteUtils.findListenLast(), "cate_name"));
    }

    /** Reopens a story kept in the listening history, as the player button of the tabs does. */
    private PlayActivity reopenFromHistory(String filename) throws Exception {
        // The history holds only this story, so goLastListen reopens it.
        BaseHelper.getHelper(EtxgsApp.context).getListenDao().deleteBuilder().delete();
        HashMap<String, Object> last = new HashMap<>();
        last.put("id", "113");
        last.put("cate_id", "11");
        last.put("title", "小熊刷牙");
        last.put("image", server.baseUrl() + "/media/album11.png");
        // The filename is either a server URL or a device path, and it becomes the player's
        // source.
        last.put("filename", filename);
        last.put("isvideo", "0");
        last.put("istry", "1");
        last.put("vip_type", "0");
        last.put("broadcast_link", server.baseUrl() + "/media/broadcast11.mp3");
        OrmliteUtils.addListen(last);
        // the album's list does not come, so nothing but the service itself starts the story
        server.failWith("/huhuapi/stories/storyList", "服务维护中");
        PlayActivity.goLastListen(home);
        return launch(screens, PlayActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anAlbumsBroadcastStoryIsPreparedNotStarted() throws Exception {
        PlayActivity play = reopenFromHistory(server.baseUrl() + "/media/story113.mp3");
        // The broadcast is marked played for album 11, and the notification shows the play icon,
        // meaning it is not yet playing.
        Host.idleUntil(() -> SessionUtil.getIsBoardcastPlayed("11") && notification() != null
                && notificationPlayIcon() == R.mipmap.ic_notification_play);
        // not even the service's restart check (every 5 s) starts it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // PREPARED: loaded but never started.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(PlayMusicService.storyPlayer).getState());
        // the play button starts it
        tap(play, R.id.iv_music_play);
        // tap() already idled, so the started state can be checked at once.
        assertTrue(isPlaying("113"));
    }

    @Test
    public void theBroadcastTheServerGivesAnAlbumIsTakenUp() {
        open("151");
        // The album's broadcast comes from the stub server, and the session marks it played for
        // album 15.
        Host.idleUntil(() -> SessionUtil.getIsBoardcastPlayed("15"));
    }

    @Test
    public void aDownloadedFileIsPlayedFromTheDevice() throws Exception {
        reopenFromHistory("/storage/emulated/0/huhu/113.mp3");
        Host.idleUntil(() -> isPlaying("113"));
        // The device path is used as the source as it is, with no server URL.
        assertEquals(DataSource.toDataSource("/storage/emulated/0/huhu/113.mp3"),
                shadowOf(PlayMusicService.storyPlayer).getDataSource());
    }

    @Test
    public void theOlderPlayerAndTheNowPlayingToastWorkWhenOpened() {
        open("113");
        Host.idleUntil(() -> isPlaying("113") && PlayMusicService.storyList != null);
        // The older player reads its story and list from these Data keys; index 1 of album 11 is
        // 114.
        Data.putData("PlayMusicActivity-story", PlayMusicService.storyList.get(1));
        Data.putData("PlayMusicActivity-storyList", PlayMusicService.storyList);
        PlayMusicActivity older = launch(screens, PlayMusicActivity.class, null);
        Host.idleUntil(() -> isPlaying("114"));
        assertEquals("星星眨眼", older.header_title.getText().toString());
        // Its next button moves from 114 to 115, and the header follows.
        older.findViewById(R.id.img_music_next).performClick();
        Host.idleUntil(() -> isPlaying("115") && "小熊的被子".equals(older.header_title.getText().toString()));

        // the floating toast opens the player on what is playing
        ClickToast.showToast(home, Toast.LENGTH_LONG, "小熊的被子");
        // A click on the toast's layout starts the player and leaves the playing story, 115, in
        // Data for it.
        ShadowToast.getLatestToast().getView().findViewById(R.id.player_toast_layout).performClick();
        assertEquals(PlayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("115", MapUtils.getValue(Data.getObjectMap("PlayMusicActivity-story"), "id"));
    }
}
