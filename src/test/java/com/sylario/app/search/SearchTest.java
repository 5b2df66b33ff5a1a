/*
 * Robolectric tests drive SearchActivity against the stub server: typing a word and pressing the
 * keyboard search action sends searchStoryCateList, and the results list, the empty state and the
 * kept history are checked. The search helper notes the request count before typing, then waits
 * for a new request and a visible result list, so one test can search more than once. History
 * lives in the app cache under search_history, which setUp removes; each new SearchActivity reads
 * it back into rv_history_hot.
 */
package com.sylario.app.search;

import static com.sylario.app.Host.row;
import static com.sylario.app.Host.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.sylario.app.EtxgsApp;
import com.sylario.app.Host;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.SearchActivity;
import com.sylario.app.huhumjb.activity.StoryActivity;
import com.sylario.app.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching albums and stories, the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.start();
        // Clears any sign an earlier test left in the profile.
        Profile.setSign("");
        // the app's cache outlives a test
        EtxgsApp.cache.remove("search_history");
    }

    /** Opens the search screen (nothing in the app starts it: by intent, as the host would). */
    private static SearchActivity open() {
        // A bare Intent is enough: the screen is tested with no extras.
        return Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
    }

    /** Types a word and presses the keyboard's search key, then waits for the answer. */
    private void search(SearchActivity screen, String word) {
        // Counting earlier requests lets the wait tell this search from earlier ones: with 1
        // logged already, it waits for 2.
        int before = server.requests("/huhuapi/stories/searchStoryCateList").size();
        screen.header_etext_search.setText(word);
        // IME_ACTION_SEARCH stands for the keyboard's search key.
        screen.header_etext_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A new request is not enough on its own; the results list must also have been made
        // visible.
        Host.idleUntil(() -> server.requests("/huhuapi/stories/searchStoryCateList").size() > before
                && screen.rv_search_ok.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchListsMatchingAlbumsAndStoriesAndKeepsTheWord() {
        SearchActivity screen = open();
        search(screen, "小熊");

        RecyclerView list = screen.rv_search_ok;
        assertEquals(View.GONE, screen.layout_default.getVisibility());
        // one album, then the three stories whose names hold the word
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("专辑", title(list, 0));
        assertEquals("晚安小熊", title(list, 1));
        assertEquals("故事", title(list, 2));
        assertEquals("小熊睡不着", title(list, 3));
        assertEquals("小熊的被子", title(list, 5));
        // The typed word is sent unchanged as the keyword param.
        assertEquals("小熊", server.requests("/huhuapi/stories/searchStoryCateList").get(0).param("keyword"));

        // the next time the screen opens, the word is in its history
        SearchActivity again = open();
        // The first history row holds its own nested list, rv_item, with one entry per kept word.
        RecyclerView words = (RecyclerView) row(again.rv_history_hot, 0).findViewById(R.id.rv_item);
        assertEquals("最近搜索", title(again.rv_history_hot, 0));
        assertEquals(1, words.getAdapter().getItemCount());
        assertEquals("小熊", title(words, 0));
    }

    @Test
    public void wordWithoutMatchShowsTheEmptyStateAndIsNotKept() {
        SearchActivity screen = open();
        search(screen, "火箭");

        // With no match the empty state shows, the results list gets no adapter, and nothing is
        // written to search_history.
        assertEquals(View.VISIBLE, screen.layout_default.getVisibility());
        assertNull(screen.rv_search_ok.getAdapter());
        assertNull(EtxgsApp.cache.getAsObject("search_history"));
    }

    @Test
    public void tappedAlbumOpens() {
        SearchActivity screen = open();
        search(screen, "森林");

        // Row 1 is the album under the header at row 0.
        row(screen.rv_search_ok, 1).findViewById(R.id.layout_item).performClick();

        Host.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), intent.getComponent().getClassName());
        // The album reaches StoryActivity through the static Data store under StoryActivity-cate,
        // not the intent, so the id 12 is read from there.
        assertEquals("12", MapUtils.getValue(Data.getObjectMap("StoryActivity-cate"), "id"));
    }

    @Test
    public void clearingTheHistoryEmptiesIt() {
        // The first search writes the history; a fresh screen then shows it.
        search(open(), "小熊");
        SearchActivity screen = open();
        View history = row(screen.rv_history_hot, 0);

        history.findViewById(R.id.img_delete).performClick();

        assertNull(EtxgsApp.cache.getAsObject("search_history"));
        // Deleting clears the cache and hides the visible nested list at once; a screen opened
        // later builds its history list with zero rows.
        assertEquals(View.GONE, history.findViewById(R.id.rv_item).getVisibility());
        assertTrue(open().rv_history_hot.getAdapter().getItemCount() == 0);
    }
}
