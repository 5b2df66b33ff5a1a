/*
 * Robolectric tests of the Home tab in MainActivity, of the older HomeActivity and of the older
 * HomeFragment, run against the stub server on a 400 by 2000 dp screen so the whole home list is
 * laid out. openMain marks the consent as given, builds MainActivity and waits for a single index
 * request and a filled list. The helpers then find the HomeFragment among the attached fragments
 * and read rows by view type, by name or through the banner's inner ViewPager. Tests change the
 * stub's home data or make it fail in order to check refresh, error and empty states. They then
 * check what a tap left behind in the static Data store, in the started intent and in the server's
 * request log.
 */
package com.sylario.app.home;

import static com.sylario.app.Host.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sylario.app.Host;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.HomeActivity;
import com.sylario.app.huhumjb.activity.StoryActivity;
import com.sylario.app.huhumjb.adapter.HomeAdapter;
import com.sylario.app.huhumjb.module.home.HomeFragment;
import com.sylario.app.huhumjb.module.main.MainActivity;
import com.sylario.app.huhumjb.module.play.PlayActivity;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.sylario.app.stubserver.StubServer;
import com.sylario.app.widget.view.LoopViewPager.banner.LoopViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDrawable;

/** The Home tab of the main screen (and the older home fragment): sections, refresh, taps, play button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HomeTest {
    /**
     * The home index endpoint; tests count requests to it to tell a first load apart from a
     * refresh or a retry.
     */
    private static final String INDEX = "/huhuapi/firstnew/indexnew";

    private StubServer server;

    @Before
    public void setUp() {
        server = Host.start();
    }

    /** The main screen with the consent already given, its Home tab loaded. */
    private MainActivity openMain() {
        SPUtils.setParam(RuntimeEnvironment.getApplication(), "is_first_type", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One request means no reload has fired yet, and children mean the list has been laid out
        // from the answer; both must hold.
        Host.idleUntil(() -> server.requests(INDEX).size() == 1 && recycler(main).getChildCount() > 0);
        // the tap guard of the adapter counts from the device's start
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    private static HomeFragment home(MainActivity main) {
        // Searches every attached fragment rather than relying on a fixed tag or position; if no
        // HomeFragment is found, the test fails with an AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    private static RecyclerView recycler(MainActivity main) {
        return home(main).getView().findViewById(R.id.recycler_view);
    }

    /** The name shown by each row of the given layout type, top to bottom. */
    private static List<String> names(RecyclerView list, int type) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (list.getChildViewHolder(row).getItemViewType() == type) {
                names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            }
        }
        return names;
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            // contentEquals compares the name with the CharSequence from getText, which need not
            // be a String.
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static ViewPager bannerPager(MainActivity main) {
        // Takes the banner view's first child as its ViewPager; the cast depends on that layout.
        return (ViewPager) ((ViewGroup) recycler(main).findViewById(R.id.banner)).getChildAt(0);
    }

    /** The state view's text shown in the list, or null. */
    private static TextView stateText(MainActivity main) {
        // findViewById searches only the rows now laid out, so this returns null once the state
        // row has left the list, as the retry test checks.
        return recycler(main).findViewById(R.id.tv_state);
    }

    /** A finger pulls the list down far enough to refresh. */
    private static void pullDown(View layout) {
        // Moves in steps of 100 dp converted to pixels, so the pull covers the same distance at
        // any density: from y 50 down to 50 plus three steps, which is 350 px at density 1. All
        // events share the same down time and are spaced 20 ms apart, with the UP 200 ms after the
        // DOWN.
        float step = 100 * layout.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float[] ys = {50, 50 + step / 4, 50 + step, 50 + 2 * step, 50 + 3 * step};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    @Test
    public void homeTabShowsServerBannersAndSections() {
        MainActivity main = openMain();

        // three banners: three pages and a wrap-around copy at each end
        assertEquals(3 + 2, bannerPager(main).getAdapter().getCount());
        // The section titles appear in the order the server sends them.
        assertEquals(Arrays.asList("今日推荐", "热门专辑"), names(recycler(main), 1024));
        assertEquals(Arrays.asList("森林音乐会", "小熊睡不着"), names(recycler(main), 1025));
        assertEquals(Arrays.asList("晚安小熊", "三字经"), names(recycler(main), 1026));
        // The expected count comes from the stub's stories whose album is 11, so the card's text
        // follows the seed data rather than a fixed number.
        long stories = server.data.getJSONArray("stories").stream().filter(o -> ((JSONObject) o).getIntValue("album") == 11).count();
        assertEquals("共" + stories + "个故事", ((TextView) row(recycler(main), "晚安小熊").findViewById(R.id.tv_story_num)).getText().toString());
        assertEquals("首页", ((TextView) home(main).getView().findViewById(R.id.tv_page_title)).getText().toString());
    }

    @Test
    public void pullToRefreshShowsChangedServerData() {
        MainActivity main = openMain();
        JSONObject home = server.data.getJSONObject("home");
        // Edits the stub's live data by renaming the first section and dropping the third banner,
        // so the refreshed list can be told apart from the first load.
        home.getJSONArray("sections").getJSONObject(0).put("name", "新品上架");
        home.getJSONArray("banners").remove(2);

        pullDown(home(main).getView().findViewById(R.id.refresh_layout));
        Host.idleUntil(() -> names(recycler(main), 1024).contains("新品上架"));

        // A second index request shows that the pull reloaded from the server; two banners now
        // give 2 + 2 pages, counting the wrap-around copies.
        assertEquals(2, server.requests(INDEX).size());
        assertEquals(2 + 2, bannerPager(main).getAdapter().getCount());
    }

    @Test
    public void serverErrorShowsRetryViewAndRetryLoads() {
        server.failWith(INDEX, "服务器繁忙");
        SPUtils.setParam(RuntimeEnvironment.getApplication(), "is_first_type", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The state row is only added once the error answer has been handled.
        Host.idleUntil(() -> stateText(main) != null);
        assertEquals("加载失败", stateText(main).getText().toString());
        // The server's error message is also shown as a toast.
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());

        server.reset(); // the server answers again
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // taps closer than 400 ms to the last are dropped
        View retry = recycler(main).findViewById(R.id.tv_reload);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        // Two section titles show that the full home list has replaced the state row.
        Host.idleUntil(() -> names(recycler(main), 1024).size() == 2);

        assertNull(stateText(main));
        assertNotNull(recycler(main).findViewById(R.id.banner));
    }

    @Test
    public void noBannersShowsEmptyView() {
        // With no banners, the home shows its empty state even though the sections remain in the
        // data.
        server.data.getJSONObject("home").put("banners", new JSONArray());
        SPUtils.setParam(RuntimeEnvironment.getApplication(), "is_first_type", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idleUntil(() -> stateText(main) != null);

        assertEquals("暂无数据", stateText(main).getText().toString());
        // INVISIBLE rather than GONE: the retry button keeps its space but is hidden when there is
        // nothing to retry.
        assertEquals(View.INVISIBLE, recycler(main).findViewById(R.id.tv_reload).getVisibility());
        assertTrue(names(recycler(main), 1024).isEmpty());
    }

    @Test
    public void tappingAlbumCardClearsPlayListAndOpensThatAlbum() {
        MainActivity main = openMain();
        // Seeds an old play list so the test can see the album tap clear it.
        Data.putData("PlayMusicActivity-storyList", new ArrayList<>(Arrays.asList("old")));

        row(recycler(main), "三字经").performClick();
        Intent next = nextStarted(main);

        assertEquals(StoryActivity.class.getName(), next.getComponent().getClassName());
        // The tapped card's album id reaches StoryActivity through the static Data store, not
        // through the intent.
        assertEquals("21", String.valueOf(Data.getObjectMap("StoryActivity-cate").get("id")));
        assertNull(Data.getList("PlayMusicActivity-storyList"));
        // The same tap also requests the album's details with the matching id.
        assertEquals("21", server.requests("/huhuapi/stories/cateDetail").get(0).param("cate_id"));
    }

    @Test
    public void tappingBannerCopyOpensTheBannerItShows() {
        MainActivity main = openMain();
        ViewPager pager = bannerPager(main);
        // the last page is the copy of the first banner (album 12), shown while the banner wraps
        pager.setCurrentItem(4, false);
        // Runs pending main-looper work so the pager's children take their final positions.
        ShadowLooper.idleMainLooper();
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = pager.getChildAt(i);
            }
        }

        shown.performClick();
        Intent next = nextStarted(main);

        assertEquals(StoryActivity.class.getName(), next.getComponent().getClassName());
        // Page 4 opens album 12, the first banner's album, rather than a fourth banner that does
        // not exist.
        assertEquals("12", String.valueOf(Data.getObjectMap("StoryActivity-cate").get("id")));
    }

    @Test
    public void playButtonOpensPlayerOnLastListenedStory() {
        // nothing in the player and no story listened yet (both outlive a test: a static, an open database)
        PlayMusicService.story = null;
        // Empties the listen table so the first tap finds no last-listened story.
        OrmliteUtils.deleteListenAll();
        MainActivity main = openMain();
        View play = home(main).getView().findViewById(R.id.iv_play);

        play.performClick();
        assertEquals("最近没有收听故事", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        HashMap<String, Object> story = new HashMap<>();
        story.put("id", "112");
        story.put("title", "月亮船");
        story.put("cate_id", "11");
        OrmliteUtils.addListen(story);
        // One second on the main looper lets the second tap get past the adapter's tap guard.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        play.performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
        // The last-listened story is handed to the player through Data and marked with
        // isLastListen set to 1.
        assertEquals("112", Data.getObjectMap("PlayMusicActivity-story").get("id"));
        assertEquals("1", Data.getObjectMap("PlayMusicActivity-story").get("isLastListen"));
    }

    @Test
    public void olderMainScreenStartsWithItsPresenterAndShowsTheHomeTab() {
        HomeActivity main = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // its presenter asks for the start-up popup
        Host.idleUntil(() -> server.requests("/huhuapi/Startup/getPopupnew").size() == 1);
        // The older screen's body container holds the same HomeFragment class that MainActivity
        // uses.
        Fragment body = main.getSupportFragmentManager().findFragmentById(R.id.layout_body);
        assertTrue(body instanceof HomeFragment);
        assertTrue(body.isVisible());
        Host.idleUntil(() -> server.requests(INDEX).size() == 1);
        assertEquals("首页", ((TextView) body.getView().findViewById(R.id.tv_page_title)).getText().toString());
    }

    @Test
    public void olderHomeShowsLoopingBannerWithDotsAndSections() {
        // A bare AppCompatActivity hosts the older fragment on its own; commitNow attaches it
        // immediately, so its views exist before the wait.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        com.sylario.app.huhumjb.fragment.HomeFragment old = new com.sylario.app.huhumjb.fragment.HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, old).commitNow();
        // Three dots, one for each banner, and a set adapter mean the banners and sections have
        // both loaded.
        Host.idleUntil(() -> old.ll_point.getChildCount() == 3 && old.rv_home.getAdapter() != null);

        LoopViewPager banner = old.banner;
        assertEquals(3 + 2, banner.getAdapter().getCount());
        // Item 1 is the first real banner; item 0 is the wrap-around copy of the last one.
        assertEquals(1, banner.getCurrentItem());
        assertEquals(R.drawable.white_dot, dot(old.ll_point, 0));

        // the copy of the first banner after the last one counts as the first
        banner.setCurrentItem(3, false);
        // Item 3 is the third banner, so dot 2 lights up and dot 0 dims.
        assertEquals(R.drawable.white_dot, dot(old.ll_point, 2));
        assertEquals(R.drawable.white_light_dot, dot(old.ll_point, 0));
        // Item 4, the copy of the first banner, lights dot 0 again.
        banner.setCurrentItem(4, false);
        assertEquals(R.drawable.white_dot, dot(old.ll_point, 0));

        // title, full card x2, title, half card x2
        assertEquals(6, old.rv_home.getAdapter().getItemCount());
        assertEquals("今日推荐", ((TextView) old.rv_home.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
        // Child 4 is the first half card, which follows the second title at child 3.
        assertEquals("晚安小熊", ((TextView) old.rv_home.getChildAt(4).findViewById(R.id.text_content)).getText().toString());
    }

    /**
     * Reads which drawable resource a dot's background was created from, using Robolectric's
     * drawable shadow.
     */
    private static int dot(LinearLayout dots, int index) {
        ShadowDrawable drawable = Shadow.extract(dots.getChildAt(index).getBackground());
        return drawable.getCreatedFromResId();
    }

    @Test
    public void aTitleRowReusedFromASectionWithoutANameShowsTheNextSectionsName() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Each title row is built the way the adapter reads it: the layout id as a string under
        // View, a name and openvar 0; the first row's name is empty.
        List<Object> rows = new ArrayList<>();
        for (String name : Arrays.asList("", "热门专辑")) {
            HashMap<String, Object> title = new HashMap<>();
            title.put("View", String.valueOf(R.layout.home_app_index_title));
            title.put("name", name);
            title.put("openvar", "0");
            rows.add(title);
        }
        HomeAdapter adapter = new HomeAdapter(rows);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // One holder is created and then bound twice, the way a recycled row is reused.
        BaseViewHolder holder = adapter.onCreateViewHolder(list, R.layout.home_app_index_title);

        // the list scrolls on and binds the same row to the next title
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);

        // The second bind must undo the empty-name bind: the header is visible again and shows the
        // new name.
        assertEquals(View.VISIBLE, holder.getView(R.id.layout_header).getVisibility());
        assertEquals("热门专辑", ((TextView) holder.getView(R.id.text_title)).getText().toString());
    }
}
