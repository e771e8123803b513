package com.facebook.ads;

/**
 * Stand-in for the ad network SDK, under the name the app calls: it serves no ad.
 * An ad, as the listeners receive it.
 */
public interface b {
}
