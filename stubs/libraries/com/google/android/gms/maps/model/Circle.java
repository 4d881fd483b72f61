// Stand-in for Google Play services' Circle: remembers its options and can be removed from its map (a()).
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {
    private final CircleOptions options;
    private final Collection<Circle> map;

    public Circle(CircleOptions options, Collection<Circle> map) {
        this.options = options;
        this.map = map;
    }

    public void a() {
        map.remove(this);
    }
}
