/*
 * Extends GridLayoutManager with a flag that RecyclerView checks before every vertical scroll, and
 * a span lookup built from the hasHeader value passed at the time of the call. If a header appears
 * or goes, setHasHeader must be called again.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.valrevan.capitulos.as_aventuras_de_poliana.models.Post;

import java.util.List;

/** A grid whose vertical scroll can be turned off and whose first row can be a full-width header. */
public class MyGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount, List<Post> posts) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setHasHeader(final boolean hasHeader) {
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With spanCount 2 and a header, position 0 takes both columns and each later
                // position takes one.
                return hasHeader && position == 0 ? getSpanCount() : 1;
            }
        });
    }

    @Override
    public boolean canScrollVertically() {
        // Both must allow it; false here stops vertical dragging even when the content is taller
        // than the view.
        return scrollEnabled && super.canScrollVertically();
    }
}
