package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad network SDK, under the name the app calls: it serves no ad.
 * A native banner: j() loads nothing, so its listener is never called.
 */
public class u implements b {
    public u(Context context, String placementId) {
    }

    public void a(r listener) {
    }

    public void j() {
    }
}
