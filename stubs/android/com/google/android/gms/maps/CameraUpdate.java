// Stand-in for Google Maps Android API v2 (served versions are AndroidX-only): a camera change
// (target and/or zoom; null target or NaN zoom means "leave unchanged").
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public LatLng getTarget() { return target; }
    public float getZoom() { return zoom; }
}
