/*
 * Tests SearchActivity in the two modes its starting intent selects. ACTION_SEARCH with
 * SearchManager.QUERY lists matching posts, and a TYPE extra lists favourites or bookmarks. In
 * both modes adapter row 0 is a message, and each post below it shows its category's title in
 * brackets. The tests also check the toolbar search view and the way back to the categories.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana;

import static com.valrevan.capitulos.as_aventuras_de_poliana.TestSupport.row;
import static com.valrevan.capitulos.as_aventuras_de_poliana.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.valrevan.capitulos.as_aventuras_de_poliana.database.DatabaseHelper;
import com.valrevan.capitulos.as_aventuras_de_poliana.utils.IntentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Completed with "FAVORITE" or "BOOKMARK" to form the TYPE values the app uses.
     */
    private static final String TYPE = "com.valrevan.capitulos.as_aventuras_de_poliana.models.Post.TYPE_";

    private DatabaseHelper database;

    @Before
    public void setUp() throws Exception {
        database = TestSupport.copyDatabase();
    }

    private SearchActivity search(String query) {
        // Builds the intent the system search delivers, with the query under SearchManager.QUERY.
        return TestSupport.start(SearchActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
    }

    private SearchActivity list(String type) {
        return TestSupport.start(SearchActivity.class, new Intent().putExtra(IntentHelper.TYPE, TYPE + type));
    }

    private int count(SearchActivity activity) {
        // Subtracts the message row, so an adapter count of 4 means 3 posts.
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount() - 1;
    }

    @Test
    public void searchListsMatchesInAnyCase() {
        // "poliana" in lower case also finds "Poliana", and Capítulo 1 matches only through its
        // content "Poliana chega à casa da tia.".
        SearchActivity activity = search("poliana");

        assertEquals(3, count(activity));
        // The message fills the list_search_size_message format with the match count.
        assertEquals(String.format(activity.getString(R.string.list_search_size_message), 3),
                text(row(activity, 0), R.id.tvMessage));
        assertEquals("Capítulo 1 (Primeira parte)", text(row(activity, 1), R.id.tvTitle));
        assertEquals("Poliana ensina o jogo do contente. (Primeira parte)", text(row(activity, 2), R.id.tvTitle));
        // Results follow post id order across categories.
        assertEquals("Capítulo 4 (Segunda parte)", text(row(activity, 3), R.id.tvTitle));

        activity = search("dragão");
        // No match gives the same list_null_message that an empty category shows.
        assertEquals(activity.getString(R.string.list_null_message), text(row(activity, 0), R.id.tvMessage));
    }

    @Test
    public void favouritesAndBookmarksListOnlyFlaggedPosts() {
        SearchActivity favourites = list("FAVORITE");
        assertEquals(1, count(favourites));
        // Only one seed post, Capítulo 1, is a favourite.
        assertEquals("Capítulo 1 (Primeira parte)", text(row(favourites, 1), R.id.tvTitle));

        SearchActivity bookmarks = list("BOOKMARK");
        assertEquals(1, count(bookmarks));
        assertEquals("Capítulo 3 (Primeira parte)", text(row(bookmarks, 1), R.id.tvTitle));

        // A long press in the bookmarks list clears post 3's stored bookmark.
        row(bookmarks, 1).performLongClick();
        assertEquals(0, database.getPost(3).getBookmark());
    }

    @Test
    public void menuHoldsSearchViewAndBackOpensCategories() {
        SearchActivity activity = list("BOOKMARK");

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The search view is the action view of the action_search item in the toolbar's menu.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        assertEquals(activity.getString(R.string.search_hint), searchView.getQueryHint().toString());

        // Back goes to the categories, not to the screen that opened this list.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());
    }
}
