/*
 * Handles the load result of RewardAdsActivity's rewarded ad. On success it shows the ad with a
 * new RewardAdCallback attached, which drives the rest of the flow; on failure it logs the code's
 * name and continues home, just as a closed ad would.
 */
package app.home.ui;

import android.util.Log;

import com.eldevan.location.screen.RewardAdsActivity;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardAdLoadCallback extends RewardedAdLoadCallback {
    public final RewardAdsActivity activity;

    public RewardAdLoadCallback(RewardAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardedAdFailedToLoad(int errorCode) {
        Log.i("RewardAdsActivity", "onRewardedAdFailedToLoad");
        // Codes 0 to 3 each get a named log line; any other code logs only the generic line above
        // before continuing.
        if (errorCode == 0) {
            Log.i("RewardAdsActivity", "onRewardedAdFailedToLoad===ERROR_CODE_INTERNAL_ERROR");
        } else if (1 == errorCode) {
            Log.i("RewardAdsActivity", "onRewardedAdFailedToLoad===ERROR_CODE_INVALID_REQUEST");
        } else if (2 == errorCode) {
            Log.i("RewardAdsActivity", "onRewardedAdFailedToLoad===ERROR_CODE_NETWORK_ERROR");
        } else if (3 == errorCode) {
            Log.i("RewardAdsActivity", "onRewardedAdFailedToLoad===ERROR_CODE_NO_FILL");
        }
        RewardAdsActivity.continueToHome(this.activity);
    }

    @Override
    public void onRewardedAdLoaded() {
        Log.i("RewardAdsActivity", "onRewardedAdLoaded");
        // If the ad reports not loaded, nothing is shown and no callback is attached, so the
        // activity stays where it is.
        if (this.activity.rewardedAd.isLoaded()) {
            this.activity.rewardedAd.show(this.activity, new RewardAdCallback(this.activity));
        }
    }
}
