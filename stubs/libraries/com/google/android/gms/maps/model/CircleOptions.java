// Stand-in for Google Play services' CircleOptions: centre and colour of a circle to add (short names: a(int) colour; b(), c() switches without effect here).
package com.google.android.gms.maps.model;

public final class CircleOptions {
    private LatLng center;
    private int color;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions a(int color) {
        this.color = color;
        return this;
    }

    public CircleOptions b() {
        return this;
    }

    public CircleOptions c() {
        return this;
    }
}
