/*
 * Wraps billingClient for one activity. The constructor creates the client with an update listener
 * and decodes the given key once into publicKey. Later calls go straight to the client:
 * querySkuDetails asks about one subscription id, and launchPurchase starts the flow for an entry
 * that such a query returned, as SkuDetailsListener does.
 */
package app.billing;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;
import java.util.List;

import c.a.a.a.d;
import c.a.a.a.g;
import c.a.a.a.i;
import c.a.a.a.j;
import c.a.a.a.k;
import c.a.a.a.l;

/**
 * The app's billing: the client, the key that purchase signatures are checked with, and the
 * products query and purchase flow of the yearly subscription.
 */
public class BillingHelper {

    public static BillingHelper instance;

    public d billingClient;
    /**
     * Null when the key given is not a base64 X.509 RSA key; every signature check then fails.
     */
    public PublicKey publicKey;
    public PurchaseListener purchaseListener;

    public BillingHelper(Activity activity, String base64PublicKey) {
        billingClient = new d(activity, new j() {
            @Override
            public void a(g result, List<i> purchases) {
                if (purchaseListener != null) {
                    // Updates are passed on with result.a as the response code, and only while
                    // purchaseListener is set. Updates that arrive while it is null are dropped.
                    purchaseListener.onPurchasesUpdated(result.a, purchases);
                }
            }
        });
        publicKey = decodePublicKey(base64PublicKey);
    }

    public static PublicKey decodePublicKey(String base64PublicKey) {
        try {
            // Base64.decode throws IllegalArgumentException on input that is not base64. That is
            // caught below along with the key errors, so a bad key gives null instead of an
            // exception.
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (IllegalArgumentException | NoSuchAlgorithmException | InvalidKeySpecException e) {
            Log.i("IABUtil/Security", "Invalid key specification.");
            return null;
        }
    }

    /**
     * Billing works only once the client is connected.
     */
    public boolean isSupported() {
        return billingClient.a();
    }

    public void handlePurchase(i purchase) {
        if (!purchase.e()) {
            billingClient.acknowledgePurchase(purchase.d());
        }
    }

    public void querySkuDetails(String sku, l listener) {
        // The product type is always "subs" and only one id is asked for. The answer goes to
        // listener, for example a SkuDetailsListener.
        billingClient.querySkuDetailsAsync("subs", Collections.singletonList(sku), listener);
    }

    public void launchPurchase(Activity activity, k product) {
        billingClient.launchBillingFlow(activity, product);
    }
}
