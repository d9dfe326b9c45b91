// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (Play services ads).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
