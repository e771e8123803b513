package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK, under its own names: it serves no ad, so nothing ever
 * loads and "is loaded" answers false.
 * An ad request, built by AdRequest.Builder.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
