package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK, under its own names: it serves no ad, so nothing ever
 * loads and "is loaded" answers false.
 * An interstitial.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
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
