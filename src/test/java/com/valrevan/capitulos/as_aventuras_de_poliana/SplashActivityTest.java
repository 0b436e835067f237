package com.valrevan.capitulos.as_aventuras_de_poliana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.valrevan.capitulos.as_aventuras_de_poliana.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void licenceCheckStaysInForce() {
        SplashActivity activity = TestSupport.start(SplashActivity.class, new Intent());

        String copyright = ((TextView) activity.findViewById(R.id.tvCopyright)).getText().toString();
        assertTrue(copyright, copyright.endsWith("( " + activity.getString(R.string.fake_version) + " )"));

        activity.findViewById(R.id.ibStart).performClick();
        // Start must neither open a screen nor copy the database.
        assertNull(TestSupport.nextStarted(activity));
        assertFalse(new DatabaseHelper(activity).checkDatabase());
    }

    @Test
    public void legalButtonToastsWhereConsentDoesNotApply() {
        SplashActivity activity = TestSupport.start(SplashActivity.class, new Intent());

        activity.findViewById(R.id.ibLegal).performClick();

        // Consent does not apply in this environment, so the toast carries gdpr_error.
        assertEquals(activity.getString(R.string.gdpr_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyDatabaseMakesTheTablesReadable() throws Exception {
        // A new sandbox has no database file until something copies it.
        assertFalse(new DatabaseHelper(RuntimeEnvironment.getApplication()).checkDatabase());

        DatabaseHelper database = TestSupport.copyDatabase();

        assertTrue(database.checkDatabase());
        assertEquals(3, database.getCategories().size());
        // The seed holds 3 categories and 5 posts.
        assertEquals(5, database.getAllPosts().size());
    }
}
