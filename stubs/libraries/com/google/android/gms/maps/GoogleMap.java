// Stand-in for Google Play services' GoogleMap: holds markers, circles, polylines, the camera and the listeners; draws nothing.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps markers, circles and polylines in lists that each shape is handed so it can remove itself,
 * plus a camera that a(CameraUpdate) replaces before telling the camera change listener. Unlike
 * the Google Play services map, nothing is drawn, and the stored click listeners, info window
 * adapter and my-location switch are private fields that nothing here ever reads.
 */
public class GoogleMap {
    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;

    public interface InfoWindowAdapter {
        View a(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Info window click listener. */
    public interface c_2 {
        void a(Marker marker);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), MIN_ZOOM);
    private int nextMarkerId;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private c_2 infoWindowClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    /** The camera position. */
    public final CameraPosition a() {
        return camera;
    }

    /** The largest zoom level. */
    public final float b() {
        // A fixed value here, whereas the real map's largest zoom level depends on where the
        // camera is and on the map type.
        return MAX_ZOOM;
    }

    /** Moves the camera, then tells the camera change listener. */
    public final void a(CameraUpdate update) {
        camera = update.apply(camera, width(), height(), density());
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    /** My-location layer on or off. */
    public final void a(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final void a(c_2 listener) {
        infoWindowClickListener = listener;
    }

    /** Removes every marker, circle and polyline. */
    public final void c() {
        markers.clear();
        circles.clear();
        polylines.clear();
    }

    /** Called once after the map is taken; nothing to set without a renderer. */
    public final void d() {
    }

    public final UiSettings e() {
        return uiSettings;
    }

    /** Screen/map conversion for the current camera and view size. */
    public final Projection f() {
        return new Projection(camera, width(), height(), density());
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, markers);
        markers.add(marker);
        return marker;
    }

    public final Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    // Before layout the map is taken to fill the screen.
    private int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }
}
