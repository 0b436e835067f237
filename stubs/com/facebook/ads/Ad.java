// Stand-in for the Facebook Audience Network SDK (not served here): serves no ad.
package com.facebook.ads;

public interface Ad {
}
