package com.google.android.gms.appindexing;

/**
 * Stand-in for the app indexing API, under its own names: it indexes nothing.
 * API names the API for the client's builder; AppIndexApi starts and ends an action.
 */
public class AppIndex {
    /**
     * API is a plain Object here; the real API is an Api instance.
     */
    public static final Object API = new Object();
    public static final AppIndexApi AppIndexApi = new AppIndexApi();
}
