/*
 * Robolectric tests for the categories screen and a category's posts list, each run against a
 * fresh copy of the bundled database. They pin the seed texts, the header row at adapter position
 * 0, the long-press bookmark as it is stored, and the menu and back moves. They also pin the
 * banner that SplashActivity.launchCount selects. A tap is checked through the intent it produces,
 * read with TestSupport.nextStarted, and that intent is started by hand when the next screen is
 * needed.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana;

import static com.valrevan.capitulos.as_aventuras_de_poliana.TestSupport.row;
import static com.valrevan.capitulos.as_aventuras_de_poliana.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevan.capitulos.as_aventuras_de_poliana.database.DatabaseHelper;
import com.valrevan.capitulos.as_aventuras_de_poliana.utils.CategoryPositionSaver;
import com.valrevan.capitulos.as_aventuras_de_poliana.utils.IntentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoriesAndPostsTest {

    /**
     * The helper the setup returns, used to read back what the screens write.
     */
    private DatabaseHelper database;

    @Before
    public void setUp() throws Exception {
        // Starts every test from the seed rows, so a toggled bookmark is checked against known
        // values.
        database = TestSupport.copyDatabase();
    }

    private PostsActivity openCategory(int id) {
        // Sends only CATEGORY_ID; with no CATEGORY_POSITION the saved position is not under test.
        return TestSupport.start(PostsActivity.class, new Intent().putExtra(IntentHelper.CATEGORY_ID, id));
    }

    @Test
    public void categoryTapOpensItsPostsAndSavesItsPosition() {
        MainActivity main = TestSupport.start(MainActivity.class, new Intent());
        // The categories list has no header, so row 0 is the first category.
        assertEquals("Primeira parte", text(row(main, 0), R.id.tvTitle));
        assertEquals("Epílogo", text(row(main, 2), R.id.tvTitle));

        // Tapping the second category should carry and save index 1.
        row(main, 1).performClick();

        Intent intent = TestSupport.nextStarted(main);
        assertEquals(PostsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Robolectric does not follow startActivity, so the posts screen is started from the
        // captured intent.
        PostsActivity posts = TestSupport.start(PostsActivity.class, intent);
        // The posts screen titles itself with the tapped category's title.
        assertEquals("Segunda parte", ((TextView) posts.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(1, new CategoryPositionSaver(posts).getPosition());
    }

    @Test
    public void postsShowHeaderAndTitleFallbacks() {
        PostsActivity first = openCategory(1);
        // Row 0 is the header, holding the category's description in tvMessage; posts start at row
        // 1.
        assertEquals("A chegada à cidade.", text(row(first, 0), R.id.tvMessage));
        assertEquals("Capítulo 1", text(row(first, 1), R.id.tvTitle));
        // This post has no title, so its content stands in, the same fallback PostActivity uses.
        assertEquals("Poliana ensina o jogo do contente.", text(row(first, 2), R.id.tvTitle));
        assertEquals(View.VISIBLE, row(first, 2).findViewById(R.id.tvNote).getVisibility());
        assertEquals(View.VISIBLE, row(first, 3).findViewById(R.id.ivIconBookmark).getVisibility());

        // Category 2's second post has neither title nor content, so the no_title string appears.
        assertEquals(first.getString(R.string.no_title), text(row(openCategory(2), 2), R.id.tvTitle));

        PostsActivity empty = openCategory(3);
        // An empty category still has row 0, showing list_null_message instead of a description.
        assertEquals(empty.getString(R.string.list_null_message), text(row(empty, 0), R.id.tvMessage));
    }

    @Test
    public void longPressTogglesTheBookmark() {
        PostsActivity activity = openCategory(1);

        // The long press writes bookmark 1 for post 1 and rebinds the row so the icon shows.
        row(activity, 1).performLongClick();
        assertEquals(1, database.getPost(1).getBookmark());
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.ivIconBookmark).getVisibility());

        // A second press flips the value back to 0 and hides the icon.
        row(activity, 1).performLongClick();
        assertEquals(0, database.getPost(1).getBookmark());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.ivIconBookmark).getVisibility());
    }

    @Test
    public void menuOpensFavouritesAndBackOpensCategories() {
        PostsActivity activity = openCategory(1);
        shadowOf(activity).clickMenuItem(R.id.action_favorites);
        Intent intent = TestSupport.nextStarted(activity);
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // The favourites type is the TYPE key's prefix followed by "_FAVORITE".
        assertEquals("com.valrevan.capitulos.as_aventuras_de_poliana.models.Post.TYPE_FAVORITE",
                intent.getStringExtra(IntentHelper.TYPE));

        activity = openCategory(1);
        // Back from a category list takes goBack's non-post branch.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void launchCountParityChoosesTheBanner() {
        // An even count of 2 gives the Facebook banner, and an odd count of 3 gives the AdMob one.
        SplashActivity.launchCount = 2;
        ViewGroup ads = openCategory(1).findViewById(R.id.containerAds);
        assertTrue(ads.getChildAt(0) instanceof com.facebook.ads.AdView);

        SplashActivity.launchCount = 3;
        ads = openCategory(1).findViewById(R.id.containerAds);
        assertTrue(ads.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }
}
