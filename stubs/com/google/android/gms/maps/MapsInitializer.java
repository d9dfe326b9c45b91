// Stand-in for Google Maps' MapsInitializer (Play services maps): nothing to set up.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

    /**
     * This stub does nothing, whereas the Maps SDK's initialize prepares the map library for use.
     */
    public static void initialize(Context context) {
    }
}
