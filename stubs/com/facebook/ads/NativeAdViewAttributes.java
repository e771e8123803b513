package com.facebook.ads;

/**
 * Stand-in for the Audience Network ad SDK, under its own names: it serves no ad.
 * The look of a native ad view.
 */
public class NativeAdViewAttributes {
}
