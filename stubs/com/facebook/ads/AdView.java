// Stand-in for the Facebook Audience Network SDK (served, but not its dependencies): serves no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * The listener is dropped, so onAdLoaded and onError never fire, unlike the SDK.
     */
    public void setAdListener(AdListener listener) {
    }

    /** Loads nothing. */
    public void loadAd() {
    }

    public void destroy() {
    }
}
