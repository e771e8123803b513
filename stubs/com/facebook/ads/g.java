package com.facebook.ads;

/**
 * Stand-in for the ad network SDK, under the name the app calls: it serves no ad.
 * The SDK's settings: a test device changes nothing here.
 */
public class g {
    public static void a(String testDeviceHash) {
    }
}
