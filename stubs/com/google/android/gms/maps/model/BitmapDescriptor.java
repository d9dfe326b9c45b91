// Stand-in for Google Maps' BitmapDescriptor (Play services maps): names a drawable resource.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    public final int resourceId;

    public BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
