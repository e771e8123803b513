package com.facebook.ads;

/**
 * Stand-in for the Audience Network ad SDK, under its own names: it serves no ad.
 * An interstitial's listener: the stand-ins never call it.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
