// Stand-in for the Google consent SDK (not served here): consent never applies.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static final ConsentInformation INSTANCE = new ConsentInformation();

    public static ConsentInformation getInstance(Context context) {
        return INSTANCE;
    }

    /** Whether consent applies (in the EEA): never. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }

    public ConsentStatus getConsentStatus() {
        // Fixed, unlike the SDK, which returns the stored status.
        return ConsentStatus.UNKNOWN;
    }
}
