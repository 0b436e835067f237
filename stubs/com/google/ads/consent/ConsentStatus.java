// Stand-in for the Google consent SDK (not served here): consent never applies.
package com.google.ads.consent;

public enum ConsentStatus {
    /**
     * Lacks the SDK's PERSONALIZED.
     */
    UNKNOWN, NON_PERSONALIZED
}
