// Stand-in for Google Maps Android API v2 (served versions are AndroidX-only): no renderer; keeps
// the markers, camera target/zoom, UI settings and info-window listener it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnInfoWindowClickListener infoWindowClickListener;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float zoom = 2.0f;
    /** Called after a marker is added (used by SupportMapFragment to refresh its text). */
    Runnable onMarkersChanged;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        if (onMarkersChanged != null) onMarkersChanged.run();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) cameraTarget = update.target;
        if (!Float.isNaN(update.zoom)) zoom = update.zoom;
    }

    /** No animation: applied at once, like moveCamera. */
    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    public UiSettings getUiSettings() { return uiSettings; }
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { infoWindowClickListener = listener; }
    public OnInfoWindowClickListener getOnInfoWindowClickListener() { return infoWindowClickListener; }
    public List<Marker> getMarkers() { return Collections.unmodifiableList(markers); }
    public LatLng getCameraTarget() { return cameraTarget; }
    public float getZoom() { return zoom; }
}
