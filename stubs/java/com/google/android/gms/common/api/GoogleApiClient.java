// Stand-in for com.google.android.gms.common.api.GoogleApiClient (Google Play services base; no Play
// services app runs under Robolectric). Written from the app's callers: connect() succeeds at once and calls
// onConnected on the main looper; a connection never fails.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks connectionCallbacks;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The Api argument is ignored in this stub, whereas in Play services the builder adds it
         * to the APIs the client connects to.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks = callbacks;
            return this;
        }

        /**
         * A connection never fails here, so the listener is not kept.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, connectionCallbacks);
        }
    }

    private final Context context;
    private final ConnectionCallbacks connectionCallbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private final Runnable connect = new Runnable() {
        @Override
        public void run() {
            if (connected) return;
            connected = true;
            if (connectionCallbacks != null) connectionCallbacks.onConnected(null);
        }
    };

    private GoogleApiClient(Context context, ConnectionCallbacks connectionCallbacks) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        handler.post(connect);
    }

    public void disconnect() {
        handler.removeCallbacks(connect);
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
