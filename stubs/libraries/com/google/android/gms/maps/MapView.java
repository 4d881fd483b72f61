// Stand-in for Google Play services' MapView: a plain FrameLayout that layouts can hold, owning one GoogleMap; draws no map.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** onCreate: the stand-in keeps no state across instances. */
    public final void a(Bundle savedInstanceState) {
    }

    /** onResume: nothing to restart without a renderer. */
    public final void b() {
    }

    public final GoogleMap getMap() {
        return map;
    }
}
