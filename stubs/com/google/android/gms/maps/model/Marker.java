// Stand-in for Google Maps' Marker (Play services maps): a marker placed on the map.
package com.google.android.gms.maps.model;

public class Marker {

    public final LatLng position;
    public final String title;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }
}
