/*
 * Shows a progress bar while the Mobile Ads SDK initialises and a rewarded ad loads; both
 * callbacks are given this activity. openHomeAndFinish opens HomeContainerActivity and finishes
 * this screen, so back does not return here, and continueToHome is the static entry point that
 * calls it.
 */
package com.eldevan.location.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import app.base.BaseActivity;
import app.home.ui.RewardAdLoadCallback;
import app.home.ui.RewardAdsInitListener;

import com.eldevan.location.client.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class RewardAdsActivity extends BaseActivity {

	public RewardedAd rewardedAd;
	public ProgressBar progressBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_reward_ads);
		
		this.progressBar = findViewById(R.id.progress);
		this.progressBar.setVisibility(View.GONE);
		this.progressBar.setVisibility(View.VISIBLE);
		
		MobileAds.initialize(this, new RewardAdsInitListener(this));
		
		// The ad unit id comes from the ad_app_jili string resource, and loading starts at once
		// without waiting for the initialise listener.
		this.rewardedAd = new RewardedAd(this, getResources().getString(R.string.ad_app_jili));
		RewardAdLoadCallback adLoadCallback = new RewardAdLoadCallback(this);
		this.rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
	}
	
	public final void openHomeAndFinish() {
		openActivity(HomeContainerActivity.class);
		finish();
	}
	
	public static void continueToHome(RewardAdsActivity rewardAdsActivity){
		rewardAdsActivity.openHomeAndFinish();
	}
	
}
