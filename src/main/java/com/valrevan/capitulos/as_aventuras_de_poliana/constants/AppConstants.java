/*
 * Fixed tables read by other screens: one pair times interstitials by launch count, one pair
 * rewrites image URLs. The two arrays in each pair are meant to be read together.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana.constants;

public class AppConstants {

    // Values of SplashActivity.launchCount at which a post click shows each network's interstitial.
    public static final Integer[] FACEBOOK_INTERSTITIAL_COUNTS = {3, 9, 15};
    /**
     * No count appears in both arrays, so a given count selects at most one network.
     */
    public static final Integer[] ADMOB_INTERSTITIAL_COUNTS = {6, 12, 18};

    // Remote image URLs are rewritten pair by pair: each target becomes the replacement at its index.
    public static final String[] IMAGE_URL_TARGETS = {"http://"};
    public static final String[] IMAGE_URL_REPLACEMENTS = {"https://"};
}
