package com.facebook.ads;

/**
 * Stand-in for the ad network SDK, under the name the app calls: it serves no ad.
 * The interstitial's listener: the stand-ins never call it.
 */
public interface l extends r {
    void e(b ad);
}
