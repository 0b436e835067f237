// Stand-in for the Google Mobile Ads SDK (not served here): serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** Loads nothing. */
    public void loadAd(AdRequest request) {
    }

    /**
     * The listener is dropped, so no callback fires, unlike the SDK.
     */
    public void setAdListener(AdListener listener) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
