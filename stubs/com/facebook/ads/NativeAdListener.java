package com.facebook.ads;

/**
 * Stand-in for the Audience Network ad SDK, under its own names: it serves no ad.
 * A native ad's listener: the stand-ins never call it.
 */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
