package com.facebook.ads;

/**
 * Stand-in for the Audience Network ad SDK, under its own names: it serves no ad.
 * An ad's listener: the stand-ins never call it.
 */
public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
