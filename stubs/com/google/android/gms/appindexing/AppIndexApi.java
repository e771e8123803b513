package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the app indexing API, under its own names: it indexes nothing.
 * start and end report that a screen's action begins and ends.
 */
public class AppIndexApi {
    /**
     * start and end do nothing and return void; the real ones return a PendingResult.
     */
    public void start(GoogleApiClient client, Action action) {
    }

    public void end(GoogleApiClient client, Action action) {
    }
}
