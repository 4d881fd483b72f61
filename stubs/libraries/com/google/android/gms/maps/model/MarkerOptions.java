// Stand-in for Google Play services' MarkerOptions: position and icon of a marker to add (short names: a = icon, d() = position).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions a(BitmapDescriptor icon) {
        return icon(icon);
    }

    /** A marker switch called without arguments; nothing changes without a renderer. */
    public MarkerOptions c() {
        return this;
    }

    public LatLng d() {
        return position;
    }
}
