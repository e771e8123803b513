package com.facebook.ads;

/**
 * Stand-in for the Audience Network ad SDK, under its own names: it serves no ad.
 * An ad error, as the listeners receive it.
 */
public class AdError {
}
