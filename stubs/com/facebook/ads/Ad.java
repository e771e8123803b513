package com.facebook.ads;

/**
 * Stand-in for the Audience Network ad SDK, under its own names: it serves no ad.
 * An ad, as the listeners receive it.
 */
public interface Ad {
}
