// Stand-in for Google Mobile Ads' RewardedAdCallback (Play services ads): show events, all empty.
package com.google.android.gms.ads.rewarded;

public class RewardedAdCallback {

    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public void onRewardedAdFailedToShow(int errorCode) {
    }

    public void onUserEarnedReward(RewardItem rewardItem) {
    }
}
