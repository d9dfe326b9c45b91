// Stand-in for Google Maps' CameraUpdate (Play services maps): a move of the camera to a target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    public final LatLng target;

    public CameraUpdate(LatLng target) {
        this.target = target;
    }
}
