// Stand-in for Google Play services' availability check under its short name d.a(Context) (GooglePlayServicesUtil.isGooglePlayServicesAvailable).
package com.google.android.gms.common;

import android.content.Context;

public final class d {
    private d() {
    }

    public static int a(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    }
}
