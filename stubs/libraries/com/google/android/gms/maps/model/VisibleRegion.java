// Stand-in for Google Play services' VisibleRegion: the corners the code reads, a (near left) and d (far right).
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLng a;
    public final LatLng d;

    public VisibleRegion(LatLng nearLeft, LatLng farRight) {
        this.a = nearLeft;
        this.d = farRight;
    }
}
