// Stand-in for Google Play services' maps info window adapter under its short names c.a_2 (a(i) builds the window for marker i).
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.i;

public final class c {
    private c() {
    }

    public interface a_2 {
        View a(i marker);
    }
}
