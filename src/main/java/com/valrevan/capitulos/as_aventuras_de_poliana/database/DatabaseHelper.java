/*
 * Puts the bundled SQLite file in place, and each query then opens the file, reads or writes, and
 * closes it again, so no connection is held between calls. Rows become Category and Post objects
 * by column index within fixed SELECT lists. The query strings, the index reads and the model
 * constructors must therefore keep one column order. Lookups by id return null when no row
 * matches; list reads return an empty list.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valrevan.capitulos.as_aventuras_de_poliana.models.Category;
import com.valrevan.capitulos.as_aventuras_de_poliana.models.Post;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the database that ships in the assets, once copyDatabase has put it in the
 * app's database path.
 */
public class DatabaseHelper {

    /**
     * One name serves both the asset to copy and the file in the app's database directory.
     */
    private static final String DATABASE_NAME = "poliana.db";
    private static final String CATEGORY_QUERY = "SELECT id, title, description, image FROM categories";
    /**
     * The column order here is read as indices 0 to 9 in queryPosts and matches the Post
     * constructor's arguments.
     */
    private static final String POST_QUERY = "SELECT id, category_id, title, content, image, video_id, is_html, favorite, bookmark, has_note FROM posts";

    private final File databaseFile;
    private final Context context;

    public DatabaseHelper(Context context) {
        this.context = context;
        // Only resolves the path; no file exists until copyDatabase writes one.
        databaseFile = context.getDatabasePath(DATABASE_NAME);
    }

    public boolean checkDatabase() {
        // Presence alone counts. copyDatabase deletes its file when the copy throws, so a failed
        // copy is reported here as false.
        return databaseFile.exists();
    }

    public void copyDatabase() throws IOException {
        // Creates the database directory, which may not exist on a fresh install, before the
        // output stream opens.
        databaseFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DATABASE_NAME);
             OutputStream out = new FileOutputStream(databaseFile)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the asset, and each write sends only the bytes just
            // read.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // Removes the partly written file before rethrowing, so the caller sees the failure
            // and checkDatabase stays false.
            databaseFile.delete();
            throw e;
        }
    }

    private SQLiteDatabase open() {
        // Opening fails when the file is missing, so copyDatabase must have run. The mode is
        // read-write because toggleBookmark and updateCategory write through this same call.
        return SQLiteDatabase.openDatabase(databaseFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Adds no ORDER BY; getCategories appends its own, and getCategory needs none.
     */
    private List<Category> queryCategories(String sql, String... args) {
        List<Category> categories = new ArrayList<>();
        SQLiteDatabase db = open();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            categories.add(new Category(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        // Closes the cursor before its database; both close on every call, so a returned list does
        // not depend on an open connection.
        cursor.close();
        db.close();
        return categories;
    }

    private List<Post> queryPosts(String sql, String... args) {
        List<Post> posts = new ArrayList<>();
        SQLiteDatabase db = open();
        // ORDER BY id goes after the caller's WHERE, so callers must not add their own.
        // getPosts(2) runs "... FROM posts WHERE category_id = ? ORDER BY id" with the argument
        // "2".
        Cursor cursor = db.rawQuery(sql + " ORDER BY id", args);
        while (cursor.moveToNext()) {
            posts.add(new Post(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7),
                    cursor.getInt(8), cursor.getInt(9)));
        }
        cursor.close();
        db.close();
        return posts;
    }

    private void execute(String sql, Object... args) {
        SQLiteDatabase db = open();
        // execSQL binds the Object arguments in order to the ? marks.
        db.execSQL(sql, args);
        db.close();
    }

    public List<Category> getCategories() {
        return queryCategories(CATEGORY_QUERY + " ORDER BY id");
    }

    public Category getCategory(int id) {
        List<Category> categories = queryCategories(CATEGORY_QUERY + " WHERE id = ?", String.valueOf(id));
        // Takes the first row only, and null when none matches.
        return categories.isEmpty() ? null : categories.get(0);
    }

    public Post getPost(int id) {
        List<Post> posts = queryPosts(POST_QUERY + " WHERE id = ?", String.valueOf(id));
        return posts.isEmpty() ? null : posts.get(0);
    }

    public List<Post> getPosts(int categoryId) {
        return queryPosts(POST_QUERY + " WHERE category_id = ?", String.valueOf(categoryId));
    }

    public List<Post> getAllPosts() {
        return queryPosts(POST_QUERY);
    }

    public List<Post> getFavoritePosts(int favorite) {
        // The caller passes the flag value to match; the favourites list shows only posts whose
        // favourite is 1 in the seed data.
        return queryPosts(POST_QUERY + " WHERE favorite = ?", String.valueOf(favorite));
    }

    public List<Post> getBookmarkedPosts(int bookmark) {
        return queryPosts(POST_QUERY + " WHERE bookmark = ?", String.valueOf(bookmark));
    }

    /** Flips the post's bookmark as the lists flip their copy: 0 becomes 1, any other value 0. */
    public void toggleBookmark(Post post) {
        // The new value comes from the in-memory post, not the stored row, so the post must hold
        // the current value. With bookmark 0 the row becomes 1.
        execute("UPDATE posts SET bookmark = ? WHERE id = ?", post.getBookmark() == 0 ? 1 : 0, post.getId());
    }

    public void updateCategory(Category category) {
        // Writes all three text columns from the object; the id only selects the row.
        execute("UPDATE categories SET title = ?, description = ?, image = ? WHERE id = ?",
                category.getTitle(), category.getDescription(), category.getImage(), category.getId());
    }
}
