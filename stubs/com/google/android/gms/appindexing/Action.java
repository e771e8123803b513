/*
 * newAction drops all four arguments, where the real one keeps them.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Stand-in for the app indexing API, under its own names: it indexes nothing.
 * An action that a screen reports.
 */
public class Action {
    public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
        return new Action();
    }
}
