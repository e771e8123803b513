package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network ad SDK, under its own names: it serves no ad.
 * An interstitial: loadAd() loads nothing and show() shows nothing, answering false.
 */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean show() {
        // The real show() returns true when a loaded ad is displayed.
        return false;
    }
}
