/*
 * Gives Robolectric tests one shared CircleServer and puts the app's static fields back between
 * tests, so no test sees another test's user, billing or screen state. reset must run first,
 * because it starts the server that call, register and data all use; before it, call throws
 * NullPointerException. waitFor and launchNext drive the main looper and the next started screen.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Looper;

import app.api.AppConstants;
import app.base.ActivityStack;
import app.billing.BillingHelper;
import app.billing.PriceInfo;

import com.eldevan.location.client.EKApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.CircleServer;

/** Shared test setup: static state reset, the stub server, and waits on the main looper. */
public class TestSupport {

    /**
     * Static, so it outlives each test: the first reset starts it, later tests reuse it, and
     * nothing here stops it.
     */
    public static CircleServer server;

    /** Resets the app's static state, which outlives a test, and points the app at the server. */
    public static void reset() {
        if (server == null) {
            server = CircleServer.start(0);
        }
        AppConstants.serverUrl = "http://localhost:" + server.port();
        AppConstants.userNo = null;
        EKApplication.initialized = false;
        EKApplication.channel = null;
        EKApplication.circleId = null;
        // The four-letter string "null", not a null reference.
        EKApplication.advertisingId = "null";
        BillingHelper.instance = null;
        PriceInfo.price = "";
        // These are d's static product and purchase lists; emptying them means nothing is on sale
        // and nothing is owned until a test adds items again.
        c.a.a.a.d.products.clear();
        c.a.a.a.d.purchases.clear();
        ActivityStack.activities.clear();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers a user on the server; with asApp, the app then acts as that user. */
    public static String register(String model, boolean asApp) {
        // data returns the reply's "data" field as text, so {"data":"u7"} gives "u7" and a numeric
        // 7 gives "7"; that text is the user number.
        String userNo = data(call("/user/register", "brand", "b", "model", model));
        if (asApp) {
            AppConstants.userNo = userNo;
        }
        return userNo;
    }

    public static String call(String path, String... keyValues) {
        Map<String, String> params = new HashMap<String, String>();
        // Arguments are read in pairs, key then value, so ("brand","b","model","x") gives
        // {brand=b, model=x}. An odd count throws ArrayIndexOutOfBoundsException on the last key,
        // and a repeated key keeps its later value.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return server.call(path, params);
    }

    public static String data(String reply) {
        try {
            // A reply that is not JSON or has no "data" field throws JSONException, which is
            // rethrown as AssertionError so the test fails at this point.
            return new org.json.JSONObject(reply).get("data").toString();
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most 5 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs everything already posted to the main looper, so the check sees
            // the callbacks posted there. The 20 ms sleep then lets other threads progress before
            // the next round.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Assert.fail("condition not met in 5 s");
    }

    /** The screen the activity started last, created and resumed as Android would. */
    public static <T extends Activity> T launchNext(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so two calls check two successive
        // starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        Assert.assertNotNull("no screen was started", next);
        Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    public static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** Makes a Play Store billing service bindable, so billing setup connects. */
    public static void installPlayStore() {
        // Both steps are needed: the package manager must resolve this intent, and bindService
        // must get a binder for the same component, or the bind fails.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), new Binder());
    }

    public static c.a.a.a.k product(String id, String price) throws Exception {
        // The id and price are inserted without escaping, so a quote or backslash in either can
        // break the JSON and make the constructor throw.
        return new c.a.a.a.k("{\"productId\":\"" + id + "\",\"price\":\"" + price + "\"}");
    }

    public static c.a.a.a.i purchase(String id) throws Exception {
        // The token is "t-" plus the id, so purchase("pro") has the token "t-pro". The signature
        // is the same fixed string every time.
        return new c.a.a.a.i("{\"productId\":\"" + id + "\",\"purchaseToken\":\"t-" + id + "\"}", "c2lnbmF0dXJl");
    }
}
