/*
 * Tests the post screen and both ways back from it on the seed database. A post opened from a
 * category list finishes that list and rebuilds it on back. A post opened from favourites leaves
 * the list below and only uncovers it. tap starts exactly the intent the click produced, so the
 * extras under test are the ones IntentHelper.openPost wrote.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana;

import static com.valrevan.capitulos.as_aventuras_de_poliana.TestSupport.row;
import static com.valrevan.capitulos.as_aventuras_de_poliana.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.valrevan.capitulos.as_aventuras_de_poliana.utils.CategoryPositionSaver;
import com.valrevan.capitulos.as_aventuras_de_poliana.utils.IntentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.copyDatabase();
    }

    /** Taps the row at the adapter position and starts the post screen that the tap asks for. */
    private PostActivity tap(Activity list, int position) {
        row(list, position).performClick();
        Intent intent = TestSupport.nextStarted(list);
        // Fails at once if the tap started any screen other than the post screen.
        assertEquals(PostActivity.class.getName(), intent.getComponent().getClassName());
        return TestSupport.start(PostActivity.class, intent);
    }

    @Test
    public void postFromCategoryShowsItAndGoesBackToItInTheList() {
        PostsActivity posts = TestSupport.start(PostsActivity.class,
                new Intent().putExtra(IntentHelper.CATEGORY_ID, 1).putExtra(IntentHelper.CATEGORY_POSITION, 0));

        // Adapter row 2 is the second post, because row 0 is the header.
        PostActivity post = tap(posts, 2);
        assertTrue(posts.isFinishing());
        // This post has no title, so the title view repeats the content.
        assertEquals("Poliana ensina o jogo do contente.", text(post.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("Poliana ensina o jogo do contente.", text(post.getWindow().getDecorView(), R.id.tvContent));

        // Stores a value that the way back must leave untouched.
        new CategoryPositionSaver(post).setPosition(7);
        post.onBackPressed();
        Intent intent = TestSupport.nextStarted(post);
        assertEquals(PostsActivity.class.getName(), intent.getComponent().getClassName());
        // 1 is the post's index without the header, one less than the tapped adapter row 2.
        assertEquals(1, intent.getIntExtra(IntentHelper.POST_POSITION, 0));
        PostsActivity back = TestSupport.start(PostsActivity.class, intent);
        assertEquals("Primeira parte", text(back.getWindow().getDecorView(), R.id.tvTitle));
        // The -1 sent by goBack keeps the 7 stored above.
        assertEquals(7, new CategoryPositionSaver(back).getPosition());
    }

    @Test
    public void postFromFavouritesGoesBackToThatList() {
        SearchActivity favourites = TestSupport.start(SearchActivity.class, new Intent().putExtra(IntentHelper.TYPE,
                "com.valrevan.capitulos.as_aventuras_de_poliana.models.Post.TYPE_FAVORITE"));

        // Row 1 is the first post after the message row.
        PostActivity post = tap(favourites, 1);
        // A list of a type stays open below the post.
        assertFalse(favourites.isFinishing());
        assertEquals("Capítulo 1", text(post.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("Poliana chega à casa da tia.", text(post.getWindow().getDecorView(), R.id.tvContent));

        post.onBackPressed();
        // Nothing is started, so finishing the post uncovers the favourites list.
        assertNull(TestSupport.nextStarted(post));
        assertTrue(post.isFinishing());
    }
}
