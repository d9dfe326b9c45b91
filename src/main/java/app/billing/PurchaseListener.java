/*
 * BillingHelper holds a single one of these and calls it from the client's update callback.
 */
package app.billing;

import java.util.List;

import c.a.a.a.i;

/**
 * A screen's listener for the purchases updates that BillingHelper passes on.
 */
public interface PurchaseListener {

    void onPurchasesUpdated(int responseCode, List<i> purchases);
}
