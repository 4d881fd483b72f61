// Stand-in for Google Play services' UiSettings: the code flips four controls by their short names a()..d(); with no renderer there is nothing to show or hide.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
