package com.google.android.gms.ads.a;

/**
 * Stand-in for the mobile ads SDK, under the name the app calls: it serves no ad, so nothing ever
 * loads and "is loaded" answers false.
 * A publisher ad request, built by d.a.
 */
public class d {
    public static class a {
        public d a() {
            return new d();
        }
    }
}
