// Stand-in for Google Mobile Ads' RewardedAd (Play services ads): "loads" at once; a test reports failures and closes the ad through the kept callbacks.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

    public final Context context;
    public final String adUnitId;
    public boolean loaded;
    public RewardedAdLoadCallback loadCallback;
    public RewardedAdCallback showCallback;

    public RewardedAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /** Marks the ad loaded and tells the callback so on the main looper. */
    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        this.loadCallback = callback;
        this.loaded = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Keeps the callback and tells it the ad is open. */
    public void show(Activity activity, RewardedAdCallback callback) {
        this.showCallback = callback;
        // Opened is reported on the caller's thread before show returns, and no reward or close
        // ever comes from here; the library reports those after the user watches the ad.
        callback.onRewardedAdOpened();
    }
}
