// Stand-in for the Facebook Audience Network SDK (not served here): serves no ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Loads nothing. */
    public void a() {
    }

    public void b() {
    }

    /** Never loaded. */
    public boolean c() {
        return false;
    }

    public void d() {
    }
}
