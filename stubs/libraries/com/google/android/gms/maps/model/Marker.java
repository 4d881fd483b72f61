// Stand-in for Google Play services' Marker: remembers its options and position, can be moved and removed from its map (short names: a() remove, b() id, c() position, d() show info window, e() info window shown).
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker extends i {
    private final MarkerOptions options;
    private final Collection<Marker> map;
    private LatLng position;
    private boolean infoWindowShown;

    public Marker(String id, MarkerOptions options, Collection<Marker> map) {
        super(id);
        this.options = options;
        this.map = map;
        this.position = options.d();
    }

    public void a() {
        infoWindowShown = false;
        map.remove(this);
    }

    public LatLng c() {
        return position;
    }

    public void d() {
        infoWindowShown = true;
    }

    public boolean e() {
        return infoWindowShown;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
