/*
 * Keeps the extra keys and the screen moves in one place so that senders and readers agree on
 * names. openPost records a post's origin in TYPE and POST_POSITION. goBack, called from
 * PostActivity.onBackPressed, reads the same extras from the post screen's own intent. A category
 * list is finished when a post opens and is rebuilt on the way back, while a favourites or
 * bookmarks list stays on the stack and is only uncovered.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana.utils;

import android.app.Activity;
import android.content.Intent;

import com.valrevan.capitulos.as_aventuras_de_poliana.MainActivity;
import com.valrevan.capitulos.as_aventuras_de_poliana.PostActivity;
import com.valrevan.capitulos.as_aventuras_de_poliana.PostsActivity;
import com.valrevan.capitulos.as_aventuras_de_poliana.SearchActivity;
import com.valrevan.capitulos.as_aventuras_de_poliana.models.Post;

/** The moves between screens; each takes the extras that the screen it opens reads. */
public class IntentHelper {

    /**
     * Holds "" for a category list; the tests use this key's prefix followed by "_FAVORITE" or
     * "_BOOKMARK" for the other lists.
     */
    public static final String TYPE = "com.valrevan.capitulos.as_aventuras_de_poliana.models.Post.TYPE";
    public static final String POST_ID = "com.valrevan.capitulos.as_aventuras_de_poliana.models.Post.ID";
    /**
     * The post's index among the posts, without the header. A tap on adapter row 2 comes back as
     * 1.
     */
    public static final String POST_POSITION = "com.valrevan.capitulos.as_aventuras_de_poliana.POST_POSITION";
    public static final String CATEGORY_ID = "com.valrevan.capitulos.as_aventuras_de_poliana.models.Category.ID";
    public static final String CATEGORY_POSITION = "com.valrevan.capitulos.as_aventuras_de_poliana.models.Category.POSITION";

    /** Opens the favourites or bookmarks list in place of the current screen. */
    public static void openPostList(Activity activity, String type) {
        // Finishing the current screen means back from the list goes through goBack, which the
        // tests show starts the categories screen.
        activity.startActivity(new Intent(activity, SearchActivity.class).putExtra(TYPE, type));
        activity.finish();
    }

    /**
     * Opens a post. From a category's list (type "") the list finishes and position is the post's
     * index in it; a list of a type stays below.
     */
    public static void openPost(Activity activity, Post post, String type, int position) {
        // CATEGORY_ID travels with the post so goBack can rebuild the right category list after
        // that list has finished.
        activity.startActivity(new Intent(activity, PostActivity.class)
                .putExtra(POST_ID, post.getId())
                .putExtra(CATEGORY_ID, post.getCategoryId())
                .putExtra(TYPE, type)
                .putExtra(POST_POSITION, position));
        // Callers pass "" rather than null for a category list, since a null type would throw
        // here.
        if (type.equals("")) {
            activity.finish();
        }
    }

    /**
     * From a post opened in a category's list: that list, at the post, keeping the saved category
     * position. From a post opened in a list of a type: that list, below. Else: the categories.
     */
    public static void goBack(Activity activity) {
        Intent intent = activity.getIntent();
        // Any screen other than the post screen, such as a posts or search list, goes back to the
        // categories.
        if (!(activity instanceof PostActivity)) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        } else if ("".equals(intent.getStringExtra(TYPE))) {
            activity.startActivity(new Intent(activity, PostsActivity.class)
                    .putExtra(CATEGORY_ID, intent.getIntExtra(CATEGORY_ID, 0))
                    .putExtra(POST_POSITION, intent.getIntExtra(POST_POSITION, 0))
                    .putExtra(CATEGORY_POSITION, -1));
        }
        // Runs on every path; for a post opened from favourites nothing is started, so finishing
        // uncovers the list below.
        activity.finish();
    }
}
