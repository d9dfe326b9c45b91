/*
 * Stand-in for the Play billing library (obfuscated), which no registry serves. There is no Play
 * Store here: binding fails and setup reports billing unavailable. It answers unpaid (no owned
 * purchases, no products, a purchase flow ends USER_CANCELED) unless a test puts products or
 * purchases in d, or connects it the way a Play Store binding would.
 */
package c.a.a.a;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The billing client. a is its state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
public class d {

    /** What a test has put in: the products on sale and the purchases the user owns. */
    public static List<k> products = new ArrayList<k>();
    public static List<i> purchases = new ArrayList<i>();

    public int a;
    public String b = "3.0.3";
    public y d;
    public Context e;
    public a_2 g_2;
    public j purchasesUpdatedListener;
    public List<String> acknowledged = new ArrayList<String>();
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public d(Context context, j purchasesUpdatedListener) {
        this.e = context.getApplicationContext();
        this.d = new y(this.e);
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** Ready: connected to the billing service. */
    public boolean a() {
        return a == 2;
    }

    /**
     * timeoutMillis and onTimeout are ignored here, and the task simply goes to the single-thread
     * executor. The library's client cancels a task that runs too long and then runs onTimeout.
     */
    public <T> Future<T> a(Callable<T> task, long timeoutMillis, Runnable onTimeout) {
        return executor.submit(task);
    }

    /** The products of the given ids that are on sale. */
    public void querySkuDetailsAsync(String type, List<String> skus, l listener) {
        if (!a()) {
            listener.a(w.m, null);
            return;
        }
        List<k> found = new ArrayList<k>();
        for (k product : products) {
            if (skus.contains(product.a())) {
                found.add(product);
            }
        }
        listener.a(w.l, found);
    }

    /** The purchase ends with the user's purchases of that product, or cancelled without one. */
    public g launchBillingFlow(Activity activity, k product) {
        if (!a()) {
            return w.m;
        }
        List<i> bought = new ArrayList<i>();
        for (i purchase : purchases) {
            if (purchase.c().equals(product.a())) {
                bought.add(purchase);
            }
        }
        // The listener is told on the caller's thread before this method returns. The library's
        // flow opens a purchase screen and reports the result later.
        if (bought.isEmpty()) {
            purchasesUpdatedListener.a(w.USER_CANCELED, null);
        } else {
            purchasesUpdatedListener.a(w.l, bought);
        }
        return w.l;
    }

    public void acknowledgePurchase(String purchaseToken) {
        if (a()) {
            acknowledged.add(purchaseToken);
        }
    }

    /** The connection to the Play Store's billing service. */
    public class a_2 implements ServiceConnection {

        public e listener;

        public a_2(e listener, Object unused) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            a = 2;
            listener.a(w.l);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            a = 0;
        }
    }
}
