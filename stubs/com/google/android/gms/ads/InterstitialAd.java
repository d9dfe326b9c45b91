// Stand-in for Google Mobile Ads' InterstitialAd (Play services ads): nothing loads it; a test may set loaded and tell adListener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public final Context context;
    public String adUnitId;
    public AdListener adListener;
    public boolean loaded;
    public boolean shown;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Marks the ad shown if it is loaded. */
    public void show() {
        // Only sets shown: no screen opens and adListener hears nothing, where the library shows
        // the ad full-screen.
        if (loaded) {
            shown = true;
        }
    }
}
