/*
 * Click handler that recentres the map and marker on the fragment's latest latitude and longitude;
 * it does nothing while the map is not ready.
 */
package app.home.ui;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

public class MyLocationClickListener implements View.OnClickListener {

    public final LocationFragment fragment;

    public MyLocationClickListener(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.moveMarker(new LatLng(this.fragment.latitude, this.fragment.longitude));
    }
}
