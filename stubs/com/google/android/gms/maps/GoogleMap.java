// Stand-in for Google Maps' GoogleMap (Play services maps): keeps its camera target and markers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public LatLng cameraTarget;
    public final List<Marker> markers = new ArrayList<Marker>();

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }

    public void clear() {
        // Clears only markers; the library's clear also removes other overlays such as circles and
        // polylines.
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.position, options.title);
        markers.add(marker);
        return marker;
    }
}
