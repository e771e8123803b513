package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Audience Network ad SDK, under its own names: it serves no ad.
 * The view of a native banner: an empty view, since no banner ever loads.
 */
public class NativeBannerAdView {
    public enum Type {
        HEIGHT_100,
        HEIGHT_120
    }

    public static View render(Context context, NativeBannerAd ad, Type type, NativeAdViewAttributes attributes) {
        // The real render() builds a view laid out with the banner's content.
        return new View(context);
    }
}
