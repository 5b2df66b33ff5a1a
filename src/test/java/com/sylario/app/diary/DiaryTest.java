/*
 * Robolectric tests of the voice diary screens against the stub server. They cover recording on
 * VoiceDiaryRecordActivity, picking a category in VoiceDiaryClassifyDialog and the upload and post
 * that follow, as well as the user's own diary list, the plaza with its hottest and newest lists,
 * praise, delete and media playback. setUp stores the signed-in user 1001, sets the first-run flag
 * and grants the audio and storage permissions. tearDown destroys every screen opened through
 * Host.launch and clears ActivityManager's static stack so that no screen carries over into the
 * next test. Helpers lay out RecyclerViews at a fixed size so their rows exist, read texts from
 * those rows and look up diaries in the stub server's live data to confirm what each action
 * changed on the server.
 */
package com.sylario.app.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sylario.app.EtxgsApp;
import com.sylario.app.Host;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.activity.diary.MyVoiceDiaryActivity;
import com.sylario.app.huhumjb.activity.diary.VoiceDiaryActivity;
import com.sylario.app.huhumjb.activity.diary.VoiceDiaryRecordActivity;
import com.sylario.app.huhumjb.activity.diary.VoiceDiaryRecordTryActivity;
import com.sylario.app.huhumjb.activity.diary.VoiceDiarySendFailActivity;
import com.sylario.app.huhumjb.activity.diary.VoiceDiarySendSuccessActivity;
import com.sylario.app.huhumjb.dialog.diary.VoiceDiaryClassifyDialog;
import com.sylario.app.huhumjb.dialog.diary.VoiceDiaryExitDialog;
import com.sylario.app.stubserver.StubServer;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The voice diary: record and send, my diaries, the plaza, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
    private StubServer server;
    /**
     * Holds the controllers of screens opened through Host.launch; tearDown walks only these, so
     * screens built directly with Robolectric.buildActivity are not closed there.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        server = Host.start();
        // The same flag that HomeTest sets when it opens the main screen with the consent already
        // given.
        SPUtils.setParam(EtxgsApp.context, "is_first_type", 1);
        Profile.setSign("sign-1001");
        // The sign and the SSO id agree on 1001, the user the stub answers sign-1001 for.
        Profile.setUserSsoId("1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            // A screen the test already closed itself, as in the exit test, is not driven through
            // its lifecycle a second time.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        // activityStack is static and outlives a test, so clearing it stops screens from one test
        // from reaching the next.
        if (ActivityManager.activityStack != null) {
            ActivityManager.activityStack.clear();
        }
    }

    /** A new recorder screen, its tunes loaded. */
    private VoiceDiaryRecordActivity openRecorder() {
        VoiceDiaryRecordActivity recorder = Host.launch(screens, VoiceDiaryRecordActivity.class, null);
        // The tune list's adapter is only set once the tunes are in, so its presence marks the
        // recorder as ready for taps.
        Host.idleUntil(() -> recorder.recyclerView.getAdapter() != null);
        return recorder;
    }

    /** Taps record and lets it record for a while. */
    private static void record(VoiceDiaryRecordActivity recorder, long millis) {
        recorder.findViewById(R.id.img_voice_record).performClick();
        // Moves the main looper's clock forward by millis, so the recorder's timer and any delayed
        // steps run as if that much time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** How long a recording lasts, in whole seconds: a WAV whose header tells all of its sound. */
    private static int seconds(byte[] wav) {
        // Reads the standard 44-byte WAV header in little-endian order: offset 40 holds the data
        // chunk size and offset 28 the byte rate. The data size must equal the file length minus
        // 44, which means the header accounts for every sample. As an example, 160000 data bytes
        // at 16000 bytes per second give 10 seconds.
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals(wav.length - 44, header.getInt(40));
        return header.getInt(40) / header.getInt(28);
    }

    /** Records ten seconds on the recorder screen, saves, picks the second category; the dialog. */
    private VoiceDiaryRecordActivity recordAndPickCategory(boolean publish) throws Exception {
        VoiceDiaryRecordActivity recorder = openRecorder();
        // 10100 ms rather than 10000, so the tenth second has ticked before the label is read; the
        // label then shows 00:10.
        record(recorder, 10100);
        assertEquals("00:10", recorder.text_voice_record_time.getText().toString());

        recorder.findViewById(R.id.img_voice_save).performClick();
        // The dialog is read from a static field on VoiceDiaryClassifyDialog, which holds the one
        // this save tap just showed.
        Dialog dialog = VoiceDiaryClassifyDialog.dialog;
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.rv_gridView);
        // The stub offers two categories; waiting until both are counted ensures that position 1
        // exists.
        Host.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Builds a fresh view for position 1 and taps its title, choosing the second category,
        // which the first test then finds on the server as medal_id 2.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.text_title).performClick();
        // Tapping img_selected turns publishing off: the first test passes false and finds
        // topiazza 0 on the server, while true leaves the dialog's own choice.
        if (!publish) {
            dialog.findViewById(R.id.img_selected).performClick();
        }
        dialog.findViewById(R.id.img_ok).performClick();
        return recorder;
    }

    private static void layOut(RecyclerView list) {
        // RecyclerView creates rows only during layout, so the list is measured and laid out at a
        // fixed 480 by 8000 px, tall enough to hold every row of these short lists.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
    }

    private static View row(RecyclerView list, int position) {
        layOut(list);
        // Lays out first because findViewHolderForAdapterPosition returns null for a position that
        // has not been laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Collects the text of the given view from each laid-out row that has one, top to bottom; rows
     * without it, such as a header, are skipped, so the result can be shorter than the child
     * count.
     */
    private static List<String> texts(RecyclerView list, int id) {
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Scans the stub's live diaries on each call, so changes the app made through the server are
     * seen; returns null when no diary has that id.
     */
    private JSONObject diary(String id) {
        for (Object o : server.data.getJSONArray("diaries")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void sentDiaryIsUploadedShowsInMyDiariesAndOnThePlazaOncePublished() throws Exception {
        VoiceDiaryRecordActivity recorder = recordAndPickCategory(false);

        // peek waits without using up the started intent, and get then takes it for the check.
        Host.idleUntil(() -> shadowOf(recorder).peekNextStartedActivity() != null);
        assertEquals(VoiceDiarySendSuccessActivity.class.getName(),
                shadowOf(recorder).getNextStartedActivity().getComponent().getClassName());
        // The first upload the stub received; its raw bytes and the id it was given are both
        // checked against the post.
        JSONObject upload = server.data.getJSONArray("uploads").getJSONObject(0);
        // The uploaded file is a WAV holding exactly the 10 whole seconds that were recorded.
        assertEquals(10, seconds((byte[]) upload.get("bytes")));
        JSONObject sent = diary("2");
        assertEquals("2", sent.getString("medal_id"));
        assertEquals("10", sent.getString("second"));
        // The diary's audio URL ends with the id the upload was given, which ties the post to that
        // upload.
        assertTrue(sent.getString("mp3").endsWith("/huhuapi/files/image?id=" + upload.getIntValue("id")));
        assertEquals("0", sent.getString("topiazza"));

        // my diaries: the new one (today) above the seeded one, not yet published
        MyVoiceDiaryActivity mine = Robolectric.buildActivity(MyVoiceDiaryActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        // Two rows: the diary just sent and the one already in the seed data.
        Host.idleUntil(() -> texts(list, R.id.text_tongue_twister).size() == 2);
        assertEquals("[讲故事, 绕口令]", texts(list, R.id.text_tongue_twister).toString());
        // The unsent-to-plaza diary shows an empty release text; the seeded one shows the
        // published label.
        assertEquals("[, 已发布]", texts(list, R.id.text_release).toString());
        assertEquals("已累计获得小红花：2朵", mine.text_flower_number.getText().toString());

        // publishing it puts it on the plaza
        row(list, 1).findViewById(R.id.text_release).performClick();
        // The release tap must first set topiazza to 1 on the server and then relabel the row.
        Host.idleUntil(() -> "1".equals(diary("2").getString("topiazza")));
        Host.idleUntil(() -> "[已发布, 已发布]".equals(texts(list, R.id.text_release).toString()));

        VoiceDiaryActivity plaza = Robolectric.buildActivity(VoiceDiaryActivity.class).setup().get();
        // my card of today on top
        Host.idleUntil(() -> "讲故事".equals(plaza.text_tongue_twister.getText().toString()));
        assertEquals(View.VISIBLE, plaza.item_voice_diary.getVisibility());
        assertEquals("已发布", plaza.text_release.getText().toString());
        // fragment2 is a static field on VoiceDiaryActivity; its list gains the new diary once it
        // is published, placed above the seeded one.
        RecyclerView newest = VoiceDiaryActivity.fragment2.recyclerView;
        Host.idleUntil(() -> texts(newest, R.id.text_tongue_twister).size() == 2);
        assertEquals("[讲故事, 绕口令]", texts(newest, R.id.text_tongue_twister).toString());
    }

    @Test
    public void praisingADiaryOnThePlazaRaisesItsCount() {
        Robolectric.buildActivity(VoiceDiaryActivity.class).setup();
        RecyclerView hottest = VoiceDiaryActivity.fragment1.recyclerView;
        // The hottest list starts with the seeded diary at 2 praises.
        Host.idleUntil(() -> texts(hottest, R.id.thumbs_up_number).equals(Collections.singletonList("2")));

        row(hottest, 0).findViewById(R.id.img_flower).performClick();

        Host.idleUntil(() -> texts(hottest, R.id.thumbs_up_number).equals(Collections.singletonList("3")));
        // On the server, diary 1's praise has risen from 2 to 3.
        assertEquals(3, diary("1").getIntValue("praise"));
        // a second flower is refused: the row no longer takes taps
        assertFalse(row(hottest, 0).findViewById(R.id.img_flower).isClickable());
    }

    @Test
    public void deletingOneOfMyDiariesRemovesIt() {
        MyVoiceDiaryActivity mine = Robolectric.buildActivity(MyVoiceDiaryActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        // Only the seeded diary exists here, yet it sits at adapter position 1 below, so position
        // 0 is a row without that text view.
        Host.idleUntil(() -> texts(list, R.id.text_tongue_twister).size() == 1);

        row(list, 1).findViewById(R.id.img_delete).performClick();
        // The confirm dialog is held in no field, so it is taken as the latest dialog Robolectric
        // has seen.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.text_ok).performClick();

        // Deleting the only diary shows the empty layout, and the server's diary list must be
        // empty too.
        Host.idleUntil(() -> mine.layout_null.getVisibility() == View.VISIBLE);
        assertEquals(0, server.data.getJSONArray("diaries").size());
    }

    @Test
    public void failedUploadEndsOnTheFailureScreen() throws Exception {
        // With the upload failing, no postDiary request may follow: the post depends on a
        // successful upload.
        server.failWith("/huhuapi/files/upload_audio", "上传失败");
        VoiceDiaryRecordActivity recorder = recordAndPickCategory(true);

        Host.idleUntil(() -> shadowOf(recorder).peekNextStartedActivity() != null);
        Intent next = shadowOf(recorder).getNextStartedActivity();
        assertEquals(VoiceDiarySendFailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.requests("/huhushare/diary/postDiary").isEmpty());
        // Building the failure screen with the exact intent it was started with must not throw.
        Robolectric.buildActivity(VoiceDiarySendFailActivity.class, next).setup();
    }

    @Test
    public void aRecordingLeftByExitIsStoppedAndTheNextIsTriedWithItsTuneUnderThePicture() throws Exception {
        VoiceDiaryRecordActivity first = openRecorder();
        record(first, 3000);
        first.findViewById(R.id.header_back).performClick();
        // Confirming the exit dialog finishes the screen while the 3-second recording is still
        // running.
        VoiceDiaryExitDialog.dialog.findViewById(R.id.text_ok).performClick();
        assertTrue(first.isFinishing());
        screens.get(0).pause().stop().destroy(); // as Android ends a finished screen

        // the next diary, over the first tune
        VoiceDiaryRecordActivity next = openRecorder();
        // Taps the first tune row; the layout pass that follows lets the chosen tune's name reach
        // the screen.
        row(next.recyclerView, 0).performClick();
        layOut(next.recyclerView);
        Host.idleUntil(() -> "小星星".equals(next.text_music_name.getText().toString()));
        record(next, 10100);
        // img_voice_try starts VoiceDiaryRecordTryActivity, which Host.follow picks up below.
        next.findViewById(R.id.img_voice_try).performClick();
        // the recording is whole while only paused
        assertEquals(10, seconds(Files.readAllBytes(new File(SessionUtil.getVoiceDiaryLocalUrl()).toPath())));

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer shadow as it is created, in order, so the test can compare the
        // data sources they were given.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        VoiceDiaryRecordTryActivity tryOut = Host.follow(next, VoiceDiaryRecordTryActivity.class);
        // the picture it is handed, the tune it looks up
        Host.idleUntil(() -> tryOut.img_bg.getDrawable() != null);
        tryOut.img_play.performClick();
        // Play creates two players: first the local recording, then the chosen tune fetched from
        // the stub's media path.
        Host.idleUntil(() -> players.size() == 2);
        assertEquals(Arrays.asList(DataSource.toDataSource(SessionUtil.getVoiceDiaryLocalUrl()),
                DataSource.toDataSource(server.baseUrl() + "/media/diary_bg_1.mp3")),
                Arrays.asList(players.get(0).getDataSource(), players.get(1).getDataSource()));
    }

    @Test
    public void aDiaryPlayingOnThePlazaOrInMyDiariesStopsWhenItsScreenCloses() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        ActivityController<VoiceDiaryActivity> plaza = Robolectric.buildActivity(VoiceDiaryActivity.class).setup();
        RecyclerView hottest = VoiceDiaryActivity.fragment1.recyclerView;
        Host.idleUntil(() -> texts(hottest, R.id.thumbs_up_number).size() == 1);
        row(hottest, 0).findViewById(R.id.img_play).performClick();
        // Waits until the player has reached STARTED, so that closing the screen is tested on a
        // running player.
        Host.idleUntil(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        plaza.pause().stop().destroy();
        // END is the state a MediaPlayer reaches after release(), so closing the plaza must
        // release its player.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        ActivityController<MyVoiceDiaryActivity> mine = Robolectric.buildActivity(MyVoiceDiaryActivity.class).setup();
        RecyclerView list = mine.get().findViewById(R.id.recyclerView);
        Host.idleUntil(() -> texts(list, R.id.text_tongue_twister).size() == 1);
        // Position 1 again, since row 0 of my diaries holds no diary.
        row(list, 1).findViewById(R.id.img_play).performClick();
        Host.idleUntil(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
        mine.pause().stop().destroy();
        // The second player, started from my diaries, must be released when that screen is closed.
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }
}
