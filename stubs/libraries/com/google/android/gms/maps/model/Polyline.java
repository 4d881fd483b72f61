// Stand-in for Google Play services' Polyline: remembers its options and can be removed from its map (a()).
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Polyline {
    private final PolylineOptions options;
    private final Collection<Polyline> map;

    public Polyline(PolylineOptions options, Collection<Polyline> map) {
        this.options = options;
        this.map = map;
    }

    public void a() {
        map.remove(this);
    }
}
