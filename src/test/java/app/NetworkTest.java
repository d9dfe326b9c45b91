/*
 * Robolectric tests that drive the real screens against a server over HTTP, checking both what the
 * server then holds and what the screens show. Most tests reach the server behind
 * AppConstants.serverUrl through TestSupport.call and TestSupport.register. A few point serverUrl
 * at a local stub instead, so the test controls the reply, the hit count and when the reply is
 * sent. The stub's reply text, hit counter and gate latch are shared between the test thread and
 * the stub's handler thread, so the mutable ones are atomic or volatile. Each test starts from
 * TestSupport.reset, and any stub it started is stopped in tearDown.
 */
package app;

import static app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import app.api.AppConstants;
import app.api.CircleApi;
import app.api.ResponseParser;
import app.billing.BillingHelper;
import app.home.ui.LocationFragment;
import app.model.response.ApiResponse;
import app.net.dispatch.ApiRequest;
import app.net.http.RequestListener;
import app.net.response.Response;
import app.util.Preferences;

import com.eldevan.location.client.EKApplication;
import com.eldevan.location.client.R;
import com.eldevan.location.screen.*;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Both location permissions, granted together wherever a screen must get past its location
     * request.
     */
    static final String[] LOC = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Null unless the running test called stub; JUnit makes a fresh instance per test, so tearDown
     * only ever stops this test's server.
     */
    HttpServer stub;
    /**
     * Counts requests that reached the stub, including ones still held at the gate;
     * bodiesAndErrorPaths uses it to show that a cancelled request never went out.
     */
    final AtomicInteger hits = new AtomicInteger();
    /**
     * The handler reads this on every request, so a test can change the reply while the stub is
     * running, as bodiesAndErrorPaths does before its loading-view check.
     */
    volatile String reply;
    /**
     * With a count of zero every request passes at once; swapping in a latch with a count of one
     * holds each reply until the test counts it down, bounded by the handler's five-second wait.
     */
    volatile CountDownLatch gate = new CountDownLatch(0);

    @Before
    public void setUp() {
        reset();
    }

    @After
    public void tearDown() {
        // A zero delay stops the server without waiting for exchanges still in flight.
        if (stub != null) stub.stop(0);
    }

    /** A tiny server answering every path with reply, after the gate opens; it counts its hits. */
    String stub(String answer) throws Exception {
        reply = answer;
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        stub = HttpServer.create(new InetSocketAddress(0), 0);
        stub.createContext("/", ex -> {
            // Counted before the gate, so a request that is still held already shows in hits.
            hits.incrementAndGet();
            try {
                // The wait is bounded: if the test never opens the gate, the reply still goes out
                // after five seconds.
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            // The reply is read after the gate, so a change made to reply while a request is held
            // still reaches that request.
            byte[] b = reply.getBytes();
            // The status is always 200 with the exact body length, so failures such as the
            // unknown-user case are carried in the JSON body.
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        stub.start();
        // The returned base URL is what tests assign to AppConstants.serverUrl.
        return "http://localhost:" + stub.getAddress().getPort();
    }

    /**
     * Returns the user's own circle id, read from the data part of the /circle/mine reply.
     */
    static String circle(String user) throws Exception {
        return new JSONObject(data(call("/circle/mine", "userNo", user))).getString("circleId");
    }

    /**
     * Runs a home screen through its full start-up; tests build a new one after each server change
     * so that a fresh screen loads the new circles.
     */
    static HomeContainerActivity home() {
        return Robolectric.buildActivity(HomeContainerActivity.class).setup().get();
    }

    static String head(LocationFragment f) {
        return f.circleNameView.getText().toString();
    }

    @Test
    public void payScreenRegistersTheUser() throws Exception {
        // Location is granted first so the pay screen can get past its permission request and on
        // to registration.
        grant(LOC);
        BillingHelper.instance = new BillingHelper(Robolectric.buildActivity(Activity.class).get(), "");
        Robolectric.buildActivity(AppPayActivity.class).setup();
        waitFor(() -> EKApplication.channel != null);
        // Registration ends with the channel equal to the new user number, and the server then
        // reports success for that user.
        assertEquals(EKApplication.channel, AppConstants.userNo);
        assertTrue(call("/circle/mine", "userNo", AppConstants.userNo).contains("\"success\":\"true\""));

        // Clearing the channel first lets the final assertNull show that the failed registration
        // set nothing.
        EKApplication.channel = null;
        // The stub fails every call with code 1001; the screen toasts the message followed by the
        // code in brackets.
        AppConstants.serverUrl = stub("{\"success\":\"false\",\"code\":\"1001\",\"message\":\"unknown user\"}");
        Robolectric.buildActivity(AppPayActivity.class).setup();
        waitFor(() -> "unknown user: [1001]".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(EKApplication.channel);
    }

    @Test
    public void mapTabShowsTheCircles() throws Exception {
        String me = register("m", true), friend = register("f", false);
        LocationFragment f = home().thirdTabFragment;
        // With only its owner in the circle, the tab shows the QR layout and hides the circle
        // layout.
        waitFor(() -> f.memberAdapter.getCount() == 1);
        assertEquals(me, f.memberAdapter.items.get(0).name);
        assertEquals("m's circle", head(f));
        assertEquals(View.VISIBLE, f.qrLayout.getVisibility());
        assertEquals(View.GONE, f.circleLayout.getVisibility());

        // Once the friend joins m's circle there are two members and the two layouts swap.
        call("/circle/join", "userNo", friend, "code", circle(me));
        LocationFragment f2 = home().thirdTabFragment;
        waitFor(() -> f2.memberAdapter.getCount() == 2);
        assertEquals(View.VISIBLE, f2.circleLayout.getVisibility());
        assertEquals(View.GONE, f2.qrLayout.getVisibility());

        // m also joins the friend's circle, which then holds friend, x and m; the tab shows that
        // circle, keeps its id as the header tag and offers exit.
        String other = circle(friend);
        call("/circle/join", "userNo", register("x", false), "code", other);
        call("/circle/join", "userNo", me, "code", other);
        LocationFragment f3 = home().thirdTabFragment;
        waitFor(() -> f3.memberAdapter.getCount() == 3);
        assertEquals("Other Circle", head(f3));
        assertEquals(other, f3.circleNameView.getTag());
        assertEquals(View.VISIBLE, f3.exitView.getVisibility());
    }

    @Test
    public void scanJoinsACircle() throws Exception {
        // The camera is granted first, so the scan screen attaches its scanner fragment during
        // setup and scanner can find it without waiting.
        grant("android.permission.CAMERA");
        register("m", true);
        String other = circle(register("o", false));
        HomeContainerActivity home = home();
        LocationFragment f = home.thirdTabFragment;
        waitFor(() -> f.memberAdapter.getCount() == 1);
        f.getView().findViewById(R.id.tv_add).performClick();
        // Tapping add starts the scan screen for a result, with request code 200.
        assertEquals(200, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        // Peeking leaves the intent queued; the copy kept here is what receiveResult later needs.
        Intent started = shadowOf(home).peekNextStartedActivity();
        UserScanActivity scan = launchNext(home, UserScanActivity.class);
        // The circle id is handed to the scanner through m.a; the screen finishes with result code
        // 199.
        scanner(scan).m.a(null, other);
        waitFor(scan::isFinishing);
        assertEquals(199, shadowOf(scan).getResultCode());
        // Delivering that result makes the map tab reload, ending on the other circle with two
        // members.
        shadowOf(home).receiveResult(started, 199, null);
        waitFor(() -> "Other Circle".equals(head(f)) && f.memberAdapter.getCount() == 2);

        // A code that names no circle finishes the screen with the server's error toast and
        // without 199.
        UserScanActivity bad = Robolectric.buildActivity(UserScanActivity.class).setup().get();
        scanner(bad).m.a(null, "nope");
        waitFor(bad::isFinishing);
        assertEquals("unknown circle: [1002]", ShadowToast.getTextOfLatestToast());
        assertNotEquals(199, shadowOf(bad).getResultCode());
    }

    /**
     * Unlike the ServicesTest version, this does not wait, so the fragment must already be
     * attached when it is called.
     */
    static c.f.a.h.a_2 scanner(Activity a) {
        return (c.f.a.h.a_2) a.getFragmentManager().findFragmentById(R.id.fl_my_container);
    }

    static AlertOutofCircleActivity alert(String circleId) {
        // The circle to leave is passed as the circleId extra.
        Intent i = new Intent(app(), AlertOutofCircleActivity.class).putExtra("circleId", circleId);
        return Robolectric.buildActivity(AlertOutofCircleActivity.class, i).setup().get();
    }

    @Test
    public void exitLeavesACircle() throws Exception {
        String me = register("m", true), other = circle(register("o", false));
        call("/circle/join", "userNo", me, "code", other);
        HomeContainerActivity home = home();
        LocationFragment f = home.thirdTabFragment;
        waitFor(() -> "Other Circle".equals(head(f)) && f.memberAdapter.getCount() == 2);
        // Exit opens the confirmation with request code 200, the same as the add flow.
        f.exitView.performClick();
        assertEquals(200, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        Intent started = shadowOf(home).peekNextStartedActivity();
        AlertOutofCircleActivity a = launchNext(home, AlertOutofCircleActivity.class);
        a.findViewById(R.id.tv_yes).performClick();
        waitFor(a::isFinishing);
        assertEquals(199, shadowOf(a).getResultCode());
        // Confirming removes the circle from m's list on the server.
        assertFalse(data(call("/circle/list", "userNo", me)).contains(other));
        shadowOf(home).receiveResult(started, 199, null);
        // After the result, the tab falls back to m's own circle, where exit is hidden.
        waitFor(() -> "m's circle".equals(head(f)) && f.memberAdapter.getCount() == 1);
        assertEquals(View.GONE, f.exitView.getVisibility());

        AlertOutofCircleActivity cancel = alert(other);
        cancel.findViewById(R.id.tv_cancel).performClick();
        // Cancel finishes at once, with no request to wait for.
        assertTrue(cancel.isFinishing());
        // m has already left, so a second confirm for the same circle is refused and the result
        // code is not 199.
        AlertOutofCircleActivity refused = alert(other);
        refused.findViewById(R.id.tv_yes).performClick();
        waitFor(refused::isFinishing);
        assertNotEquals(199, shadowOf(refused).getResultCode());
    }

    /**
     * Prepares a device that reports location: permissions granted, the realtime preference saved
     * through values and save, and the gps provider enabled on the shadow manager.
     */
    static LocationManager gps() {
        grant(LOC);
        Preferences p = Preferences.getInstance(app());
        p.values.put("AUTHOR_REALTIME", "true");
        p.save();
        LocationManager lm = app().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled("gps", true);
        return lm;
    }

    /**
     * Stamped with the current wall-clock and elapsed-realtime times, so the fix carries a current
     * age.
     */
    static Location fix(double lat, double lng) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    @Config(shadows = ServicesTest.Geo.class)
    public void gpsFixMovesTheMarkerAndReachesTheServer() throws Exception {
        LocationManager lm = gps();
        Preferences p = Preferences.getInstance(app());
        String me = register("m", true), mine = circle(me);
        ServicesTest.Geo.address = new Address(Locale.US);
        ServicesTest.Geo.address.setFeatureName("At 48.5");
        ServicesTest.Geo.address.setCountryName("Land");
        // Holding the geocoder lets the test look at the screen before the address lookup has
        // answered.
        ServicesTest.Geo.hold = new CountDownLatch(1);
        ActivityController<HomeContainerActivity> home = Robolectric.buildActivity(HomeContainerActivity.class).setup();
        LocationFragment f = home.get().thirdTabFragment;
        // The fix is sent only once the map is ready, so the camera and marker checks have a map
        // to read.
        waitFor(() -> f.googleMap != null);
        shadowOf(lm).simulateLocation(fix(48.5, 2.25));
        // The server's members reply shows the fix as the text "48.5,2.25".
        waitFor(() -> call("/circle/members", "userNo", me, "circleId", mine).contains("\"48.5,2.25\""));
        // The fix is also saved as decimal strings, moves the camera, and leaves exactly one
        // marker.
        assertEquals("48.5", p.sharedPreferences.getString("GPS_LAT", ""));
        assertEquals("2.25", p.sharedPreferences.getString("GPS_LNG", ""));
        assertEquals(48.5, f.googleMap.cameraTarget.latitude, 0);
        assertEquals(1, f.googleMap.markers.size());
        // The geocoder has not answered yet, and the screen did not wait for it.
        assertNotEquals("At 48.5,Land", f.addressView.getText().toString());
        // Releasing the lookup lets the address line join the feature name and the country with a
        // comma.
        ServicesTest.Geo.hold.countDown();
        waitFor(() -> "At 48.5,Land".equals(f.addressView.getText().toString()));

        // Once the screen is gone, the map is released and later fixes no longer reach it.
        home.destroy();
        assertFalse(f.mapView.created);
        // A second fix at 50,3 arrives after six simulated seconds; the saved latitude stays 48.5.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        shadowOf(lm).simulateLocation(fix(50, 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("48.5", p.sharedPreferences.getString("GPS_LAT", ""));
    }

    /** Play services that are missing, so the map never becomes ready. */
    @Implements(GooglePlayServicesUtil.class)
    public static class NoPlayServices {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            // Any result other than 0 means Play services are unavailable, so the tab never gets a
            // map.
            return 1;
        }
    }

    /**
     * The gms common package must be instrumented for the shadow to replace its static method.
     */
    @Test
    @Config(shadows = NoPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
    public void gpsFixWithoutAMapStillReachesTheServer() throws Exception {
        LocationManager lm = gps();
        String me = register("m", true), mine = circle(me);
        LocationFragment f = home().thirdTabFragment;
        shadowOf(lm).simulateLocation(fix(48.5, 2.25));
        waitFor(() -> call("/circle/members", "userNo", me, "circleId", mine).contains("\"48.5,2.25\""));
        // Tapping my-location with no map must leave googleMap null and throw nothing.
        f.getView().findViewById(R.id.img_mylocation).performClick();
        assertNull(f.googleMap);
    }

    /**
     * Records the order of callbacks in a thread-safe list, since they may arrive off the test
     * thread; progress is ignored, and isCancelled returns the flag fixed at construction.
     */
    static class Listener implements RequestListener {
        final boolean cancelled;
        final List<String> log = new CopyOnWriteArrayList<>();
        volatile ApiResponse response;

        Listener(boolean cancelled) {
            this.cancelled = cancelled;
        }

        public void onSuccess(Response r, ApiRequest q) {
            response = (ApiResponse) r;
            log.add("success");
        }

        public void onError(int code, ApiRequest q) {
            log.add("error " + code);
        }

        public void onProgress(ApiRequest q, int step) {
        }

        public void onFinish(ApiRequest q) {
            log.add("finish");
        }

        public void onStart(ApiRequest q) {
            log.add("start");
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }

    /**
     * Builds a request for the path through CircleApi, passing 7 and true as they stand, and
     * submits it.
     */
    static void send(String path, Listener l) {
        CircleApi api = CircleApi.getInstance();
        api.submit(api.createRequest(path, 7, true, l));
    }

    @Test
    public void bodiesAndErrorPaths() throws Exception {
        ApiRequest r = new ApiRequest();
        r.addParam("a", "1");
        r.addParam("b", "x&y=z w");
        r.addParam("c", null);
        // Parameters are form-encoded in insertion order and the null c is dropped; the space
        // becomes %20, not +, so x&y=z w becomes x%26y%3Dz%20w.
        assertEquals("a=1&b=x%26y%3Dz%20w", r.buildBody());
        // With type 1002 the same parameters form a JSON object of just a and b, with b's raw text
        // kept.
        r.type = 1002;
        JSONObject json = new JSONObject(r.buildBody());
        assertEquals(2, json.length());
        assertEquals("x&y=z w", json.getString("b"));

        Listener notFound = new Listener(false);
        send("/nope", notFound);
        waitFor(() -> notFound.log.contains("finish"));
        // An unknown path on the server reports error 2002, between start and finish.
        assertEquals(Arrays.asList("start", "error 2002", "finish"), notFound.log);

        AppConstants.serverUrl = stub("{}");
        Listener cancelled = new Listener(true);
        send("/user/register", cancelled);
        waitFor(() -> !cancelled.log.isEmpty());
        // A listener that is already cancelled gets only error 2001: no start, no finish.
        assertEquals(Arrays.asList("error 2001"), cancelled.log);
        Listener keyless = new Listener(false);
        send("/user/register", keyless);
        waitFor(() -> keyless.log.contains("finish"));
        // A single hit shows that only the keyless request reached the stub and the cancelled one
        // never did.
        assertEquals(1, hits.get());
        // The stub's empty object lacks success and code, so both fall back to false and 0.
        assertEquals("false", keyless.response.success);
        assertEquals("0", keyless.response.code);
        // Bytes that are not JSON parse to the same fallback response.
        ApiResponse garbled = new ResponseParser().parseResponse("oops".getBytes(), r);
        assertEquals("false", garbled.success);
        assertEquals("0", garbled.code);

        // A screen shows its loading view while its request is out, hides it after, and is
        // cancelled once finishing.
        reply = "{\"success\":\"true\",\"code\":\"0\"}";
        // A closed gate holds the reply, so the loading view can be seen while the request is out.
        gate = new CountDownLatch(1);
        AlertOutofCircleActivity a = alert("C1");
        a.findViewById(R.id.tv_yes).performClick();
        waitFor(() -> a.loadingView.getVisibility() == View.VISIBLE);
        gate.countDown();
        waitFor(a::isFinishing);
        waitFor(() -> a.loadingView.getVisibility() == View.GONE);
        assertEquals(199, shadowOf(a).getResultCode());
        // isCancelled is true once the screen is finishing.
        assertTrue(a.isCancelled());
    }
}
