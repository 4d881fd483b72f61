// Stand-in for Google Play services' LocationClient: connect/disconnect state reported to its callbacks, the last known location from android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient {
    private final Context context;
    private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
    boolean connected;

    public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
            GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
        this.context = context;
        this.callbacks = callbacks;
    }

    /** The newest fix any enabled provider holds, or null. */
    public Location getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /** Connect; the callbacks are told at once. */
    public void b() {
        connected = true;
        if (callbacks != null) {
            callbacks.onConnected(null);
        }
    }

    /** Disconnect; a connected client tells its callbacks. */
    public void c() {
        if (connected) {
            connected = false;
            if (callbacks != null) {
                callbacks.onDisconnected();
            }
        }
    }
}
