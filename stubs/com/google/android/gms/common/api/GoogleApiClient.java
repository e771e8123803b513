package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for the services client, under its own names: connect() connects and
 * disconnect() disconnects nothing.
 */
public class GoogleApiClient {
    public void connect() {
    }

    public void disconnect() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * addApi ignores the API it is given, which the real builder adds to the client.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
