/*
 * Exercises the album-related screens against the stub server. The screens covered are albums
 * opened through GoActivity routes, paid albums and their login prompts, today's updates, the
 * paged daily list and its favourites, categories, the intro and review pages, the reply screen
 * and a demo grid. setUp resets the server, clears the album pages held in statics and resets the
 * stored sign, then builds a bare Activity for routes to start from. Most tests start a screen,
 * wait with Host.idleUntil until its adapter is filled from the server's answer, then tap views.
 * They check the started intents, the Data entries handed to the next screen, and the server's
 * recorded requests and state. A logged-in user is set with Profile.setSign("sign-1001").
 */
package com.sylario.app.album;

import static com.sylario.app.Host.route;
import static com.sylario.app.Host.nextStarted;
import static com.sylario.app.Host.row;
import static com.sylario.app.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sylario.app.GoActivity;
import com.sylario.app.Host;
import com.sylario.app.base.BaseMvpActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ClassActivity;
import com.sylario.app.huhumjb.activity.DemoActivity;
import com.sylario.app.huhumjb.activity.HomeDailyListActivity;
import com.sylario.app.huhumjb.activity.NewestActivity;
import com.sylario.app.huhumjb.activity.ReplyActivity;
import com.sylario.app.huhumjb.activity.StoryActivity;
import com.sylario.app.huhumjb.fragment.StoryFragment1;
import com.sylario.app.huhumjb.fragment.StoryFragment3;
import com.sylario.app.huhumjb.module.pay.PayActivity;
import com.sylario.app.huhumjb.module.play.PlayActivity;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.ReplyModel;
import com.sylario.app.huhumjb.mvp.presenter.ActStoryPresenter;
import com.sylario.app.stubserver.StubServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Albums and their stories, today's updates, the daily list, categories and reviews. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * Tests read its recorded requests and its data to check what the app sent and changed.
     */
    private StubServer server;
    /**
     * The Activity that GoActivity routes start from; nextStarted(host) reads what it started.
     */
    private Activity host;

    @Before
    public void setUp() {
        server = Host.start();
        // the album pages kept in statics belong to the screens of an earlier test
        StoryFragment1.storyFragment1 = null;
        StoryFragment3.storyFragment3 = null;
        // Each test starts without the sign an earlier test may have set. The tests that need a
        // logged-in user set "sign-1001" themselves.
        Profile.setSign("");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens an album as a banner or card does and waits for its story list. */
    private StoryActivity openAlbum(String id, int stories) {
        // A "theme" route with the album id and isvideo "0" makes GoActivity start StoryActivity,
        // which the next assert checks.
        GoActivity.startActivity(host, route("theme", id, "0"));
        Intent intent = nextStarted(host);
        assertEquals(StoryActivity.class.getName(), intent.getComponent().getClassName());
        // The cateDetail requests are counted before the screen exists, so the wait can tell this
        // screen's own load from earlier ones. An earlier load happens when a test opens the same
        // album twice, as paidAlbumOpensOnlyItsTrialUntilBought does.
        int loads = server.requests("/huhuapi/stories/cateDetail").size();
        StoryActivity album = Robolectric.buildActivity(StoryActivity.class, intent).setup().get();
        // the screen loads the album once more as it starts and then builds its list page anew
        Host.idleUntil(() -> server.requests("/huhuapi/stories/cateDetail").size() == loads + 1 && shows(album, stories));
        // The list page is rebuilt after the load, so a first match may come from the page about
        // to be replaced. The second wait checks that the rebuilt page also shows the expected
        // count.
        SystemClock.sleep(100);
        Host.idleUntil(() -> shows(album, stories));
        return album;
    }

    /**
     * True once the story list has an adapter whose item count equals the number expected for the
     * album.
     */
    private static boolean shows(StoryActivity album, int stories) {
        RecyclerView list = stories(album);
        return list.getAdapter() != null && list.getAdapter().getItemCount() == stories;
    }

    private static RecyclerView stories(StoryActivity album) {
        return album.findViewById(R.id.rv_story);
    }

    /**
     * The album screen's login prompt holds tv_login, while the daily list's holds text_login, so
     * the caller names the view that marks the prompt it expects.
     */
    private static boolean loginDialogShown(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
    }

    @Test
    public void albumShowsItsHeaderAndEveryStory() {
        // Album 11 is free with seven stories, so the header reads "共7个故事" and the buy button is
        // hidden.
        StoryActivity album = openAlbum("11", 7);

        assertEquals("晚安小熊", album.header_title.getText().toString());
        assertEquals("共7个故事", album.text_story_num.getText().toString());
        assertEquals(View.GONE, album.btn_buy.getVisibility());
        RecyclerView list = stories(album);
        // the album's stories by date, all of them (the app asks for no page)
        assertEquals("小熊刷牙", text(row(list, 0), R.id.text_title));
        assertEquals("月亮船", text(row(list, 6), R.id.text_title));
        assertEquals("来自专辑：《晚安小熊》", text(row(list, 6), R.id.text_from_cate));
        assertEquals("0", server.requests("/huhuapi/stories/storyList").get(0).param("pg"));
    }

    @Test
    public void storyTapOpensThePlayerWithThatStoryAndItsAlbum() {
        StoryActivity album = openAlbum("11", 7);
        RecyclerView list = stories(album);

        // Row 2 is story 115. The player receives the story, the album and the whole list through
        // Data entries keyed "PlayMusicActivity-...", not through the intent.
        row(list, 2).findViewById(R.id.layout_item).performClick();

        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("115", MapUtils.getValue(Data.getObjectMap("PlayMusicActivity-story"), "id"));
        assertEquals("11", MapUtils.getValue(Data.getObjectMap("PlayMusicActivity-cate"), "id"));
        assertEquals(7, Data.getList("PlayMusicActivity-storyList").size());
    }

    @Test
    public void buyButtonAsksAnUnloggedUserToLogInAndALoggedInUserToPay() {
        // Album 12 is paid and has two stories; its buy button shows the price.
        StoryActivity album = openAlbum("12", 2);
        Button buy = album.btn_buy;
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals("9.90 购买全部", buy.getText().toString());

        // Without a sign, the tap only shows the login prompt and starts nothing. After the sign
        // is set, the same tap starts PayActivity with the album id as the "cateId" extra.
        buy.performClick();
        assertTrue(loginDialogShown(R.id.tv_login));
        assertNull(shadowOf(album).getNextStartedActivity());

        Profile.setSign("sign-1001");
        buy.performClick();
        Intent pay = shadowOf(album).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("12", pay.getStringExtra("cateId"));
    }

    @Test
    public void paidAlbumOpensOnlyItsTrialUntilBought() {
        StoryActivity album = openAlbum("12", 2);
        RecyclerView list = stories(album);
        // img_istry marks the trial story and is shown on row 0 only.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_istry).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.img_istry).getVisibility());

        // the trial story plays, the next one asks to log in first
        row(list, 0).findViewById(R.id.layout_item).performClick();
        assertNotNull(shadowOf(album).getNextStartedActivity());
        row(list, 1).findViewById(R.id.layout_item).performClick();
        assertNull(shadowOf(album).getNextStartedActivity());
        assertTrue(loginDialogShown(R.id.tv_login));

        // once the user has paid for it, the album has no buy button and every story plays
        JSONObject order = new JSONObject();
        order.put("id", 900);
        order.put("sso_id", "1001");
        order.put("cate_id", 12);
        order.put("pay_status", 2);
        server.data.getJSONArray("orders").add(order);
        Profile.setSign("sign-1001");
        // openAlbum counts cateDetail requests afresh, so the earlier load of the same album does
        // not satisfy this wait.
        StoryActivity bought = openAlbum("12", 2);
        assertEquals(View.GONE, bought.btn_buy.getVisibility());
        RecyclerView boughtList = stories(bought);
        row(boughtList, 1).findViewById(R.id.layout_item).performClick();
        assertEquals(PlayActivity.class.getName(),
                shadowOf(bought).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newestShowsTheLatestDaysStoriesAndOpensOne() {
        // A null openvar leaves "openvar" out of the route map, and "newest" starts
        // NewestActivity.
        GoActivity.startActivity(host, route("newest", null, "0"));
        Intent intent = nextStarted(host);
        NewestActivity newest = Robolectric.buildActivity(NewestActivity.class, intent).setup().get();
        Host.idleUntil(() -> newest.recyclerView.getAdapter() != null);

        assertEquals("今日更新", newest.header_title.getText().toString());
        // Today's updates list the two stories of the latest day.
        assertEquals(2, newest.recyclerView.getAdapter().getItemCount());
        assertEquals("青蛙打鼓", text(row(newest.recyclerView, 0), R.id.text_title));
        assertEquals("来自专辑：《三字经》", text(row(newest.recyclerView, 1), R.id.text_from_cate));

        // a story of a free album plays without login: the player gets the server's story
        row(newest.recyclerView, 1).findViewById(R.id.layout_item).performClick();
        Intent play = nextStarted(newest);
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("211", MapUtils.getValue(Data.getObjectMap("PlayMusicActivity-story"), "id"));
        assertEquals("211", server.requests("/huhuapi/stories/storyDetail").get(0).param("story_id"));
    }

    /** The date titles of the daily list. */
    private static List<String> groups(ExpandableListView list) {
        // Each group view is built through the adapter without a convertView, so the titles are
        // read without laying out the list.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            View group = adapter.getGroupView(i, true, null, list);
            titles.add(text(group, R.id.home_daily_list_group_item_title));
        }
        return titles;
    }

    private static String label(String date) {
        // Today's date shows as "今天". Any other date drops its first five characters, so
        // "2026-12-10" becomes "12-10".
        return date.equals(StringUtils.getCurrentDate()) ? "今天" : date.substring(5);
    }

    private static void pullUp(View view) {
        // All events share one timestamp. The drag runs from y 400 up to 100 in steps of 20, which
        // the refresh layout takes as a pull up.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 380; y >= 100; y -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void dailyListGroupsTheStoriesByDateAndLoadsTheNextPage() {
        Intent intent = new Intent(host, HomeDailyListActivity.class).putExtra("cate_id", "11");
        HomeDailyListActivity daily = Robolectric.buildActivity(HomeDailyListActivity.class, intent).setup().get();
        ExpandableListView list = daily.findViewById(R.id.expendable_listview);
        Host.idleUntil(() -> list.getExpandableListAdapter() != null);

        // the first page: the five oldest stories, newest date on top
        List<String> first = new ArrayList<>();
        first.add(label("2026-12-10"));
        first.add(label("2026-12-09"));
        first.add(label("2026-12-08"));
        assertEquals(first, groups(list));
        // Group 1 of the first page is 2026-12-09, which holds two stories.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));

        // pulling up at the end loads page 2 into the same groups
        ExpandableListAdapter before = list.getExpandableListAdapter();
        // The view is scrolled to the end so the pull up happens at the bottom of the list, where
        // it loads more.
        daily.my_scrollView.scrollTo(0, 100000);
        pullUp(daily.findViewById(R.id.refreshLayout));
        // The page 2 load sets a new adapter, so the wait compares instances rather than counts.
        Host.idleUntil(() -> list.getExpandableListAdapter() != before);
        // Request 0 is the first page, and request 1 asks for page "2".
        assertEquals("2", server.requests("/huhuapi/stories/getDailyStoryList").get(1).param("pg"));
        List<String> all = new ArrayList<>();
        // Page 2 adds the newer date 2026-12-11 on top, and the first page's groups keep their
        // order below it.
        all.add(label("2026-12-11"));
        all.addAll(first);
        assertEquals(all, groups(list));
        // Group 1 now stands for 2026-12-10. Its first child is expected to be that day's newest
        // story, and the group holds two children.
        HashMap<?, ?> newestOfTheTenth = (HashMap<?, ?>) list.getExpandableListAdapter().getChild(1, 0);
        assertEquals("熊妈妈的歌", newestOfTheTenth.get("title"));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void dailyListCollectAsksToLogInThenTogglesTheFavourite() {
        Intent intent = new Intent(host, HomeDailyListActivity.class).putExtra("cate_id", "21");
        HomeDailyListActivity daily = Robolectric.buildActivity(HomeDailyListActivity.class, intent).setup().get();
        ExpandableListView list = daily.findViewById(R.id.expendable_listview);
        Host.idleUntil(() -> list.getExpandableListAdapter() != null);
        // The child row for group 0, child 0 is built directly from the adapter, and the taps
        // below go to its star.
        View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        ImageView star = child.findViewById(R.id.home_daily_list_child_item_star);

        // Without a sign, the tap shows the prompt and sends no collection request.
        star.performClick();
        assertTrue(loginDialogShown(R.id.text_login));
        assertTrue(server.requests("/huhuapi/stories/collection").isEmpty());

        Profile.setSign("sign-1001");
        star.performClick();
        // The star's drawable switches to list_item_star_on once the server has answered, and
        // story 211 is in its favourites. A second tap empties that array again.
        Host.idleUntil(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.list_item_star_on);
        JSONArray favorites = server.data.getJSONArray("favorites");
        assertEquals("211", favorites.getJSONObject(0).getString("story_id"));
        star.performClick();
        Host.idleUntil(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.list_item_star_off);
        assertTrue(favorites.isEmpty());
    }

    @Test
    public void categoryTagOpensItsAlbumsAndAnAlbumOpensItsPage() {
        // A "cate" route with no openvar opens the ClassActivity that lists every category.
        GoActivity.startActivity(host, route("cate", null, "0"));
        ClassActivity all = Robolectric.buildActivity(ClassActivity.class, nextStarted(host)).setup().get();
        Host.idleUntil(() -> all.recyclerView.getAdapter() != null);
        View card = row(all.recyclerView, 0);
        assertEquals("主题", text(card, R.id.item_class_title));
        assertEquals("国学启蒙", text(card, R.id.item_class_tv2));

        // Tapping item_class_tv1 on the first card opens another ClassActivity; its header shows
        // "睡前故事".
        card.findViewById(R.id.item_class_tv1).performClick();
        ClassActivity cate = Robolectric.buildActivity(ClassActivity.class, nextStarted(all)).setup().get();
        assertEquals("睡前故事", cate.header_title.getText().toString());
        Host.idleUntil(() -> cate.recyclerView.getAdapter() != null);
        assertEquals(2, cate.recyclerView.getAdapter().getItemCount());
        View album = row(cate.recyclerView, 1);
        assertEquals("森林音乐会", text(album, R.id.text_title));

        // Album row 1 opens StoryActivity, and the album reaches it through the Data entry
        // "StoryActivity-cate", whose id is 12.
        album.findViewById(R.id.layout_item).performClick();
        Intent story = nextStarted(cate);
        assertEquals(StoryActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("12", MapUtils.getValue(Data.getObjectMap("StoryActivity-cate"), "id"));
    }

    /** Adds a page of the album screen that StoryActivity itself doesn't add. */
    private static void show(StoryActivity album, Fragment page) {
        // A new frame with a generated id is added over the content. commitNow attaches the
        // fragment at once, so its views exist when show returns.
        FrameLayout frame = new FrameLayout(album);
        frame.setId(View.generateViewId());
        album.addContentView(frame, new FrameLayout.LayoutParams(480, 800));
        album.getSupportFragmentManager().beginTransaction().add(frame.getId(), page).commitNow();
    }

    @Test
    public void introPageShowsTheAlbumsIntroduction() {
        StoryActivity album = openAlbum("11", 7);
        // The intro page is built on the album screen's own presenter, read by reflection below.
        StoryFragment1 intro = StoryFragment1.getInstance(albumPresenter(album));
        show(album, intro);
        // Album 11 has no page of its own, so its introduction is loaded as HTML data, and the
        // assert checks that data.
        String html = shadowOf(intro.mWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("温柔的晚安故事"));
    }

    @Test
    public void introPageOfAnAlbumWithItsOwnPageLoadsThatPage() {
        StoryActivity album = openAlbum("14", 1);
        StoryFragment1 intro = StoryFragment1.getInstance(albumPresenter(album));
        show(album, intro);
        // Album 14 has a page of its own, and the intro page loads that URL instead of HTML data.
        assertEquals("https://app.example/webapp/album14.html", shadowOf(intro.mWebView).getLastLoadedUrl());
    }

    private static ActStoryPresenter albumPresenter(StoryActivity album) {
        try {
            // mPresenter is declared on BaseMvpActivity, so the field is looked up on that class
            // and read from the album screen.
            Field f = BaseMvpActivity.class.getDeclaredField("mPresenter");
            f.setAccessible(true);
            return (ActStoryPresenter) f.get(album);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void reviewsShowFlagsAndDeletingOnesOwnRemovesIt() {
        Profile.setSign("sign-1001");
        StoryActivity album = openAlbum("11", 7);
        StoryFragment3 reviews = StoryFragment3.getInstance(albumPresenter(album));
        show(album, reviews);
        Host.idleUntil(() -> reviews.rv_reply.getAdapter() != null);
        RecyclerView list = reviews.rv_reply;
        // Album 11 has two reviews. Row 0 is another user's, shown as "匿名" without a delete
        // action; row 1 is the signed-in user's.
        assertEquals(2, list.getAdapter().getItemCount());
        View others = row(list, 0);
        View mine = row(list, 1);
        assertEquals("匿名", text(others, R.id.text_name));
        assertEquals(View.GONE, others.findViewById(R.id.text_delete).getVisibility());
        assertEquals("小鹿妈妈", text(mine, R.id.text_name));

        // Deleting removes the review from the server's data, which leaves only the review with id
        // 2.
        mine.findViewById(R.id.text_delete).performClick();
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, server.data.getJSONArray("reviews").size());
        assertEquals(2, server.data.getJSONArray("reviews").getJSONObject(0).getIntValue("id"));
    }

    @Test
    public void praiseCountsOncePerUser() {
        Profile.setSign("sign-1001");
        StoryActivity album = openAlbum("11", 7);
        StoryFragment3 reviews = StoryFragment3.getInstance(albumPresenter(album));
        show(album, reviews);
        Host.idleUntil(() -> reviews.rv_reply.getAdapter() != null);
        RecyclerView list = reviews.rv_reply;
        assertEquals("1", text(row(list, 0), R.id.text_praise));

        // The first praise raises the count from 1 to 2 once the server answers.
        row(list, 0).findViewById(R.id.img_praise).performClick();
        Host.idleUntil(() -> "2".equals(text(row(list, 0), R.id.text_praise)));
        // a second praise is refused by the server, so the count stays
        row(list, 0).findViewById(R.id.img_praise).performClick();
        Host.idleUntil(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", text(row(list, 0), R.id.text_praise));
        // The server's record for this review, at index 1 in its data, lists two users who praised
        // it.
        assertEquals(2, server.data.getJSONArray("reviews").getJSONObject(1).getJSONArray("praised_by").size());
    }

    @Test
    public void replyScreenListsTheReviewsHandedToIt() {
        ArrayList<HashMap<String, Object>> reviews = new ArrayList<>();
        // Album 11's reviews are loaded through the app's own model, and the listener collects
        // them for the reply screen.
        new ReplyModel(host).loadReplyList("11", "", "1", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                reviews.addAll((ArrayList<HashMap<String, Object>>) event.getmObj1());
            }

            @Override
            public void onException(String msg) {
            }
        });
        Host.idleUntil(() -> !reviews.isEmpty());
        // ReplyActivity takes its list from Data under "ReplyActivity-list", so the list is put
        // there before the screen is built.
        Data.putData("ReplyActivity-list", reviews);

        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class).setup().get();
        // The header counts the two reviews handed to the screen.
        assertEquals("评论（2）", reply.header_title.getText().toString());
        assertEquals("声音很温柔", text(row(reply.rv_reply, 0), R.id.text_content));
        assertEquals("来自：月亮船", text(row(reply.rv_reply, 0), R.id.text_from));
    }

    @Test
    public void demoGridLaysOutItsRows() {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        RecyclerView grid = demo.recyclerView;
        // Called only to measure and lay out the grid; its row is not used. After the layout the
        // grid holds child views for its 100 items.
        row(grid, 0);
        assertEquals(100, grid.getAdapter().getItemCount());
        assertTrue(grid.getChildCount() > 0);
    }
}
