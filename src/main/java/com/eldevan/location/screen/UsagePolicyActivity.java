/*
 * Shows the usage policy with the on-screen back icon hidden and the accept label wired to a
 * listener. Accepting stores "First" = "true" in Preferences, saves it, opens AppPayActivity and
 * finishes this screen. onAccept is the static entry point for that path.
 */
package com.eldevan.location.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.home.ui.UsagePolicyAcceptListener;
import app.home.ui.UsagePolicyBackListener;
import app.util.Preferences;

import com.eldevan.location.client.R;

public class UsagePolicyActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_usage_policy);
		
		setLightStatusBar();
		BaseActivity.setTransparentStatusBar(this);
		
		ImageView backHomeIcon = findViewById(R.id.img_back);
		backHomeIcon.setVisibility(View.GONE);
		backHomeIcon.setOnClickListener(new UsagePolicyBackListener(this));
		
		TextView acceptLabel = findViewById(R.id.tv_contiune);
		acceptLabel.setOnClickListener(new UsagePolicyAcceptListener(this));
	}
	
	public final void acceptPolicy() {
		// Remember that the policy was accepted
		Preferences pref = Preferences.getInstance(this);
		pref.values.put("First", "true");
		// The value is saved before the next screen opens and this one finishes.
		pref.save();	
		
		openActivity(AppPayActivity.class);
		finish();	
	}
	
	public static void onAccept(UsagePolicyActivity usagePolicyActivity) {
		usagePolicyActivity.acceptPolicy();
	}
	
}
