/*
 * Checks where the splash routes and what the pay, trial and request-pay screens start, under
 * different billing setups. Each test begins from TestSupport.reset and seeds d.purchases and
 * d.products. Results are read only through started intents, finishing state, view texts and
 * billingClient.acknowledged. Y is the id that SkuDetailsListener matches.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.billing.BillingHelper;
import app.util.Preferences;

import c.a.a.a.d;
import c.a.a.a.i;

import com.eldevan.location.client.AppFlashActivity;
import com.eldevan.location.client.EKApplication;
import com.eldevan.location.client.R;
import com.eldevan.location.screen.AppPayActivity;
import com.eldevan.location.screen.HomeContainerActivity;
import com.eldevan.location.screen.RequestPayActivity;
import com.eldevan.location.screen.TryFreeActivity;
import com.eldevan.location.screen.UsagePolicyActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Billing: the splash's billing setup and subscription check, and the pay screens. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    static final String Y = "location.year.com";

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    static <T extends Activity> T build(Class<T> c) {
        // setup runs create, start, resume and visible, so the screen's onCreate code has run when
        // it is returned.
        return Robolectric.buildActivity(c).setup().get();
    }

    /** Asserts the screen started last (null: none; the list is the app's, not the activity's). */
    static void opens(Activity a, Class<?> c) {
        // getNextStartedActivity consumes the intent it returns, so each opens call checks a
        // separate start, and a later call cannot see the same one again.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(c == null ? null : c.getName(), next == null ? null : next.getComponent().getClassName());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Launches the splash and waits out its 2 s timer; returns it once it has started a screen. */
    static AppFlashActivity splash() throws Exception {
        AppFlashActivity s = build(AppFlashActivity.class);
        Thread.sleep(2100);
        // peekNextStartedActivity does not consume the intent, so the caller's opens can still
        // read it.
        TestSupport.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertTrue(s.isFinishing());
        return s;
    }

    /** Billing set up by a splash as the app does, with a Play Store that connects. */
    static AppFlashActivity connect() {
        TestSupport.installPlayStore();
        // get() builds the splash without running its lifecycle, so setupBilling is the only code
        // of the splash that runs.
        AppFlashActivity s = Robolectric.buildActivity(AppFlashActivity.class).get();
        s.setupBilling();
        // Waits for isSupported, so later screens find BillingHelper.instance ready.
        TestSupport.waitFor(() -> BillingHelper.instance.isSupported());
        return s;
    }

    /** setupBilling on a new splash, its client in the given state (-1: as it is). */
    static AppFlashActivity setup(int state) {
        AppFlashActivity s = Robolectric.buildActivity(AppFlashActivity.class).get();
        if (state >= 0) {
            // Writes the state straight into the existing client, so BillingHelper.instance must
            // already exist. The setup(-1) call that opens setupBillingBranches leaves it in
            // place.
            BillingHelper.instance.billingClient.a = state;
        }
        s.setupBilling();
        return s;
    }

    @Test
    public void splashRoutesByBillingAndFirstRun() throws Exception {
        // With no saved First setting, the splash routes to UsagePolicyActivity.
        opens(splash(), UsagePolicyActivity.class);
        Preferences p = Preferences.getInstance(TestSupport.app());
        p.values.put("First", "true");
        // Saving First=true makes the next splash route to AppPayActivity instead.
        p.save();
        opens(splash(), AppPayActivity.class);

        TestSupport.installPlayStore();
        // Cleared so that the next splash builds a new helper, now with installPlayStore in
        // effect.
        BillingHelper.instance = null;
        opens(splash(), AppPayActivity.class);
        assertTrue(BillingHelper.instance.isSupported());

        BillingHelper.instance = null;
        // A purchase of Y does not change the route, and its token t-Y is the only one
        // acknowledged.
        d.purchases.add(TestSupport.purchase(Y));
        opens(splash(), AppPayActivity.class);
        assertEquals(Arrays.asList("t-" + Y), BillingHelper.instance.billingClient.acknowledged);
    }

    @Test
    public void payScreenShowsPriceAndOffersTrial() throws Exception {
        d.products.add(TestSupport.product(Y, "$9.99"));
        connect();
        AppPayActivity pay = build(AppPayActivity.class);
        // The queried price replaces #### in the pay_detail_3 text, so the row shows that string
        // with $9.99 in place of the marker.
        assertEquals(pay.getString(R.string.pay_detail_3).replace("####", "$9.99"), text(pay, R.id.tv_item3));

        pay.findViewById(R.id.layout_free).performClick();
        opens(pay, TryFreeActivity.class);
        pay.findViewById(R.id.img_close).performClick();
        // Close also offers the trial, and so does back, which leaves the pay screen open.
        opens(pay, TryFreeActivity.class);
        pay.onBackPressed();
        opens(pay, TryFreeActivity.class);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void tryFreeBuysTheYear() throws Exception {
        d.products.add(TestSupport.product(Y, "$9.99"));
        connect();
        AppPayActivity pay = build(AppPayActivity.class);
        pay.findViewById(R.id.img_close).performClick();
        TryFreeActivity t = TestSupport.launchNext(pay, TryFreeActivity.class);
        assertEquals(t.getString(R.string.pay_price_detail).replace("####", "$9.99"), text(t, R.id.tv_price));

        // Clears earlier starts so that the next opens sees only what tv_free starts.
        shadowOf(t).clearNextStartedActivities();
        t.findViewById(R.id.tv_free).performClick();
        // With no purchase yet, tv_free starts nothing.
        opens(t, null);
        d.purchases.add(TestSupport.purchase(Y));
        t.findViewById(R.id.tv_free).performClick();
        // After a purchase of Y, the trial screen opens HomeContainerActivity and finishes.
        opens(t, HomeContainerActivity.class);
        assertTrue(t.isFinishing());

        // Fresh screens are built so that close and back are each checked on their own.
        t = build(TryFreeActivity.class);
        t.findViewById(R.id.img_close).performClick();
        assertTrue(t.isFinishing());
        t = build(TryFreeActivity.class);
        t.onBackPressed();
        assertTrue(t.isFinishing());
    }

    @Test
    public void requestPayUnlocksHomeTabs() throws Exception {
        d.products.add(TestSupport.product(Y, "$9.99"));
        connect();
        HomeContainerActivity home = build(HomeContainerActivity.class);
        home.findViewById(R.id.layout_tab_1).performClick();
        // The test waits for layout_child to appear before it clicks the child view.
        TestSupport.waitFor(() -> home.findViewById(R.id.layout_child) != null);
        View child = home.findViewById(R.id.layout_child);
        shadowOf(home).clearNextStartedActivities();
        child.performClick();
        RequestPayActivity r = TestSupport.launchNext(home, RequestPayActivity.class);

        r.findViewById(R.id.tv_free).performClick();
        // Without a purchase, tv_free leaves EKApplication.initialized false; after a purchase of
        // Y it becomes true.
        assertFalse(EKApplication.initialized);
        d.purchases.add(TestSupport.purchase(Y));
        r.findViewById(R.id.tv_free).performClick();
        assertTrue(EKApplication.initialized);
        shadowOf(home).clearNextStartedActivities();
        child.performClick();
        // Once initialized is true, the same child click starts nothing.
        opens(home, null);

        r.findViewById(R.id.img_close).performClick();
        assertTrue(r.isFinishing());
        r = build(RequestPayActivity.class);
        r.onBackPressed();
        assertTrue(r.isFinishing());
    }

    @Test
    public void setupBillingBranches() throws Exception {
        // No Play Store service: unavailable, the client is free to try again.
        opens(setup(-1), UsagePolicyActivity.class);
        assertEquals(0, BillingHelper.instance.billingClient.a);
        // Already connecting, or closed: no second bind, it navigates on.
        opens(setup(1), UsagePolicyActivity.class);
        assertEquals(1, BillingHelper.instance.billingClient.a);
        opens(setup(3), UsagePolicyActivity.class);
        // Already connected: the purchases are verified (and acknowledged) at once.
        d.purchases.add(TestSupport.purchase(Y));
        opens(setup(2), UsagePolicyActivity.class);
        assertEquals(Arrays.asList("t-" + Y), BillingHelper.instance.billingClient.acknowledged);
    }

    @Test
    public void badSignaturesNeverOpenHome() throws Exception {
        d.products.add(TestSupport.product(Y, "$9.99"));
        // The first entry's second argument is not base64. It is added before a normal purchase of
        // Y.
        d.purchases.add(new i("{\"productId\":\"" + Y + "\",\"purchaseToken\":\"b\"}", "%%not base64%%"));
        d.purchases.add(TestSupport.purchase(Y));
        opens(connect(), UsagePolicyActivity.class);
        // Both tokens are acknowledged, in the order the purchases were added, and the route is
        // still UsagePolicyActivity.
        assertEquals(Arrays.asList("b", "t-" + Y), BillingHelper.instance.billingClient.acknowledged);

        AppPayActivity pay = build(AppPayActivity.class);
        shadowOf(pay).clearNextStartedActivities();
        pay.findViewById(R.id.layout_free).performClick();
        // In payScreenShowsPriceAndOffersTrial, layout_free opened TryFreeActivity. Here it starts
        // nothing and the pay screen stays open.
        opens(pay, null);
        assertFalse(pay.isFinishing());
    }
}
