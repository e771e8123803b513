package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network ad SDK, under its own names: it serves no ad.
 * A native banner: loadAd() loads nothing, so its listener is never called.
 */
public class NativeBannerAd implements Ad {
    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
    }

    /**
     * The real loadAd() fetches an ad and reports through the listener.
     */
    public void loadAd() {
    }
}
