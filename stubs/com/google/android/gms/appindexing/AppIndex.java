package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the app indexing API, under the names the app calls: it indexes nothing.
 * API names the API for the client's builder; c starts (a) and ends (b) an action.
 */
public class AppIndex {
    public static final Object API = new Object();
    public static final Recorder c = new Recorder();

    public static class Recorder {
        public void a(GoogleApiClient client, Action action) {
        }

        public void b(GoogleApiClient client, Action action) {
        }
    }
}
