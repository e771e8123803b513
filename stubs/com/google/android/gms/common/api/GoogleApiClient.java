package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for the services client, under the names the app calls: c() connects and d()
 * disconnects nothing.
 */
public class GoogleApiClient {
    public void c() {
    }

    public void d() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
