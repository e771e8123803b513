package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK, under the name the app calls: it serves no ad, so nothing ever
 * loads and "is loaded" answers false.
 * An ad listener under its plain name.
 */
public abstract class AdListener extends a_2 {
    public void onAdFailedToLoad(int errorCode) {
    }
}
