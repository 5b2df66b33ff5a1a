/*
 * Drives the listening-history and favourites screens under Robolectric against a StubServer from
 * Host.start(). Before each test the listen table is emptied, both category entries in Data are
 * reset and the sign is empty; a bare FragmentActivity is used as the launching screen, and a
 * PlayMusicService is created and started. A story reaches the history by being played through
 * play and playerOpenedBy, which follow the started PlayActivity intent and launch it. The
 * favourites test signs in, stars a story on the daily list, checks what the stub server stored,
 * and reads it back through CollectionFragment.
 */
package com.sylario.app.collect;

import static com.sylario.app.Host.route;
import static com.sylario.app.Host.clearPlayer;
import static com.sylario.app.Host.isPlaying;
import static com.sylario.app.Host.launch;
import static com.sylario.app.Host.row;
import static com.sylario.app.Host.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sylario.app.EtxgsApp;
import com.sylario.app.GoActivity;
import com.sylario.app.Host;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Ormlite.BaseHelper;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.HomeDailyListActivity;
import com.sylario.app.huhumjb.activity.MyListenActivity;
import com.sylario.app.huhumjb.fragment.CollectionFragment;
import com.sylario.app.huhumjb.module.play.PlayActivity;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.sylario.app.stubserver.StubServer;

import java.util.ArrayList;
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

/** The listening history and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    /**
     * The stub backend; the tests read its data (the favorites array) and the requests it
     * recorded.
     */
    private StubServer server;
    private ServiceController<PlayMusicService> service;
    private FragmentActivity home;
    /**
     * The list handed to Host.launch; tearDown walks it to pause, stop and destroy each screen in
     * it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Host.start();
        // Emptied so the history counts only the stories this test plays, since the listen table
        // is not reset otherwise.
        BaseHelper.getHelper(EtxgsApp.context).getListenDao().deleteBuilder().delete();
        // Both category entries in the shared Data store are reset, so nothing from an earlier
        // test is present when a story is played.
        Data.putData("PlayMusicActivity-cate", null);
        Data.putData("StoryActivity-cate", null);
        // Each test starts with an empty sign; only the favourites test sets one, before it
        // touches the network.
        Profile.INSTANCE.setSign("");
        // A screen with no layout, used as the starting context for routes and new intents.
        home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The player service is created and sent one start command (flags 0, start id 1) before
        // any story is played.
        service = Robolectric.buildService(PlayMusicService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            // Screens are taken down in lifecycle order, and before the service they may be using.
            screen.pause().stop().destroy();
        }
        service.destroy();
        // Called after the service is destroyed.
        clearPlayer();
    }

    /** Follows the player a screen opened, and waits until it plays the story. */
    private void playerOpenedBy(Activity from, String storyId) {
        // Peeks rather than gets, so the started intent stays queued for the get on the next line.
        Host.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Takes the intent off the queue, so a later playerOpenedBy sees only newer starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
        // The player joins screens so tearDown destroys it.
        launch(screens, PlayActivity.class, next);
        // Returns only once the player reports this story id as playing.
        Host.idleUntil(() -> isPlaying(storyId));
    }

    /** Plays a story as a banner does. */
    private void play(String storyId) {
        // The route of type "story" with this id and no extra value goes through GoActivity, as a
        // banner tap would; home is the screen whose started intents playerOpenedBy reads.
        GoActivity.startActivity(home, route("story", storyId, null));
        playerOpenedBy(home, storyId);
    }

    @Test
    public void playedStoriesShowNewestFirstATapPlaysOneAndClearAllEmptiesIt() {
        // 113 is played first and 114 second, so newest-first puts 114 at row 0 and 113 at row 1.
        play("113");
        play("114");

        MyListenActivity history = launch(screens, MyListenActivity.class, new Intent(home, MyListenActivity.class));
        RecyclerView list = history.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("星星眨眼", title(list, 0));
        assertEquals("小熊刷牙", title(list, 1));

        // Row 1 is the older story 113, so the player must open on 113.
        row(list, 1).findViewById(R.id.layout_item).performClick();
        playerOpenedBy(history, "113");

        // clear all (the list's own action) empties the list and the stored history
        history.storyDownAdapter.deleteAll();
        // deleteAll is called on the adapter directly, and the list count drops to 0 with no wait.
        assertEquals(0, list.getAdapter().getItemCount());
        // The stored history is read back as null rather than as an empty list once nothing is
        // stored.
        assertNull(OrmliteUtils.findListenToListAll());
        // A fresh history screen is launched to check what it shows when the store is empty.
        MyListenActivity again = launch(screens, MyListenActivity.class, new Intent(home, MyListenActivity.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_null).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void aStoryCollectedFromTheDailyListShowsInTheFavouritesAndOpens() {
        // The stored favourite and every homeCollection request must carry this user, read back as
        // sso_id 1001.
        Profile.INSTANCE.setSign("sign-1001");
        Intent daily = new Intent(home, HomeDailyListActivity.class);
        // cate_id 11 picks the album whose stories are listed; the stored favourite must carry the
        // same cate_id.
        daily.putExtra("cate_id", "11");
        HomeDailyListActivity list = launch(screens, HomeDailyListActivity.class, daily);
        ExpandableListView stories = list.findViewById(R.id.expendable_listview);
        // The adapter is set only once the list has loaded.
        Host.idleUntil(() -> stories.getExpandableListAdapter() != null);
        // Builds the first child of group 0 straight from the adapter, with no view to reuse,
        // rather than from a laid-out row.
        View first = stories.getExpandableListAdapter().getChildView(0, 0, false, null, stories);
        // The title is kept to compare with the favourites row and with the story that ends up
        // playing.
        String title = ((TextView) first.findViewById(R.id.home_daily_list_child_item_title)).getText().toString();
        first.findViewById(R.id.home_daily_list_child_item_star).performClick();
        // The null check covers the time before the stub has a favorites array; the test waits for
        // exactly one entry.
        Host.idleUntil(() -> server.data.getJSONArray("favorites") != null && server.data.getJSONArray("favorites").size() == 1);
        JSONObject favorite = server.data.getJSONArray("favorites").getJSONObject(0);
        assertEquals("1001", favorite.getString("sso_id"));
        assertEquals("11", favorite.getString("cate_id"));

        // the favourites, in the fragment host
        FragmentActivity host = launch(screens, FragmentActivity.class, new Intent(home, FragmentActivity.class));
        // commitNow attaches the fragment at once, so its pages start loading before the wait
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CollectionFragment()).commitNow();
        // The album and story pages are read through the static frgment1 and frgment2 fields; the
        // test waits for both adapters.
        Host.idleUntil(() -> CollectionFragment.frgment2.myCollectionStoryAdapter != null
                && CollectionFragment.frgment1.myCollectionCateAdapter != null);
        // no album is collected: the album page has its advert only and says so
        assertEquals(1, CollectionFragment.frgment1.myCollectionCateAdapter.getItemCount());
        assertEquals(View.VISIBLE, CollectionFragment.frgment1.layout_default.getVisibility());
        // The story page's list, which must hold only the one starred story.
        RecyclerView collected = CollectionFragment.frgment2.recyclerView;
        assertEquals(1, collected.getAdapter().getItemCount());
        assertEquals(title, title(collected, 0));

        // Opening the collected story must play the story id the server stored.
        row(collected, 0).findViewById(R.id.layout_item).performClick();
        playerOpenedBy(host, favorite.getString("story_id"));
        // PlayMusicService.story holds the map of the playing story; its title must match the
        // starred row.
        assertEquals(title, MapUtils.getValue(PlayMusicService.story, "title"));
        // allMatch also passes when no such request was recorded.
        assertTrue(server.requests("/huhuapi/center/homeCollection").stream()
                .allMatch(r -> "sign-1001".equals(r.param("sign"))));
    }
}
