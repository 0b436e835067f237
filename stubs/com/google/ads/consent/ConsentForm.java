// Stand-in for the Google consent SDK (not served here): consent never applies.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    /** Loads nothing. */
    public void load() {
    }

    public void show() {
    }

    public static class Builder {
        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        /**
         * Listener and ad options are ignored, so no callback ever fires, unlike the SDK's form.
         */
        public ConsentForm build() {
            return new ConsentForm();
        }
    }
}
