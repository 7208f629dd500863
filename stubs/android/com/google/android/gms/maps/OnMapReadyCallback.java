// Stand-in for Google Maps Android API v2 (served versions are AndroidX-only): map-ready callback.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
