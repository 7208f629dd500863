// Stand-in for Google Maps Android API v2 (served versions are AndroidX-only): a support Fragment
// whose view is a TextView listing the map's markers ("title (lat,lng)") instead of a rendered map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.gms.maps.model.Marker;
import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView textView;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (textView == null) {
            pending.add(callback);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onMapReady(map);
        } else {
            // A call from off the main thread is posted to the main thread here, while the real
            // SupportMapFragment throws IllegalStateException, since getMapAsync must be called on
            // the main thread.
            deliver(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override public void run() { callback.onMapReady(map); }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(inflater.getContext());
        map.onMarkersChanged = new Runnable() {
            @Override public void run() { refresh(); }
        };
        refresh();
        for (OnMapReadyCallback callback : pending) deliver(callback);
        pending.clear();
        return textView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        textView = null;
        map.onMarkersChanged = null;
    }

    private void refresh() {
        if (textView == null) return;
        StringBuilder sb = new StringBuilder();
        for (Marker m : map.getMarkers()) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(m.getTitle()).append(" (")
              .append(m.getPosition().latitude).append(',').append(m.getPosition().longitude).append(')');
        }
        textView.setText(sb);
    }
}
