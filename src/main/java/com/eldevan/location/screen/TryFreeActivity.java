/*
 * Offers the product "location.year.com" in a scaling dialog that shows the price from PriceInfo.
 * The static startPurchaseQuery calls queryPurchase, which looks the product up through
 * BillingHelper.instance, keeps the match in skuDetails, points the helper's purchaseListener at
 * this activity and launches the purchase. When that product appears in a successful update,
 * onPurchaseVerified opens HomeContainerActivity and finishes this screen. Closing or pressing
 * back only finishes it.
 */
package com.eldevan.location.screen;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.billing.BillingHelper;
import app.billing.PriceInfo;
import app.billing.PurchaseListener;
import app.home.ui.TryFreeCloseListener;
import app.home.ui.TryFreeStartListener;

import c.a.a.a.g;
import c.a.a.a.i;
import c.a.a.a.k;
import c.a.a.a.l;

import com.eldevan.location.client.R;

import java.util.List;

public class TryFreeActivity extends BaseActivity {

	/**
	 * The entry last matched in queryPurchase; null until a lookup succeeds.
	 */
	public k skuDetails;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_try_free);
		
		setLightStatusBar();
		BaseActivity.setTransparentStatusBar(this);
		
		View alertDialogLayout = findViewById(R.id.layout_free_dialog);
	    Animation scaleShow = AnimationUtils.loadAnimation(this, R.anim.layout_scale_show);
	    alertDialogLayout.setAnimation(scaleShow);
		
	    TextView freeLabel = findViewById(R.id.tv_free);
	    freeLabel.setOnClickListener(new TryFreeStartListener(this));
	    
	    ImageView closeIcon = findViewById(R.id.img_close);
	    closeIcon.setOnClickListener(new TryFreeCloseListener(this));
	    
	    String content = getResources().getString(R.string.pay_price_detail);
	    // Every "####" in the pay_price_detail text is replaced by PriceInfo.price, so a template
	    // "#### per year" with price "9.99" reads "9.99 per year".
	    content = content.replace("####", PriceInfo.price);
	    TextView targetLabel = findViewById(R.id.tv_price);
	    targetLabel.setText(content);
	    
	    TextView noteLabel = findViewById(R.id.tv_note);
	    noteLabel.setMovementMethod(ScrollingMovementMethod.getInstance());
	    
	}
	
	public PurchaseListener purchaseListener = new PurchaseListener(){
		
		@Override
		public void onPurchasesUpdated(int responseCode, List<i> purchaseList) {
			
			// Only response 0 with a non-null list can lead to the home screen; anything else
			// leaves the dialog open.
			if( responseCode !=  0){
				return;
			}
			
			if(purchaseList == null){
				return;
			}
			
			for(i purchase: purchaseList){
				if(purchase.c().equalsIgnoreCase("location.year.com")){
					onPurchaseVerified(TryFreeActivity.this);
				}
			}
			
		}
	};
	
	public final void queryPurchase() {
		final BillingHelper billingHelper = BillingHelper.instance;
		billingHelper.querySkuDetails("location.year.com", new l() {
			
			@Override
			public void a(g result, List<k> skuDetailsList) {
				
				// A non-zero result.a leaves skuDetails unchanged and launches nothing.
				if(result.a != 0){
					return;
				}
				
				for(k skuDetail: skuDetailsList){
					if(skuDetail.a().equalsIgnoreCase("location.year.com")) {
						skuDetails = skuDetail;
						// Set before launchPurchase so the result is delivered to this activity's
						// listener.
						billingHelper.purchaseListener = TryFreeActivity.this.purchaseListener;
						billingHelper.launchPurchase(TryFreeActivity.this, skuDetail);
					}
				}
				
			}
		});
	}
	
	public final void openHomeAndFinish() {
		openActivity(HomeContainerActivity.class);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	public static void closeActivity(TryFreeActivity tryFreeActivity) {
		tryFreeActivity.finish();
	}

	public static void startPurchaseQuery(TryFreeActivity tryFreeActivity) {
		tryFreeActivity.queryPurchase();
	}

	public static void onPurchaseVerified(TryFreeActivity tryFreeActivity) {
		tryFreeActivity.openHomeAndFinish();
	}
	
}
