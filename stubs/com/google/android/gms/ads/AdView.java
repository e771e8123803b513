package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the mobile ads SDK, under its own names: it serves no ad, so nothing ever
 * loads and "is loaded" answers false.
 * A banner view that stays empty.
 */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The real loadAd() fetches a banner and shows it inside this view.
     */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }
}
