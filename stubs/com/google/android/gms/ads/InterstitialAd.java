// Stand-in for the Google Mobile Ads SDK (not served here): serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads nothing. */
    public void loadAd(AdRequest request) {
    }

    /**
     * The listener is dropped, unlike the SDK, which calls it back.
     */
    public void setAdListener(AdListener listener) {
    }

    /** Never loaded. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
