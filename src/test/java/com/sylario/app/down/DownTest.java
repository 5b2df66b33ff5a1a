/*
 * Exercises the download flow: ticking stories on DownActivity, the queue that fetches their mp3
 * files from the StubServer, the tabs of MyDownActivity, deleting everything, and playing a
 * downloaded file through PlayMusicService. Before each test xUtils is initialised, storage
 * permission is granted, the download table is emptied, the category entries are reset and the
 * connection is Wi-Fi; network() switches to mobile data for the tests of the question dialog and
 * the held queue. Progress is read from the database through downs() by downTag, with "3" for
 * paused entries and "4" for finished ones. Files are checked in BaseFlie's music folder by title.
 * tearDown idles the main looper, then destroys every launched screen and clears the player.
 */
package com.sylario.app.down;

import static com.sylario.app.Host.clearPlayer;
import static com.sylario.app.Host.launch;
import static com.sylario.app.Host.row;
import static com.sylario.app.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sylario.app.EtxgsApp;
import com.sylario.app.Host;
import com.sylario.app.base.BaseFlie;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.BaseHelper;
import com.sylario.app.base.Ormlite.Down;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.DownUtils;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.DownActivity;
import com.sylario.app.huhumjb.activity.MyDownActivity;
import com.sylario.app.huhumjb.activity.MyDownCateItemActivity;
import com.sylario.app.huhumjb.module.play.PlayActivity;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.StoryModel;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.sylario.app.stubserver.StubServer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.xutils.x;

/** Choosing stories to download, the download queue, my downloads and playing a download. */
@RunWith(RobolectricTestRunner.class)
public class DownTest {
    /**
     * The stub backend; it supplies the stories array and the base URL for media, and records
     * every request made to it.
     */
    private StubServer server;
    /**
     * The list handed to Host.launch; tearDown pauses, stops and destroys each screen in it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Host.start();
        // the main screen initialises xUtils as the app starts
        x.Ext.init(RuntimeEnvironment.getApplication());
        // Write access to external storage is granted to the app before any download starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the download table outlives a test (one database helper for the JVM)
        BaseHelper.getHelper(EtxgsApp.context).getDownDao().deleteBuilder().delete();
        // Both category entries in the shared Data store are reset, so no album from an earlier
        // test is present.
        Data.putData("PlayMusicActivity-cate", null);
        Data.putData("StoryActivity-cate", null);
        // Each test starts on Wi-Fi; the mobile-data tests switch after setUp.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        // the bound clicks ignore further taps until the main looper runs again (a static flag)
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Screens are destroyed only after the looper idle above.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        clearPlayer();
    }

    /**
     * Sets the active network ConnectivityManager reports to a connected, available one of the
     * given type (TYPE_WIFI or TYPE_MOBILE, sub-type 0).
     */
    private static void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The stories of album 11 as the host hands them to the download screen. */
    private ArrayList<HashMap<String, Object>> albumStories() {
        // Builds a story map with the keys DownActivity reads from each stub story in album 11;
        // the media URLs point at the stub, so every download is a request the test can count.
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (Object o : server.data.getJSONArray("stories")) {
            JSONObject st = (JSONObject) o;
            if ("11".equals(st.getString("album"))) {
                HashMap<String, Object> story = new HashMap<>();
                story.put("id", st.getString("id"));
                story.put("cate_id", "11");
                story.put("title", st.getString("name"));
                // The download URL is derived from the id; for example, id 111 gives baseUrl +
                // "/media/story111.mp3", the path counted in the first test.
                story.put("filename", server.baseUrl() + "/media/story" + st.getString("id") + ".mp3");
                story.put("image", server.baseUrl() + "/media/album11.png");
                story.put("cate_image", server.baseUrl() + "/media/album11.png");
                story.put("cate_name", "晚安小熊");
                story.put("cate_introduction", "温柔的晚安故事");
                story.put("duration", st.getString("duration"));
                story.put("size", "1.2M");
                story.put("view_num", "0");
                // istry "1", vip_type "0" and isvideo "0" are the same for every story; the VIP
                // test overrides vip_type and istry on its copy.
                story.put("istry", "1");
                story.put("vip_type", "0");
                story.put("isvideo", "0");
                list.add(story);
            }
        }
        // story_num is the total count, so it is set only after the loop; with two stories in
        // album 11 each map gets "2".
        for (HashMap<String, Object> story : list) {
            story.put("story_num", String.valueOf(list.size()));
        }
        return list;
    }

    /** Opens the download screen of album 11, ticks its first two stories and queues them. */
    private DownActivity queueFirstTwo() {
        // Uses the album's own stories; the overload below takes an edited list.
        return queueFirstTwo(albumStories());
    }

    private DownActivity queueFirstTwo(ArrayList<HashMap<String, Object>> stories) {
        HashMap<String, Object> cate = new HashMap<>();
        cate.put("id", "11");
        cate.put("name", "晚安小熊");
        // DownActivity reads the album and its stories from Data under these keys; the intent
        // carries no extras.
        Data.putData("DownActivity-cateMap", cate);
        Data.putData("DownActivity-storyList", stories);
        DownActivity down = launch(screens, DownActivity.class, new Intent(RuntimeEnvironment.getApplication(), DownActivity.class));
        assertEquals("晚安小熊", ((TextView) down.findViewById(R.id.header_title)).getText().toString());
        // The range label spans 1 to the list size.
        assertEquals("选集（1～" + stories.size() + "）", ((TextView) down.findViewById(R.id.text_select)).getText().toString());
        RecyclerView list = down.findViewById(R.id.rv_story_ls);
        // Row 0 is ticked by tapping the whole row and row 1 by its checkbox, so both ways of
        // ticking must select.
        row(list, 0).findViewById(R.id.layout_item).performClick();
        row(list, 1).findViewById(R.id.layout_checkBox).performClick();
        // Queues the ticked stories; on mobile data the tests expect a question dialog or a held
        // queue instead of downloads.
        down.findViewById(R.id.text_down).performClick();
        return down;
    }

    /**
     * Queries the download table for rows whose downTag equals the given state string.
     */
    private static List<Down> downs(String state) throws Exception {
        return BaseHelper.getHelper(EtxgsApp.context).getDownDao().queryForEq("downTag", state);
    }

    /**
     * Wraps downs("4") for the idleUntil lambdas, which cannot throw checked exceptions; a failed
     * query becomes an AssertionError.
     */
    private static int finished() {
        try {
            return downs("4").size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Where a download is expected: the music folder plus the title plus ".mp3", for example
     * "月亮船.mp3".
     */
    private static File file(String title) {
        return new File(BaseFlie.getInstance().getMusicFilePath(), title + ".mp3");
    }

    /** My downloads as the download screen's header opens it. */
    private MyDownActivity openMyDownloads(DownActivity down) {
        // taps are apart by more than a frame (the bound clicks ignore repeats until the next one)
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The header's right-hand button opens my downloads.
        down.findViewById(R.id.header_text_right).performClick();
        // The intent is read with no wait, so the start must already have happened during the
        // click.
        Intent next = shadowOf(down).getNextStartedActivity();
        assertEquals(MyDownActivity.class.getName(), next.getComponent().getClassName());
        return launch(screens, MyDownActivity.class, next);
    }

    /**
     * Tabs by index as the tests read them: 0 albums, 1 downloaded stories, 2 the queue.
     */
    private static RecyclerView tabList(MyDownActivity mine, int tab) {
        return mine.fragments.get(tab).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void twoTickedStoriesDownloadAndShowUnderStoriesAndAlbums() throws Exception {
        DownActivity down = queueFirstTwo();
        // Both queued rows must reach downTag "4".
        Host.idleUntil(() -> finished() == 2);
        assertTrue(file("小熊睡不着").isFile());
        assertTrue(file("月亮船").isFile());
        // Two requests in all across the two media paths.
        assertEquals(2, server.requests("/media/story111.mp3").size() + server.requests("/media/story112.mp3").size());

        MyDownActivity mine = openMyDownloads(down);
        RecyclerView albums = tabList(mine, 0);
        assertEquals(1, albums.getAdapter().getItemCount());
        assertEquals("晚安小熊", text(row(albums, 0), R.id.text_title));
        // The album row counts its two downloaded stories.
        assertEquals("集数：2", text(row(albums, 0), R.id.text_story_num));
        RecyclerView stories = tabList(mine, 1);
        assertEquals(2, stories.getAdapter().getItemCount());
        // The queue tab is empty once both have finished.
        assertEquals(0, tabList(mine, 2).getAdapter().getItemCount());

        // the album opens its downloaded stories
        row(albums, 0).findViewById(R.id.layout_item).performClick();
        // The album tap starts MyDownCateItemActivity, read at once.
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(MyDownCateItemActivity.class.getName(), next.getComponent().getClassName());
        MyDownCateItemActivity album = launch(screens, MyDownCateItemActivity.class, next);
        assertEquals("晚安小熊", ((TextView) album.findViewById(R.id.header_title)).getText().toString());
        // The album screen lists both downloaded stories.
        assertEquals(2, ((RecyclerView) album.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aStoryThatCannotBeFetchedIsPausedInsteadOfFetchedAgainAndAgain() throws Exception {
        ArrayList<HashMap<String, Object>> stories = albumStories();
        // The first story's URL is moved to a /gone path, which the test expects the stub not to
        // serve.
        stories.get(0).put("filename", server.baseUrl() + "/gone/story111.mp3");
        queueFirstTwo(stories);
        // Waits for at least one request to that path and for DownUtils.threadTag to read "0".
        Host.idleUntil(() -> server.requests("/gone/story111.mp3").size() > 0 && "0".equals(DownUtils.threadTag));
        // The failing story is left in state "3".
        assertEquals("小熊睡不着", downs("3").get(0).getTitle());
        // Exactly one request: the failed story is not fetched again.
        assertEquals(1, server.requests("/gone/story111.mp3").size());
    }

    @Test
    public void theRangePickerShowsWindowsOf50Stories() {
        // Sixty stories with ids 5001 to 5060 and titles numbered 1 to 60, all with story_num
        // "60"; no download is started.
        ArrayList<HashMap<String, Object>> stories = new ArrayList<>();
        for (int i = 1; i <= 60; i++) {
            HashMap<String, Object> story = new HashMap<>();
            story.put("id", String.valueOf(5000 + i));
            story.put("title", "第" + i + "集");
            story.put("cate_name", "长篇");
            story.put("size", "1M");
            story.put("story_num", "60");
            stories.add(story);
        }
        Data.putData("DownActivity-storyList", stories);
        DownActivity down = launch(screens, DownActivity.class, new Intent(RuntimeEnvironment.getApplication(), DownActivity.class));
        RecyclerView list = down.findViewById(R.id.rv_story_ls);
        // The first window holds 50 of the 60 stories.
        assertEquals(50, list.getAdapter().getItemCount());
        // The count label is built from story_num 60.
        assertEquals("60集（已完结）", ((TextView) down.findViewById(R.id.text_story_num)).getText().toString());

        down.findViewById(R.id.layout_select).performClick();
        // The range list lives in a popup, found as the application's latest popup window.
        RecyclerView ranges = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rv_story_num_ls);
        // 60 stories in windows of 50 give two ranges, 1～50 and 51～60.
        assertEquals(2, ranges.getAdapter().getItemCount());
        assertEquals("51～60", text(row(ranges, 1), R.id.text_story_num));
        row(ranges, 1).findViewById(R.id.layout_item).performClick();
        assertEquals("选集（51～60）", ((TextView) down.findViewById(R.id.text_select)).getText().toString());
        // Picking the second range lists its 10 stories, starting with 第51集.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("第51集", text(row(list, 0), R.id.text_title));
    }

    @Test
    public void aDownloadedVipStoryAsksANonVipUserToPay() throws Exception {
        // Stored directly as already downloaded (downTag "4"), with vip_type "2" and istry "0",
        // without going through the queue.
        HashMap<String, Object> story = albumStories().get(0);
        story.put("vip_type", "2");
        story.put("istry", "0");
        story.put("downTag", "4");
        OrmliteUtils.addDown(story);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDownActivity.class);
        intent.putExtra("tag", "已下载");
        // The story is reached through tab 1, the downloaded-stories list.
        MyDownActivity mine = launch(screens, MyDownActivity.class, intent);
        row(tabList(mine, 1), 0).findViewById(R.id.layout_item).performClick();
        // No screen is started; a dialog with a text_login button is shown instead.
        assertNull(shadowOf(mine).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.text_login));
    }

    @Test
    public void aPausedQueueKeepsItsStoryUntilResumed() throws Exception {
        // on mobile data the queue waits
        network(ConnectivityManager.TYPE_MOBILE);
        DownActivity down = queueFirstTwo();
        MyDownActivity mine = openMyDownloads(down);
        // The queue tab's root view, which holds the play-all toggle.
        View queue = mine.fragments.get(2).getView();
        // On mobile data both stories stay in the queue.
        assertEquals(2, tabList(mine, 2).getAdapter().getItemCount());
        TextView playAll = queue.findViewById(R.id.text_down_play);
        // The toggle's label before any tap.
        assertEquals("全部暂停", playAll.getText().toString());

        queue.findViewById(R.id.layout_down_play).performClick();
        // One tap pauses all: the label flips, and both rows go to state "3".
        Host.idleUntil(() -> "全部开始".equals(playAll.getText().toString()));
        assertEquals(2, downs("3").size());
        // Back on Wi-Fi with the looper idled, the paused queue must not restart: both rows stay
        // in "3" and no file appears.
        network(ConnectivityManager.TYPE_WIFI);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, downs("3").size());
        assertFalse(file("小熊睡不着").exists());

        // The second tap resumes: the label flips back at once, and the queue then drains to empty
        // with both finished.
        queue.findViewById(R.id.layout_down_play).performClick();
        assertEquals("全部暂停", playAll.getText().toString());
        Host.idleUntil(() -> tabList(mine, 2).getAdapter().getItemCount() == 0);
        assertEquals(2, finished());
        assertTrue(file("小熊睡不着").isFile());
        // The stories tab now shows both downloads.
        assertEquals(2, tabList(mine, 1).getAdapter().getItemCount());
    }

    @Test
    public void aDownloadedStoryPlaysFromItsFile() throws Exception {
        // This test alone needs the player service; it is destroyed at the end of the test, not in
        // tearDown.
        ServiceController<PlayMusicService> service = Robolectric.buildService(PlayMusicService.class).create().startCommand(0, 1);
        DownActivity down = queueFirstTwo();
        Host.idleUntil(() -> finished() == 2);
        // the album screen the downloads were chosen on has loaded its album
        new StoryModel(RuntimeEnvironment.getApplication()).loadCate("11", "0", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
            }

            @Override
            public void onException(String msg) {
            }
        });
        Host.idleUntil(() -> Data.getObjectMap("StoryActivity-cate") != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDownActivity.class);
        intent.putExtra("tag", "已下载");
        MyDownActivity mine = launch(screens, MyDownActivity.class, intent);
        RecyclerView stories = tabList(mine, 1);
        // The second downloaded story is the one played.
        View second = row(stories, 1);
        String title = text(second, R.id.text_title);
        second.findViewById(R.id.layout_item).performClick();
        // The player screen is started during the tap, so the intent is read at once.
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
        launch(screens, PlayActivity.class, next);
        // Waits until the service has a player and it is playing.
        Host.idleUntil(() -> PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying());
        assertEquals(title, MapUtils.getValue(PlayMusicService.story, "title"));
        // The player's data source must be the local file for that title, not the stub URL.
        assertEquals(DataSource.toDataSource(file(title).getAbsolutePath()),
                shadowOf(PlayMusicService.storyPlayer).getDataSource());
        service.destroy();
    }

    @Test
    public void onMobileDataDownloadAsksAndItsDownloadButtonDownloads() {
        network(ConnectivityManager.TYPE_MOBILE);
        queueFirstTwo();
        // Queueing on mobile data shows the question dialog; nothing has finished before its
        // button is tapped.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("当前为移动流量，是否继续下载？", text(ask.getWindow().getDecorView(), R.id.text_content));
        TextView download = ask.findViewById(R.id.text_ok);
        assertEquals("下载", download.getText().toString());
        assertEquals(0, finished());
        // The download button lets both stories finish while still on mobile data.
        download.performClick();
        Host.idleUntil(() -> finished() == 2);
        assertTrue(file("月亮船").isFile());
    }

    @Test
    public void deleteAllAfterTheConfirmEmptiesTheListsAndTheFolder() throws Exception {
        DownActivity down = queueFirstTwo();
        Host.idleUntil(() -> finished() == 2);
        MyDownActivity mine = openMyDownloads(down);
        // On my downloads the header's right-hand button asks before deleting everything.
        mine.findViewById(R.id.header_text_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否删除所有下载？", ((TextView) confirm.findViewById(R.id.text_content)).getText().toString());
        // Confirms the deletion.
        confirm.findViewById(R.id.text_ok).performClick();
        // Waits for the stories tab to empty; the albums tab, the table and the music folder must
        // then be empty too.
        Host.idleUntil(() -> tabList(mine, 1).getAdapter().getItemCount() == 0);
        assertEquals(0, tabList(mine, 0).getAdapter().getItemCount());
        assertEquals(0, BaseHelper.getHelper(EtxgsApp.context).getDownDao().countOf());
        // The music folder must hold no entries at all, so the files themselves are removed.
        assertEquals(0, new File(BaseFlie.getInstance().getMusicFilePath()).list().length);
    }
}
