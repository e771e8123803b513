package com.facebook.ads;

/**
 * Stand-in for the Audience Network ad SDK, under its own names: it serves no ad.
 * The SDK's settings: a test device changes nothing here.
 */
public class AdSettings {
    /**
     * In the real SDK this registers the hashed device so that it is served test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
