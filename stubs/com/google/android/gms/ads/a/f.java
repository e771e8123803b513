package com.google.android.gms.ads.a;

import android.content.Context;

import com.google.android.gms.ads.a_2;

/**
 * Stand-in for the mobile ads SDK, under the name the app calls: it serves no ad, so nothing ever
 * loads and "is loaded" answers false.
 * A publisher interstitial.
 */
public class f {
    public f(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(d request) {
    }

    public void a(a_2 listener) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
