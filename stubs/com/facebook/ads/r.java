package com.facebook.ads;

/**
 * Stand-in for the ad network SDK, under the name the app calls: it serves no ad.
 * The native banner's listener: the stand-ins never call it.
 */
public interface r {
    void a(b ad);

    void a(b ad, d error);

    void b(b ad);

    void c(b ad);

    void d(b ad);
}
