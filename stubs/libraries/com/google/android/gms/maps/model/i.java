// Stand-in for Google Play services' marker under its short name i: b() is the marker id.
package com.google.android.gms.maps.model;

public class i {
    private final String id;

    protected i(String id) {
        this.id = id;
    }

    public String b() {
        return id;
    }
}
