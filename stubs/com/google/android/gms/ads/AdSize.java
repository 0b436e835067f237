// Stand-in for the Google Mobile Ads SDK (not served here): serves no ad.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize a = new AdSize();
    public static final AdSize g = new AdSize();
}
