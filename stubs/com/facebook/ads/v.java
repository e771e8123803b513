package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad network SDK, under the name the app calls: it serves no ad.
 * The view of a native banner: an empty view, since no banner ever loads.
 */
public class v {
    public enum a {
        HEIGHT_100,
        HEIGHT_120
    }

    public static View a(Context context, u ad, a height, t attributes) {
        return new View(context);
    }
}
