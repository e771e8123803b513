package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK, under its own names: it serves no ad, so nothing ever
 * loads and "is loaded" answers false.
 * An ad listener: the stand-ins never call it.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
