/*
 * Test helpers that run app screens under Robolectric: copy the bundled database into place, build
 * an activity through create, start and resume, then drain the main looper so posted work such as
 * list loading finishes. Tests call copyDatabase before start, since the screens read that
 * database as they open. The later helpers read back the result: a laid-out RecyclerView row, a
 * TextView's text in it, and the next intent the activity fired.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrevan.capitulos.as_aventuras_de_poliana.database.DatabaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts screens behind the licence check: the database is copied as the licensed splash does. */
final class TestSupport {

    static DatabaseHelper copyDatabase() throws Exception {
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        database.copyDatabase();
        return database;
    }

    static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The row at an adapter position of the screen's list, laid out anew. */
    static View row(Activity activity, int position) {
        // Idling first lets pending adapter updates and layout run;
        // findViewHolderForAdapterPosition gives null for a position not laid out, so an
        // off-screen position throws here.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent from its queue as it returns it, so a second call gives
        // the next one or null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
