// Stand-in for Google Maps Android API v2 (served versions are AndroidX-only): stored UI flags only.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControls, rotateGestures = true, zoomGestures = true, tiltGestures = true;

    /**
     * Setters only store the flag; in the Maps API they change the live map's controls and
     * gestures.
     */
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public boolean isRotateGesturesEnabled() { return rotateGestures; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public boolean isTiltGesturesEnabled() { return tiltGestures; }
}
