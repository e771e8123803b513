package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad network SDK, under the name the app calls: it serves no ad.
 * An interstitial: a() loads nothing and b() shows nothing, answering false.
 */
public class j implements b {
    public j(Context context, String placementId) {
    }

    public void a(l listener) {
    }

    public void a() {
    }

    public boolean b() {
        return false;
    }
}
