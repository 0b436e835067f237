// Stand-in for the Facebook Audience Network SDK (served, but not its dependencies): serves no ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * The listener is dropped, unlike the SDK, which calls it back.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Loads nothing. */
    public void loadAd() {
    }

    public void destroy() {
    }

    /** Never loaded. */
    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
