// Stand-in for Huawei Mobile Services' HuaweiApiClient (HMS push, which no registry here serves).
// No HMS runs on this machine, so connect() always ends in onConnectionFailed with
// SERVICE_MISSING, posted to the main thread.
package com.huawei.hms.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HuaweiApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /**
     * Stored but never called here, so onConnected and onConnectionSuspended never fire, unlike
     * HMS, which calls onConnected once a connection is made.
     */
    private ConnectionCallbacks connectionCallbacks;
    private OnConnectionFailedListener connectionFailedListener;

    HuaweiApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.connectionCallbacks = callbacks;
        this.connectionFailedListener = failedListener;
    }

    public void setConnectionCallbacks(ConnectionCallbacks callbacks) {
        this.connectionCallbacks = callbacks;
    }

    public void setConnectionFailedListener(OnConnectionFailedListener listener) {
        this.connectionFailedListener = listener;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnConnectionFailedListener listener = connectionFailedListener;
                if (listener != null) {
                    listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                }
            }
        });
    }

    /**
     * Empty here, since no connection is ever made; the HMS client closes its connection.
     */
    public void disconnect() {
    }

    public static final class Builder {
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
        }

        /** Every client here is refused, whatever APIs it asks for. */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(callbacks, failedListener);
        }
    }
}
