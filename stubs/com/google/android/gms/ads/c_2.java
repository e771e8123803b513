package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK, under the name the app calls: it serves no ad, so nothing ever
 * loads and "is loaded" answers false.
 * An ad request, built by c_2.a.
 */
public class c_2 {
    public static class a {
        public c_2 a() {
            return new c_2();
        }
    }
}
