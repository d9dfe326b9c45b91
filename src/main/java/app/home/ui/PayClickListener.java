package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.AppPayActivity;

public class PayClickListener implements View.OnClickListener {

    public final AppPayActivity activity;

    @Override
    public void onClick(View view) {
        // This product id must match the one SkuDetailsListener filters on, or no purchase is
        // launched.
        this.activity.billingHelper.querySkuDetails("location.year.com", new SkuDetailsListener(this.activity));
    }

    public PayClickListener(AppPayActivity appPayActivity) {
        this.activity = appPayActivity;
    }
}
