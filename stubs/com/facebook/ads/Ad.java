// Stand-in for the Facebook Audience Network SDK (served, but not its dependencies): serves no ad.
package com.facebook.ads;

public interface Ad {
}
