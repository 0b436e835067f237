// Stand-in for the Google consent SDK (not served here): consent never applies.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    /** Loads nothing. */
    public void a() {
    }

    public void b() {
    }

    public static class Builder {
        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            return this;
        }

        public Builder a() {
            return this;
        }

        public Builder b() {
            return this;
        }

        public ConsentForm c() {
            return new ConsentForm();
        }
    }
}
