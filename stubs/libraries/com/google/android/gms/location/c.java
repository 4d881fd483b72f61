// Stand-in for Google Play services' LocationClient under its short name c: a() is the last location, b() connects (then calls back a() on the main thread), c() disconnects.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.b_2;

public class c extends LocationClient {
    private final b_2.a_2 connectionCallbacks;

    public c(Context context, b_2.a_2 connectionCallbacks, b_2.b_3 failedListener) {
        super(context, null, null);
        this.connectionCallbacks = connectionCallbacks;
    }

    public Location a() {
        return getLastLocation();
    }

    @Override
    public void b() {
        super.b();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    connectionCallbacks.a();
                }
            }
        });
    }
}
