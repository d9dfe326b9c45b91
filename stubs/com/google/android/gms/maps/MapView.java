// Stand-in for Google Maps' MapView (Play services maps): a plain FrameLayout holding one GoogleMap.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public GoogleMap map;
    public boolean created;
    public boolean resumed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
    }

    public void onResume() {
        resumed = true;
    }

    /** Releases the map; a later getMapAsync makes a new one. */
    public void onDestroy() {
        created = false;
        resumed = false;
        map = null;
    }

    /** Hands the map to the callback on the main looper. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // This stub accepts a call from any thread, while the Maps SDK's getMapAsync must be
        // called on the main thread.
        if (map == null) {
            map = new GoogleMap();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
