/*
 * Loads the post named by the POST_ID extra and fills the title and content views, rendering the
 * body as HTML only when is_html is 1. The toolbar arrow and the system back both end in
 * IntentHelper.goBack. goBack reads the extras this screen was started with to choose whether to
 * rebuild a category list or just finish.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.valrevan.capitulos.as_aventuras_de_poliana.database.DatabaseHelper;
import com.valrevan.capitulos.as_aventuras_de_poliana.models.Post;
import com.valrevan.capitulos.as_aventuras_de_poliana.utils.IntentHelper;

/** Shows one post's title and content; back goes through IntentHelper.goBack. */
public class PostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);

        // The extra must name an existing post: a missing extra gives id 0, and getPost returns
        // null when no row matches.
        Post post = new DatabaseHelper(this).getPost(getIntent().getIntExtra(IntentHelper.POST_ID, 0));
        // Null content becomes "" so the equals checks and setText below get a string.
        String text = post.getContent() == null ? "" : post.getContent();
        // With is_html 1, "<b>Oi</b>" shows a bold "Oi"; with any other value the tags appear as
        // typed.
        CharSequence content = post.getIsHtml() == 1 ? Html.fromHtml(text) : text;

        // Same fallback as the lists: title, then content, then the no_title string.
        String title = post.getTitle();
        if (title == null || title.equals("")) {
            // toString drops markup, so an HTML body gives a plain-text title. A seed post with no
            // title shows "Poliana ensina o jogo do contente." as both title and content.
            title = text.equals("") ? getString(R.string.no_title) : content.toString();
        }
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvContent = findViewById(R.id.tvContent);
        tvContent.setText(content);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the up arrow through the same override as the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish is replaced; goBack finishes this activity
        // itself after choosing a destination.
        IntentHelper.goBack(this);
    }
}
