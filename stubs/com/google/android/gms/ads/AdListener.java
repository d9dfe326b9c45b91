// Stand-in for Google Mobile Ads' AdListener (Play services ads): ad events, all empty.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
