/*
 * Interstitial ad listener for WatchAdsActivity. Once the ad loads it is shown; when it closes,
 * the progress layout is hidden, the home container screen opened and this activity finished. A
 * load failure only hides the progress layout, leaving the user on the current screen.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.HomeContainerActivity;
import com.eldevan.location.screen.WatchAdsActivity;
import com.google.android.gms.ads.AdListener;

public class WatchAdsAdListener extends AdListener {
    public final WatchAdsActivity activity;

    public WatchAdsAdListener(WatchAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.progressLayout.setVisibility(View.GONE);
        this.activity.openActivity(HomeContainerActivity.class);
        this.activity.finish();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.activity.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        if (this.activity.interstitialAd != null && this.activity.interstitialAd.isLoaded()) {
            this.activity.interstitialAd.show();
        }
    }
}
