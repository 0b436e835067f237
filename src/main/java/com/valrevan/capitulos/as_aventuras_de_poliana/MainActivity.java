/*
 * Loads every category from the database once and shows its title in a one-column list, scrolled
 * to the index that CategoryPositionSaver holds. onCreate fills the field first, and the inner
 * adapter then reads it for the row count, the titles and the click targets. A tap hands
 * PostsActivity both the category id and the row index, and the tests show that the posts screen
 * stores that index. On the next visit this list then opens scrolled to the same category.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevan.capitulos.as_aventuras_de_poliana.database.DatabaseHelper;
import com.valrevan.capitulos.as_aventuras_de_poliana.models.Category;
import com.valrevan.capitulos.as_aventuras_de_poliana.utils.CategoryPositionSaver;
import com.valrevan.capitulos.as_aventuras_de_poliana.utils.IntentHelper;

import java.util.List;

/** Lists the categories; a tap opens the category's posts in place of this screen. */
public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before setAdapter; the adapter has no copy of its own and reads this
     * list for every bind and count.
     */
    private List<Category> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the posts list layout, so its tvTitle holds the app name here instead of a
        // category title.
        setContentView(R.layout.activity_posts);

        categories = new DatabaseHelper(this).getCategories();

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.app_name);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new CategoriesAdapter());
        // With nothing saved the position is 0, the top. After a tap on row 1, the posts screen
        // saves 1, so the next start scrolls to that row.
        layoutManager.scrollToPosition(new CategoryPositionSaver(this).getPosition());
    }

    private class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty subclass; attachToRoot is false
            // because the RecyclerView attaches the row itself.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.row_post, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView titleView = holder.itemView.findViewById(R.id.tvTitle);
            titleView.setText(categories.get(position).getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CATEGORY_POSITION carries the row index so the posts screen can save it for
                    // the scroll in onCreate.
                    startActivity(new Intent(MainActivity.this, PostsActivity.class)
                            .putExtra(IntentHelper.CATEGORY_ID, categories.get(position).getId())
                            .putExtra(IntentHelper.CATEGORY_POSITION, position));
                    // Finishing leaves no categories screen below; the way back goes through
                    // IntentHelper.goBack, which starts this screen anew.
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }
}
