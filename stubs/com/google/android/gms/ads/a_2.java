package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK, under the name the app calls: it serves no ad, so nothing ever
 * loads and "is loaded" answers false.
 * An ad listener: the stand-ins never call it.
 */
public abstract class a_2 {
    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }
}
