/*
 * Shows a list of posts under a header row, in one of three modes chosen by an intent extra: text
 * search (the default), favorites or bookmarks. onCreate reads the mode and loads favorite or
 * bookmarked posts straight into searchResults. It then wires the adapter and layout manager, and
 * in search mode runs the query carried by the launching intent. Later search intents go through
 * onNewIntent to the same search method, which scans every post's content and refreshes the
 * adapter. The inner adapter reads the activity's searchResults and type fields directly and
 * shifts every row index by one to make room for the header at position 0.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevan.capitulos.as_aventuras_de_poliana.adapters.MyGridLayoutManager;
import com.valrevan.capitulos.as_aventuras_de_poliana.constants.AppConstants;
import com.valrevan.capitulos.as_aventuras_de_poliana.database.DatabaseHelper;
import com.valrevan.capitulos.as_aventuras_de_poliana.models.Category;
import com.valrevan.capitulos.as_aventuras_de_poliana.models.Post;
import com.valrevan.capitulos.as_aventuras_de_poliana.utils.ImageLoader;
import com.valrevan.capitulos.as_aventuras_de_poliana.utils.ImageManager;
import com.valrevan.capitulos.as_aventuras_de_poliana.utils.IntentHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {
    static {AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);}

    private DatabaseHelper database;
    private TextView title;
    /**
     * Reloaded from the database on every search, so each query sees the current posts.
     */
    private List<Post> allPosts = new ArrayList<Post>();
    /**
     * Backs the adapter rows. The same object is handed to the layout manager in onCreate, which
     * is why search empties and refills it in place instead of assigning a new list.
     */
    private List<Post> searchResults = new ArrayList<Post>();
    /**
     * Mode key from the launching intent. The header text, the item click handling and whether a
     * search runs all depend on it.
     */
    private String type;
    private PostAdapter adapter;

    /**
     * Only ACTION_SEARCH intents are handled. The query is shown as the screen title before the
     * list is rebuilt.
     */
    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            title.setText(""+query);
            search(query);
        }
    }

    /**
     * Case-insensitive substring match of the query against each post's content, in database
     * order. Posts with null or empty content never match.
     */
    private void search(String query) {
        searchResults.clear();

        allPosts = database.getAllPosts();

        // Stops at 128 matches. For example, if 300 posts match, only the first 128 are kept, and
        // the header then adds the maximum-result note because the size equals exactly 128.
        for (int i = 0; i<allPosts.size() && searchResults.size()< 128; i++){
            if (allPosts.get(i).getContent() != null && !allPosts.get(i).getContent().equals("") &&
                    allPosts.get(i).getContent().toLowerCase().contains(query.toLowerCase())) {
                searchResults.add(allPosts.get(i));
            }
        }

        // Whole-set notify, because the header count and every row can change.
        adapter.notifyDataSetChanged();
    }

    /**
     * One header row followed by one row per result. Header text and row content are both built in
     * bindHolder.
     */
    public class PostAdapter extends RecyclerView.Adapter {

        /**
         * Shared across all binds, so after binding it holds whatever row was bound last. The
         * click listeners fetch their post again by position for this reason.
         */
        private Post post;
        private String title;
        /**
         * Colours are resolved once, when the adapter is created, and reused for every row.
         */
        private int titleColor = ContextCompat.getColor(SearchActivity.this, R.color.posts_card_view_title_text);
        private int favoriteColor = ContextCompat.getColor(SearchActivity.this, R.color.posts_card_view_favorite_text);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PostViewHolder)holder, position);
        }

        /**
         * View type 0 inflates the header layout. Any other type (getItemViewType returns 2)
         * inflates the search row layout.
         */
        public PostViewHolder inflateHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view;
            if (viewType == 0) {
                view = inflater.inflate(R.layout.row_header_post, parent, false);
            } else {
                view = inflater.inflate(R.layout.row_search, parent, false);
            }
            return new PostViewHolder(view);
        }

        /**
         * Position 0 is the header. Every other position p shows searchResults element p - 1.
         */
        public void bindHolder(PostViewHolder holder, final int position) {
            if (holder.getItemViewType() == 0){

                // With no results, the header shows the empty-list message whatever the mode.
                if (searchResults.size() == 0) {
                    holder.messageView.setText(R.string.list_null_message);
                }else {
                    // Search mode adds the maximum-result line only when the loop in search
                    // stopped at its 128 cap. Favorites and bookmarks show just the count. Any
                    // other type string leaves the header text as it was.
                    if (type.equals("com.valrevan.capitulos.as_aventuras_de_poliana.models.Post.TYPE_SEARCH")) {
                        if (searchResults.size() == 128) {
                            holder.messageView.setText(String.format(getString(R.string.list_search_size_message)+"\n"+getString(R.string.search_max_result), searchResults.size()));
                        }else {
                            holder.messageView.setText(String.format(getString(R.string.list_search_size_message), searchResults.size()));
                        }
                    }else if (type.equals("com.valrevan.capitulos.as_aventuras_de_poliana.models.Post.TYPE_FAVORITE")) {
                        holder.messageView.setText(String.format(getString(R.string.list_search_size_message), searchResults.size()));
                    }else if (type.equals("com.valrevan.capitulos.as_aventuras_de_poliana.models.Post.TYPE_BOOKMARK")) {
                        holder.messageView.setText(String.format(getString(R.string.list_search_size_message), searchResults.size()));
                    }
                }

            }  else {

                if(searchResults.size() > 0){
                    // Row at position 3 shows element 2, because position 0 is the header.
                    post = searchResults.get(position - 1);

                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Fetched again at click time, because the post field may by now
                            // belong to another row.
                            post = searchResults.get(position - 1);
                            IntentHelper.openPost(SearchActivity.this, post, type, -1);
                        }

                    });

                    holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            // Toggles in the database first, then flips the local flag the same
                            // way so the row matches without a reload. The whole set is notified
                            // so the bookmark icon is redrawn.
                            post = searchResults.get(position - 1);
                            database.toggleBookmark(post);
                            if (post.getBookmark() == 0) {
                                post.setBookmark(1);
                            } else {
                                post.setBookmark(0);
                            }
                            searchResults.set(position - 1, post);
                            adapter.notifyDataSetChanged();
                            return true;
                        }
                    });

                    // The category is used both as a fallback image source and for the title
                    // suffix.
                    Category category = database.getCategory(post.getCategoryId());

                    // Image priority: the post's own image, then a video thumbnail built from the
                    // video id, then the category image, otherwise the thumbnail is hidden.
                    // VISIBLE is set explicitly in each branch because recycled holders may still
                    // be GONE from an earlier bind.
                    if (post.getImage() != null && !post.getImage().equals("")) {
                        holder.thumbnail.setVisibility(View.VISIBLE);

                        String url;
                        ImageManager loader;
                        if (post.getImage().contains("http://") || post.getImage().contains("https://")) {
                            url = post.getImage();
                            for (int i = 0; i < AppConstants.IMAGE_URL_TARGETS.length; i++) {
                                url = url.replace(AppConstants.IMAGE_URL_TARGETS[i], AppConstants.IMAGE_URL_REPLACEMENTS[i]);
                            }
                            loader = ImageLoader.with(SearchActivity.this);
                        }else {
                            loader = ImageLoader.with(SearchActivity.this);
                            url = "file:///android_asset/images/"+post.getImage();
                        }

                        loader.load(url).placeholder(R.drawable.no_image_thumbnail)
                                .thumbnail(0.1f)
                                .centerCrop()
                                .into(holder.thumbnail);

                    }else if (post.getVideoId() != null && !post.getVideoId().equals("")) {
                        holder.thumbnail.setVisibility(View.VISIBLE);

                        // Builds the thumbnail address from the post's video id.
                        ImageLoader.with(SearchActivity.this).load("https://i.ytimg.com/vi/"+post.getVideoId()+"/maxresdefault.jpg").placeholder(R.drawable.no_image_thumbnail)
                                .thumbnail(0.2f)
                                .centerCrop()
                                .into(holder.thumbnail);

                    }else if (category.getImage() != null && !category.getImage().equals("")) {
                        holder.thumbnail.setVisibility(View.VISIBLE);

                        String url;
                        ImageManager loader;

                        // Same remote-versus-asset rule as for the post image.
                        if (category.getImage().contains("http://") || category.getImage().contains("https://")) {
                            url = category.getImage();
                            for (int i = 0; i < AppConstants.IMAGE_URL_TARGETS.length; i++) {
                                url = url.replace(AppConstants.IMAGE_URL_TARGETS[i], AppConstants.IMAGE_URL_REPLACEMENTS[i]);
                            }
                            loader = ImageLoader.with(SearchActivity.this);
                        }else {
                            loader = ImageLoader.with(SearchActivity.this);
                            url = "file:///android_asset/images/"+category.getImage();
                        }

                        loader.load(url).placeholder(R.drawable.no_image_thumbnail)
                                .thumbnail(0.1f)
                                .centerCrop()
                                .into(holder.thumbnail);

                    }else {
                        holder.thumbnail.setVisibility(View.GONE);
                    }

                    // Title fallback: the post title, else the content (stripped to plain text
                    // when isHtml is 1), else the no_title string.
                    title = post.getTitle();
                    if (title == null || title.equals("")) {
                        if (post.getContent() == null || post.getContent().equals("")) {
                            title = getString(R.string.no_title);
                        } else {
                            if (post.getIsHtml() == 1){
                                title = Html.fromHtml(post.getContent()).toString();
                            } else {
                                title = post.getContent();
                            }
                        }
                    }

                    // The category title is appended in parentheses, so "Chapter 3" in category
                    // "Part 1" becomes "Chapter 3 (Part 1)".
                    if (category.getTitle() != null && !category.getTitle().equals("")) {
                        title = title + " (" + category.getTitle() + ")";
                    }

                    holder.titleView.setText(title);

                    // Both branches set the colour and the icon visibility, because recycled
                    // holders carry over state from earlier rows.
                    if (post.getFavorite() == 1){
                        holder.titleView.setTextColor(favoriteColor);
                    } else {
                        holder.titleView.setTextColor(titleColor);
                    }

                    if (post.getBookmark() == 1){
                        holder.bookmarkIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.bookmarkIcon.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Always at least 1, so the header with the empty message still shows when there are
            // no results.
            return  searchResults.size()+1; //+1 for header
        }
        @Override
        public int getItemViewType(int position) {
            if (position == 0){
                return 0; // header type
            } else {
                return 2; // normal item
            }
        }

        /**
         * Serves both the header and the row layouts. bindHolder only touches messageView for the
         * header and the other views for rows, so views that are absent from the inflated layout
         * are never used.
         */
        public class PostViewHolder extends RecyclerView.ViewHolder {

            private ImageView thumbnail;
            private TextView titleView;
            private TextView messageView;
            private ImageView bookmarkIcon;
            private View container;
            private CardView card;

            public PostViewHolder(View container) {
                super(container);
                this.container = container;
                bookmarkIcon = container.findViewById(R.id.ivIconBookmark);
                titleView = container.findViewById(R.id.tvTitle);
                messageView = container.findViewById(R.id.tvMessage);
                thumbnail = container.findViewById(R.id.ivImagePost);
                card = container.findViewById(R.id.containerPost);
            }

        }

    }

    /**
     * Always goes to MainActivity and finishes, instead of popping back to whatever screen
     * launched the search. The toolbar navigation and the home menu item also come here.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(SearchActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        title = findViewById(R.id.tvTitle);

        Intent intent = getIntent();
        // A missing extra falls back to search mode.
        type = intent.getStringExtra("com.valrevan.capitulos.as_aventuras_de_poliana.models.Post.TYPE");

        if (type == null){
            type = "com.valrevan.capitulos.as_aventuras_de_poliana.models.Post.TYPE_SEARCH";
        }

        Toolbar toolbar = findViewById(R.id.toolbar);

        database = new DatabaseHelper(SearchActivity.this);

        if (type.equals("com.valrevan.capitulos.as_aventuras_de_poliana.models.Post.TYPE_FAVORITE")){
            title.setText(getString(R.string.favorites));
            // Favorites and bookmarks replace the list before the layout manager receives it, so
            // both objects share the loaded list.
            searchResults = database.getFavoritePosts(1);
        } else if (type.equals("com.valrevan.capitulos.as_aventuras_de_poliana.models.Post.TYPE_BOOKMARK")) {
            title.setText(getString(R.string.action_posts_bookmark));
            searchResults = database.getBookmarkedPosts(1);
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        adapter = new PostAdapter();
        recyclerView.setAdapter(adapter);
        // Single column. The manager is given the results list and told there is a header row.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(SearchActivity.this, 1, searchResults);
        gridLayoutManager.setHasHeader(true);
        recyclerView.setLayoutManager(gridLayoutManager);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Only search mode reads a query from the launching intent. The other modes already loaded
        // their lists above.
        if (type.equals("com.valrevan.capitulos.as_aventuras_de_poliana.models.Post.TYPE_SEARCH")) {
            handleSearchIntent(getIntent());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        // Ties the search view to this activity's searchable configuration, so submitted queries
        // arrive as ACTION_SEARCH intents.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_hint));
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stored so that getIntent returns the latest query intent.
        setIntent(intent);
        handleSearchIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            onBackPressed();
        }
        // Super is still called after the home action has been handled.
        return super.onOptionsItemSelected(item);
    }

}
