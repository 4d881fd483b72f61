// Stand-in for Google Play services' default marker image under its short name b_2.a(hue).
package com.google.android.gms.maps.model;

public final class b_2 {
    private b_2() {
    }

    public static BitmapDescriptor a(float hue) {
        return new BitmapDescriptor(0, hue);
    }
}
