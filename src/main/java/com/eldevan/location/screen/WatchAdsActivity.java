/*
 * Shows a scaling dialog offering an interstitial ad, with the watch and close views given
 * listeners that hold this activity. onCreate hides the progress layout, starts Mobile Ads
 * initialisation and builds the interstitial with the ad_app_chaye unit id and a
 * WatchAdsAdListener. This class itself never loads or shows the ad.
 */
package com.eldevan.location.screen;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.home.ui.WatchAdsAdListener;
import app.home.ui.WatchAdsBackListener;
import app.home.ui.WatchAdsInitListener;
import app.home.ui.WatchAdsStartListener;

import com.eldevan.location.client.R;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class WatchAdsActivity extends BaseActivity {

	public View alertDialogLayout;
	public InterstitialAd interstitialAd;
	public View progressLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_watch_ads);
		
		this.alertDialogLayout = findViewById(R.id.layout_alert_dialog);
		Animation scaleShow = AnimationUtils.loadAnimation(this, R.anim.layout_scale_show);
		this.alertDialogLayout.setAnimation(scaleShow);
		
		TextView watchLabel = findViewById(R.id.tv_watch);
		watchLabel.setOnClickListener(new WatchAdsStartListener(this));
		
		ImageView closeIcon = findViewById(R.id.img_close);
		closeIcon.setOnClickListener(new WatchAdsBackListener(this));
		
		this.progressLayout = findViewById(R.id.progress_layout);
		// Hidden at start; nothing in this class makes it visible again.
		this.progressLayout.setVisibility(View.GONE);
		
		MobileAds.initialize(this, new WatchAdsInitListener(this));

		interstitialAd = new InterstitialAd(this);
		// The unit id is set once here, before any load can be requested.
		interstitialAd.setAdUnitId(getResources().getString(R.string.ad_app_chaye));
		
		interstitialAd.setAdListener(new WatchAdsAdListener(this));
		
	}
	
	@Override
	public void onBackPressed() {
		// Back and the static closeActivity both just finish, with no result.
		finish();
	}
	
	public static void closeActivity(WatchAdsActivity watchAdsActivity) {
		watchAdsActivity.finish();
	}
	
}
