/*
 * Receives the answer to a product query and starts the purchase on the held AppPayActivity for
 * the entry that matches location.year.com. It first stores that entry in the activity's
 * skuDetails and points billingHelper.purchaseListener at the activity's listener, so the later
 * updates reach that screen. The activity's billingHelper must already be set.
 */
package app.home.ui;

import com.eldevan.location.screen.AppPayActivity;

import java.util.List;

public class SkuDetailsListener implements c.a.a.a.l {

    public final AppPayActivity activity;

    @Override
    public void a(c.a.a.a.g result, List<c.a.a.a.k> list) {
        // Proceeds only when result.a is 0. Any other value drops the list without feedback.
        if (result.a == 0) {
            for (c.a.a.a.k next : list) {
                // Only the entry whose a() matches the id, ignoring case, is used. The activity's
                // purchase listener is installed before launchPurchase is called.
                if (next.a().equalsIgnoreCase("location.year.com")) {
                    this.activity.skuDetails = next;
                    this.activity.billingHelper.purchaseListener = this.activity.purchaseListener;
                    this.activity.billingHelper.launchPurchase(this.activity, next);
                }
            }
        }
    }

    public SkuDetailsListener(AppPayActivity appPayActivity) {
        this.activity = appPayActivity;
    }
}
