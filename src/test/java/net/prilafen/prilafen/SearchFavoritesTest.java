/*
 * Drives the search screen and the favorites list through Robolectric the way a person would, then
 * checks what appears on screen and what lands in the search-history SQLite table. Private helpers
 * read state back: the tip text, the titles held by the result adapter, the visible history rows,
 * and a raw row count of the records table. Each test opens the search activity directly or
 * through the home icon, types a word and presses enter, then waits on the tip or the list before
 * asserting. Paging is checked as a first page of 20 results, then a pull-up that brings the 21st.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.activity.MyFavoriteActivity;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.PostSearchActivity;
import net.prilafen.prilafen.ui.geek.adapter.PostSearchAdapter;
import net.prilafen.prilafen.ui.geek.adapter.SearchHistoryAdapter;
import net.prilafen.prilafen.ui.geek.widget.tabmanager.TabManager;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.utils.SearchDatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Search (results, keyword, history in SQLite) and the favorites list. */
public class SearchFavoritesTest extends AppCase {

    /**
     * Starts the search activity on its own through AppDriver.start, without going through the
     * home screen first.
     */
    private static PostSearchActivity openSearch() {
        return (PostSearchActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PostSearchActivity.class));
    }

    /** The person types a word and presses enter. */
    private static void search(PostSearchActivity screen, String word) {
        EditText box = screen.findViewById(R.id.et_search);
        box.requestFocus();
        // Also marks the box as the activity's current focus on the shadow, so code that asks the
        // activity for its focused view gets the box.
        shadowOf(screen).setCurrentFocus(box);
        box.setText(word);
        // Sends a full key press, down then up, so a listener acting on either edge sees the
        // enter.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static String tip(PostSearchActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_tip)).getText().toString();
    }

    private static List<String> results(PostSearchActivity screen) {
        List<String> out = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        // Returns an empty list while the adapter is not yet the search adapter, for example
        // before any search, so callers can poll this without a cast failure.
        if (!(list.getAdapter() instanceof PostSearchAdapter)) return out;
        PostSearchAdapter adapter = (PostSearchAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) out.add(adapter.getItem(i).getTitle());
        return out;
    }

    /** The history rows on screen. */
    private static List<String> history(PostSearchActivity screen) {
        List<String> out = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.listView);
        // A hidden list reads as empty whatever its adapter still holds, so a cleared history
        // compares as [].
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add((String) ((SearchHistoryAdapter) list.getAdapter()).getItem(i));
        }
        return out;
    }

    /**
     * Counts the stored terms straight from the records table, apart from what the screen shows; a
     * new helper is opened on each call.
     */
    private static int storedTerms() {
        Cursor c = new SearchDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select count(*) from records", null);
        c.moveToFirst();
        return c.getInt(0);
    }

    @Test
    public void theHomeSearchIconFindsPostsWithTheCountAndHighlightAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View[] icon = new View[1];
        // The lambda can only assign to an effectively final local, so the found view is stored in
        // a one-element array and read back after the wait.
        AppDriver.waitFor(() -> (icon[0] = main.findViewById(R.id.search_first)) != null, 15000);
        click(icon[0]);
        PostSearchActivity screen = (PostSearchActivity) follow(PostSearchActivity.class);
        search(screen, "综合报道");
        // The tip carries the total, 21, while the first page holds 20 titles; the 21st only
        // arrives after the pull-up below.
        AppDriver.waitFor(() -> tip(screen).equals("共找到21篇文章"), 15000);
        assertEquals(20, results(screen).size());
        assertEquals("综合报道第1篇", results(screen).get(0));
        AppDriver.pullUpUntil(screen, () -> results(screen).size() == 21);
        assertEquals("综合报道第21篇", results(screen).get(20));

        RecyclerView list = screen.findViewById(R.id.swipe_target);
        // Lets layout run so row 0 has a bound view holder; findViewHolderForAdapterPosition gives
        // null for positions not laid out.
        AppDriver.run(Duration.ofMillis(200));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        Spanned title = (Spanned) ((TextView) row.findViewById(R.id.tv_title)).getText();
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        // Exactly one colored span, covering just the searched word, is what marks the highlight.
        assertEquals(1, spans.length);
        assertEquals("综合报道", title.subSequence(title.getSpanStart(spans[0]), title.getSpanEnd(spans[0])).toString());
        click(row);
        Intent detail = AppDriver.nextStarted();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent must carry the post id under "direct_id"; 0 is only the fallback if
        // the extra were missing.
        assertEquals(5101, detail.getIntExtra("direct_id", 0));
    }

    @Test
    public void aWordWithABracketFindsItsPostAndHighlightsTheLiteralText() {
        PostSearchActivity screen = openSearch();
        // The word holds characters that are special in regular expressions; the span asserted
        // below must cover the literal "[0,1)" within the title.
        search(screen, "[0,1)");
        AppDriver.waitFor(() -> tip(screen).equals("共找到1篇文章"), 15000);
        // The outer brackets come from List.toString; the inner ones belong to the single title.
        assertEquals("[无人机准点率落在[0,1)之间]", results(screen).toString());
        AppDriver.run(Duration.ofMillis(200));
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        Spanned title = (Spanned) ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText();
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("[0,1)", title.subSequence(title.getSpanStart(spans[0]), title.getSpanEnd(spans[0])).toString());
    }

    @Test
    public void theHistoryKeepsATermOnceFiltersAsYouTypeAndDeletesOneOrAll() {
        PostSearchActivity screen = openSearch();
        assertEquals(0, history(screen).size());
        View results = screen.findViewById(R.id.swipe_refresh);
        // The later asserts expect just two stored terms, so this tag's search and the typed "AI"
        // end up as one history entry.
        click(((android.view.ViewGroup) screen.findViewById(R.id.flowlayout)).getChildAt(2));
        AppDriver.waitFor(() -> results.getVisibility() == View.VISIBLE, 15000);
        // Going back from the results returns to the history view before the next search.
        screen.onBackPressed();
        search(screen, "AI");
        AppDriver.waitFor(() -> results.getVisibility() == View.VISIBLE, 15000);
        screen.onBackPressed();
        search(screen, "芯片");
        AppDriver.waitFor(() -> results.getVisibility() == View.VISIBLE, 15000);
        screen.onBackPressed();
        // Newest term first.
        assertEquals("[芯片, AI]", history(screen).toString());
        assertEquals(2, storedTerms());

        ((EditText) screen.findViewById(R.id.et_search)).setText("A");
        // Typing narrows the rows to those matching the text; clearing the box restores the full
        // list.
        assertEquals("[AI]", history(screen).toString());
        ((EditText) screen.findViewById(R.id.et_search)).setText("");
        assertEquals("[芯片, AI]", history(screen).toString());

        RecyclerView list = screen.findViewById(R.id.listView);
        AppDriver.run(Duration.ofMillis(200));
        // The close icon on row 0 removes that term both from the screen and from the table.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_close));
        assertEquals("[AI]", history(screen).toString());
        assertEquals(1, storedTerms());
        click(screen.findViewById(R.id.tv_clear));
        // Clear-all hides the list and empties the table.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, storedTerms());
    }

    @Test
    public void aBlankSearchIsRefusedAndAWordWithoutPostsFindsNoneWithoutEndingLaterPaging() {
        PostSearchActivity screen = openSearch();
        // A whitespace-only word starts no search and stores nothing, so the input is checked
        // after trimming.
        search(screen, "   ");
        assertEquals(View.GONE, screen.findViewById(R.id.swipe_refresh).getVisibility());
        assertEquals(0, storedTerms());
        search(screen, "量子隧穿");
        AppDriver.waitFor(() -> tip(screen).equals("共找到0篇文章"), 15000);
        assertEquals(0, results(screen).size());
        // A later search still pages on.
        screen.onBackPressed();
        // A pull-up reaching 21 here shows the earlier empty result did not leave paging marked as
        // finished.
        search(screen, "综合报道");
        AppDriver.waitFor(() -> results(screen).size() == 20, 15000);
        AppDriver.pullUpUntil(screen, () -> results(screen).size() == 21);
    }

    @Test
    public void favoritesShowInTheMineTabAndTheFullListFollowingALike() throws Exception {
        String token = "token-collector";
        // Storing the token under "access_token" makes the app run logged in; the same token is
        // sent with the like below.
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "access_token", token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.run(Duration.ofMillis(200));
        ((TabManager) main.findViewById(R.id.tab)).getChildAt(2).performClick();
        // The "view all" label shows the total of 6 while the mine tab previews only 4 rows.
        AppDriver.waitFor(() -> main.findViewById(R.id.tv_favorite_all) != null && main.findViewById(R.id.tv_favorite_all).isShown()
                && ((TextView) main.findViewById(R.id.tv_favorite_all)).getText().toString().equals("查看全部 6"), 15000);
        TextView all = main.findViewById(R.id.tv_favorite_all);
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.ry_favorite)).getAdapter().getItemCount());

        // A like from the post page (another screen's job) reaches the list.
        assertEquals(200, ApiManager.INSTANCE.getMainService().likePost(5107, token).toBlocking().first().code());
        click(all);
        MyFavoriteActivity favorites = (MyFavoriteActivity) follow(MyFavoriteActivity.class);
        // After the like the full list has 7 entries, the newly liked post last.
        AppDriver.waitFor(() -> PostListsTest.titles(favorites).size() == 7, 15000);
        assertEquals("综合报道第7篇", PostListsTest.titles(favorites).get(6));
        assertTrue(PostListsTest.items(favorites).get(0) instanceof PostsEntity);
    }
}
