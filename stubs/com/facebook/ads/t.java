package com.facebook.ads;

/**
 * Stand-in for the ad network SDK, under the name the app calls: it serves no ad.
 * The look of a native ad view.
 */
public class t {
}
