// Stand-in for the Facebook Audience Network SDK (served, but not its dependencies): serves no ad.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
