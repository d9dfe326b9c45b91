/*
 * Shows a dialog that slides up from the bottom and offers the product "location.year.com". The
 * static startQuery calls queryPurchases, which looks that product up through
 * BillingHelper.instance. When the product is found, queryPurchases puts this activity's
 * purchaseListener on the helper and then launches the purchase flow. When an update arrives with
 * response 0 and includes that product, the listener sets EKApplication.initialized to true.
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
import app.billing.PurchaseListener;
import app.home.ui.RequestPayClickListener;
import app.home.ui.RequestPayCloseListener;

import c.a.a.a.g;
import c.a.a.a.i;
import c.a.a.a.k;
import c.a.a.a.l;

import com.eldevan.location.client.EKApplication;
import com.eldevan.location.client.R;

import java.util.List;

public class RequestPayActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_try_free);
		
		View alertDialogLayout = findViewById(R.id.layout_free_dialog);
	    Animation bottomIn = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
	    alertDialogLayout.setAnimation(bottomIn);
		
	    TextView freeLabel = findViewById(R.id.tv_free);
	    freeLabel.setOnClickListener(new RequestPayClickListener(this));
	    
	    ImageView closeIcon = findViewById(R.id.img_close);
	    closeIcon.setOnClickListener(new RequestPayCloseListener(this));
	    
	    TextView noteLabel = findViewById(R.id.tv_note);
	    noteLabel.setMovementMethod(ScrollingMovementMethod.getInstance());
	    
	}
	
	public PurchaseListener purchaseListener = new PurchaseListener(){
		
		@Override
		public void onPurchasesUpdated(int responseCode, List<i> purchaseList) {
			
			// A non-zero response code or a null list leaves EKApplication.initialized unchanged.
			if( responseCode !=  0){
				return;
			}
			
			if(purchaseList == null){
				return;
			}
			
			for(i purchase: purchaseList){
				// The match on c() ignores case, and one matching entry anywhere in the list is
				// enough to set the flag.
				if(purchase.c().equalsIgnoreCase("location.year.com")){
					EKApplication.initialized = true;
				}
			}
			
		}
	};
	
	public static void startQuery(RequestPayActivity requestPayActivity) {
		requestPayActivity.queryPurchases();
	}
	
	public final void queryPurchases() {
		final BillingHelper billingHelper = BillingHelper.instance;
		billingHelper.querySkuDetails("location.year.com", new l() {
			
			@Override
			public void a(g result, List<k> skuDetailsList) {
				
				// A non-zero result.a ends the lookup without launching anything.
				if(result.a != 0){
					return;
				}
				
				for(k skuDetail: skuDetailsList){
					if(skuDetail.a().equalsIgnoreCase("location.year.com")) {
						// The listener is put on the shared helper before launchPurchase, so the
						// result reaches this activity and not the listener TryFreeActivity may
						// have left there.
						billingHelper.purchaseListener = RequestPayActivity.this.purchaseListener;
						billingHelper.launchPurchase(RequestPayActivity.this, skuDetail);
					}
				}
				
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back just finishes, with no result and no purchase check.
		finish();
	}
	
}
