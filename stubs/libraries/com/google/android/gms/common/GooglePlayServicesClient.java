// Stand-in for Google Play services' GooglePlayServicesClient callback interfaces, with the members LocationClient's users implement.
package com.google.android.gms.common;

public interface GooglePlayServicesClient {
    interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
    }
}
