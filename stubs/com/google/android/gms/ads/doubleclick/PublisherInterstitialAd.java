package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the mobile ads SDK, under its own names: it serves no ad, so nothing ever
 * loads and "is loaded" answers false.
 * A publisher interstitial.
 */
public class PublisherInterstitialAd {
    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(PublisherAdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        // The real isLoaded() returns true once loadAd() has fetched an ad.
        return false;
    }

    public void show() {
    }
}
