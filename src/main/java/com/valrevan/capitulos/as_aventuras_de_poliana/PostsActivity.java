/*
 * Shows the posts of one category as a scrolling list that opens with a header row, and places
 * banner and interstitial ads around it. onCreate reads the category id, the saved category
 * position and the post position from the launching intent, then loads the category and its posts
 * through DatabaseHelper. PostsAdapter, DatabaseHelper and the static SplashActivity.launchCount
 * share the same posts list and category, so bookmarks, ad choices and navigation stay in step. A
 * row tap opens the post and may show an interstitial. A long press toggles the post's bookmark.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valrevan.capitulos.as_aventuras_de_poliana.adapters.MyGridLayoutManager;
import com.valrevan.capitulos.as_aventuras_de_poliana.constants.AppConstants;
import com.valrevan.capitulos.as_aventuras_de_poliana.database.DatabaseHelper;
import com.valrevan.capitulos.as_aventuras_de_poliana.models.Category;
import com.valrevan.capitulos.as_aventuras_de_poliana.models.Post;
import com.valrevan.capitulos.as_aventuras_de_poliana.utils.CategoryPositionSaver;
import com.valrevan.capitulos.as_aventuras_de_poliana.utils.IntentHelper;
import com.valrevan.capitulos.as_aventuras_de_poliana.utils.ImageLoader;
import com.valrevan.capitulos.as_aventuras_de_poliana.utils.ImageManager;

import java.util.Arrays;
import java.util.List;

/**
 * Screen for one category's posts, from which the user can open a post, bookmark it, or go to the
 * favorites and bookmark lists through the toolbar menu.
 */
public class PostsActivity extends AppCompatActivity {

    /**
     * Loaded once in onCreate; the adapter reads it and writes into it (bookmark toggles), and the
     * layout manager gets the same list.
     */
    private List<Post> posts;
    static {
        // Lets AppCompat inflate vector drawables from resources on older platforms; it runs once
        // when the class loads, before any activity instance exists.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private PostsAdapter adapter;
    /**
     * Index of the post to scroll to and highlight; it defaults to 0 when the intent carries no
     * extra.
     */
    private int postPosition;
    private Category category;
    private DatabaseHelper repository;

    private com.facebook.ads.AdView facebookBannerAd;
    private AdView adView;
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    private InterstitialAd interstitialAd;
    private RelativeLayout adContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts);

        CategoryPositionSaver helper = new CategoryPositionSaver(PostsActivity.this);
        postPosition = getIntent().getIntExtra("com.valrevan.capitulos.as_aventuras_de_poliana.POST_POSITION", 0);

        //Referencia de objetos visuales
        adContainer = findViewById(R.id.containerAds);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = findViewById(R.id.tvTitle);

        repository = new DatabaseHelper(this);

        // A missing id extra becomes 0. The returned category is used without a null check, so the
        // id must match a stored category.
        category = repository.getCategory(getIntent().getIntExtra("com.valrevan.capitulos.as_aventuras_de_poliana.models.Category.ID", 0));

        // The same extra is read twice. It is saved only when it is zero or more, so a caller can
        // pass -1 to leave the stored position untouched, while a missing extra saves 0.
        if (getIntent().getIntExtra("com.valrevan.capitulos.as_aventuras_de_poliana.models.Category.POSITION", 0) >= 0) {
            helper.savePosition(getIntent().getIntExtra("com.valrevan.capitulos.as_aventuras_de_poliana.models.Category.POSITION", 0));
        }

        // Must run after category is set and before the adapter and layout manager are built,
        // because both read posts.
        posts = repository.getPosts(category.getId());

        //Implementación de objetos visuales
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The item count still changes with posts.size(), since getItemCount returns posts.size()
        // + 1.
        recyclerView.setHasFixedSize(true);
        adapter = new PostsAdapter();
        recyclerView.setAdapter(adapter);


        // Single-column grid that also receives the posts list.
        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(this, 1, posts);
        myGridLayoutManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(myGridLayoutManager);

        // Concatenating with an empty string turns a null title into the text "null" instead of
        // throwing.
        tvTitle.setText("" + category.getTitle());

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar's up arrow goes through onBackPressed, so it navigates the same way as the
        // hardware back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // scrollToPosition takes an adapter position, and adapter position 0 is the header row.
        myGridLayoutManager.scrollToPosition(postPosition);

        // The Facebook interstitial is created and preloaded only when its placement id is
        // non-empty; showInterstitialAd checks for null, so an unset id just means no Facebook
        // interstitial.
        if (!"YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID".equals("")) {
            facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
            facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }
            });
            facebookInterstitialAd.loadAd();
        }
        // Preloads an AdMob interstitial so that showInterstitialAd can display it straight away.
        if (!"YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID".equals("")) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
            AdRequest adRequest;
            // Users in the EEA, or whose location is unknown, who chose non-personalized ads get
            // the "npa" = "1" extra, which asks AdMob for non-personalized ads; every other user
            // gets a plain request.
            if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Reloads with the same request after each dismissal, so an ad is ready for
                    // the next qualifying tap.
                    interstitialAd.loadAd(adRequest);
                }
            });
        }

        // Picks the Facebook banner when the AdMob id is empty and the Facebook id is set, or when
        // either of those holds on an even launch count. With both ids set, launchCount 4 gives
        // Facebook and 5 gives AdMob. With only the AdMob id empty, launchCount 5 still gives
        // AdMob.
        if (("YOUR_ADMOB_BANNER_AD_UNIT_ID".equals("") && !"YOUR_FACEBOOK_BANNER_PLACEMENT_ID".equals("")) ||
                (("YOUR_ADMOB_BANNER_AD_UNIT_ID".equals("") || !"YOUR_FACEBOOK_BANNER_PLACEMENT_ID".equals("")) && (SplashActivity.launchCount % 2 == 0))) {
            loadFacebookBanner();
        } else {
            loadAdMobBanner();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflar el menu; este agrega elementos a la barra de acciones si se encuentra presente.
        getMenuInflater().inflate(R.menu.menu_posts, menu);
        return true;
    }

    /**
     * Each network is checked on its own, so when both are loaded and both count lists contain the
     * current launchCount, both show() calls run.
     */
    private void showInterstitialAd() {
        if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
            // The count has already been raised by the row tap, so a launchCount of 2 becomes 3
            // before this check and the ad shows only if 3 is in the list.
            if (Arrays.asList(AppConstants.FACEBOOK_INTERSTITIAL_COUNTS).contains(SplashActivity.launchCount)) {
                facebookInterstitialAd.show();
            }
        }
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            if (Arrays.asList(AppConstants.ADMOB_INTERSTITIAL_COUNTS).contains(SplashActivity.launchCount)) {
                interstitialAd.show();
            }
        }

    }

    /**
     * The banner is added to adContainer before it loads. The container is made visible only in
     * onAdLoaded, and a load error leaves its visibility unchanged.
     */
    private void loadFacebookBanner() {
        facebookBannerAd = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adContainer.addView(facebookBannerAd);

        facebookBannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        facebookBannerAd.loadAd();


    }

    /**
     * AdMob banner path; it builds its request with the same consent rule as the interstitial.
     */
    private void loadAdMobBanner() {
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.BANNER);
        adContainer.addView(adView);

        AdRequest adRequest;
        if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        // The listener is set after loadAd is called.
        adView.loadAd(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }

            // A failed load hides the whole container, so no empty banner space is left on screen.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    /**
     * Home goes through onBackPressed. Favorites and bookmarks open the post list filtered by a
     * type string. In every case the result of super's handling is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String type;

        // Manejo de selección de acciones de la barra de acciones
        switch (item.getItemId()) {

            case R.id.action_home:
                onBackPressed();
                break;

            case R.id.action_favorites:
                type = "com.valrevan.capitulos.as_aventuras_de_poliana.models.Post.TYPE_FAVORITE";
                IntentHelper.openPostList(this, type);
                break;

            case R.id.action_bookmark:
                type = "com.valrevan.capitulos.as_aventuras_de_poliana.models.Post.TYPE_BOOKMARK";
                IntentHelper.openPostList(this, type);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Navigation is left to IntentHelper.goBack instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        IntentHelper.goBack(this);
    }

    /**
     * The ad views and the Facebook interstitial are destroyed before super.onDestroy. Each is
     * null when its path never ran, hence the checks.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (facebookBannerAd != null) {
            facebookBannerAd.destroy();
        }
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Only the AdMob banner is paused; it is paused before super.onPause and resumed after
     * super.onResume below.
     */
    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Adapter position 0 is a header (view type 1); adapter position n shows posts.get(n - 1)
     * (view type 2).
     */
    public class PostsAdapter extends RecyclerView.Adapter<PostsAdapter.PostViewHolder> {

        /**
         * Shared across binds, so each bind overwrites them. The listeners read the post again
         * from the list by position instead of relying on this field.
         */
        private String title;
        private Post post;
        private Animation shakeAnimation;
        private int titleColor;
        private int favoriteColor;

        /**
         * The animation and both colors are resolved once here and reused on every bind.
         */
        public PostsAdapter() {
            shakeAnimation = AnimationUtils.loadAnimation(PostsActivity.this, R.anim.shake_horizontal);
            titleColor = ContextCompat.getColor(PostsActivity.this, R.color.posts_card_view_title_text);
            favoriteColor = ContextCompat.getColor(PostsActivity.this, R.color.posts_card_view_favorite_text);
        }

        @Override
        public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // View type 1 inflates the header layout and anything else inflates the post row; both
            // are inflated into parent without being attached.
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate((viewType == 1) ?
                    R.layout.row_header_post : R.layout.row_post, parent, false);

            return new PostViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PostViewHolder holder, final int position) {

            // Each time the header binds, it calls updateCategory and then shows either the
            // empty-list message or the category description.
            if (holder.getItemViewType() == 1) {
                repository.updateCategory(category);
                // With no posts the header shows the empty message without changing the view's
                // visibility.
                if (posts.size() == 0) {
                    holder.messageView.setText(R.string.list_null_message);
                } else {
                    if (category.getDescription() != null && !category.getDescription().equals("")) {
                        holder.messageView.setText(category.getDescription());
                        holder.messageView.setVisibility(View.VISIBLE);
                    } else {
                        holder.messageView.setVisibility(View.GONE);
                    }
                }
            } else if (posts.size() > 0) {

                // Subtracts one to skip the header; the posts.size() > 0 guard keeps the empty
                // case away from this line.
                post = posts.get(position - 1);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Raised before the post opens and before showInterstitialAd, so the ad
                        // schedule counts this tap.
                        SplashActivity.launchCount++;

                        post = posts.get(position - 1);
                        IntentHelper.openPost(PostsActivity.this, post, "", position - 1);
                        showInterstitialAd();
                    }
                });

                holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {


                        // Updates storage first, then flips the in-memory flag so the list matches
                        // without a reload. For example, bookmark 0 becomes 1 and the icon appears
                        // after the refresh.
                        post = posts.get(position - 1);
                        repository.toggleBookmark(post);
                        if (post.getBookmark() == 0) {
                            post.setBookmark(1);
                        } else {
                            post.setBookmark(0);
                        }
                        posts.set(position - 1, post);
                        // Rebinds every row, which redraws the bookmark icon of the toggled row.
                        adapter.notifyDataSetChanged();

                        return true;
                    }
                });
                if (post.getImage() != null && !post.getImage().equals("")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    ImageManager imageManager;
                    String imageURL;
                    // Web URLs are passed through each target/replacement pair in order, so
                    // IMAGE_URL_REPLACEMENTS must have at least as many entries as
                    // IMAGE_URL_TARGETS. Any other value is treated as a file name under the app's
                    // assets images folder.
                    if (post.getImage().contains("http://") || post.getImage().contains("https://")) {
                        imageURL = post.getImage();
                        for (int i = 0; i < AppConstants.IMAGE_URL_TARGETS.length; i++) {
                            imageURL = imageURL.replace(AppConstants.IMAGE_URL_TARGETS[i], AppConstants.IMAGE_URL_REPLACEMENTS[i]);
                        }
                        imageManager = ImageLoader.with(PostsActivity.this);
                    } else {
                        imageManager = ImageLoader.with(PostsActivity.this);
                        imageURL = "file:///android_asset/images/" + post.getImage();
                    }
                    imageManager.load(imageURL)
                            .placeholder(R.drawable.no_image_thumbnail)
                            .thumbnail(0.2f)
                            .into(holder.imageView);

                } else if (post.getVideoId() != null && !post.getVideoId().equals("")) {
                    // With no image but a video id, the row shows the YouTube thumbnail for that
                    // video.
                    holder.imageView.setVisibility(View.VISIBLE);
                    ImageLoader.with(PostsActivity.this)
                            .load("https://i.ytimg.com/vi/" + post.getVideoId() + "/maxresdefault.jpg")
                            .placeholder(R.drawable.no_image_thumbnail)
                            .thumbnail(0.2f)
                            .into(holder.imageView);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }

                // The title falls back to the content (turned into plain text when isHtml is 1),
                // and then to the no_title string when both are null or empty.
                title = post.getTitle();
                if (title == null || title.equals("")) {
                    if (post.getContent() != null && !post.getContent().equals("")) {
                        if (post.getIsHtml() == 1) {
                            title = Html.fromHtml(post.getContent()).toString();
                        } else {
                            title = post.getContent();
                        }
                    } else {
                        title = getString(R.string.no_title);
                    }
                }
                holder.titleView.setText(title);
                // Shakes the title of the post whose index equals postPosition, and clears the
                // animation on any other row, since rows are reused.
                if (postPosition == (position - 1)) {
                    holder.titleView.startAnimation(shakeAnimation);
                } else {
                    holder.titleView.setAnimation(null);
                }
                if (post.getHasNote() == 1) {
                    holder.noteView.setVisibility(View.VISIBLE);
                } else {
                    holder.noteView.setVisibility(View.GONE);
                }
                // Favorites (favorite == 1) get the favorite color; every other post gets the
                // normal title color.
                holder.titleView.setTextColor(post.getFavorite() == 1 ? favoriteColor : titleColor);

                if (post.getBookmark() == 1) {
                    holder.bookmarkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.bookmarkIcon.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The extra row is the header, so an empty category still shows one row carrying the
            // empty-list message.
            return posts.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return (position == 0 ? 1 : 2);
        }

        /**
         * Holds the views of either layout. Views that a layout lacks come back from findViewById
         * as null, and the two bind branches touch only the views of their own row type.
         */
        public class PostViewHolder extends RecyclerView.ViewHolder {

            private View rootView;
            private ImageView bookmarkIcon;
            private TextView noteView;
            private TextView titleView;
            private TextView messageView;
            private ImageView imageView;

            public PostViewHolder(View itemView) {
                super(itemView);

                rootView = itemView;
                bookmarkIcon = itemView.findViewById(R.id.ivIconBookmark);
                noteView = itemView.findViewById(R.id.tvNote);
                titleView = itemView.findViewById(R.id.tvTitle);
                messageView = itemView.findViewById(R.id.tvMessage);
                imageView = itemView.findViewById(R.id.ivImagePost);

            }
        }
    }
}
