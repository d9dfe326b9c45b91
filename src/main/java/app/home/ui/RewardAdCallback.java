/*
 * Receives the events of a rewarded ad being shown for RewardAdsActivity, logging each one under
 * that activity's tag. Opening hides the progress bar; closing hands off to
 * RewardAdsActivity.continueToHome; a failure to show finishes the activity without that hand-off.
 * Earning a reward is only logged, so the reward item's contents go unused.
 */
package app.home.ui;

import android.util.Log;
import android.view.View;

import com.eldevan.location.screen.RewardAdsActivity;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

public class RewardAdCallback extends RewardedAdCallback {
    public final RewardAdsActivity activity;

    public RewardAdCallback(RewardAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardedAdClosed() {
        super.onRewardedAdClosed();
        Log.i("RewardAdsActivity", "onRewardedAdClosed");
        RewardAdsActivity.continueToHome(this.activity);
    }

    @Override
    public void onRewardedAdFailedToShow(int errorCode) {
        super.onRewardedAdFailedToShow(errorCode);
        Log.i("RewardAdsActivity", "onRewardedAdFailedToShow");
        this.activity.finish();
    }

    @Override
    public void onRewardedAdOpened() {
        super.onRewardedAdOpened();
        Log.i("RewardAdsActivity", "onRewardedAdOpened");
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        Log.i("RewardAdsActivity", "onUserEarnedReward");
    }
}
