// Stand-in for Google Play services' CameraUpdate: a new target, zoom or bounds to fit, applied to the map's camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom; // NaN keeps the current zoom
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, int width, int height, float density) {
        if (bounds == null) {
            return new CameraPosition(target, clamp(Float.isNaN(zoom) ? current.b : zoom));
        }
        // Centre of the bounds and the largest zoom at which they fit inside the padded view.
        double x1 = Projection.x(bounds.southwest.longitude);
        double x2 = Projection.x(bounds.northeast.longitude);
        if (x2 < x1) {
            x2 += 1.0; // crosses the 180th meridian
        }
        double y1 = Projection.y(bounds.northeast.latitude);
        double y2 = Projection.y(bounds.southwest.latitude);
        double tile = 256.0 * density;
        double fit = Math.min(Math.max(1, width - 2 * padding) / ((x2 - x1) * tile),
                Math.max(1, height - 2 * padding) / ((y2 - y1) * tile));
        double x = (x1 + x2) / 2.0;
        LatLng centre = new LatLng(Projection.latitude((y1 + y2) / 2.0), Projection.longitude(x - Math.floor(x)));
        return new CameraPosition(centre, clamp((float) (Math.log(fit) / Math.log(2.0))));
    }

    private static float clamp(float zoom) {
        return Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, zoom));
    }
}
