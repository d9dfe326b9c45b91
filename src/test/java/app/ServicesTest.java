/*
 * Robolectric tests of the parts that rest on platform or third-party services: the splash link
 * and advertising id, the map tab's geocoded address, the rewarded and watch-ad screens, and the
 * QR scanner. Geo replaces the device geocoder for every test here, and setUp swaps in an empty
 * Address so that fields set by one test do not carry over. Splash screens run a real-time timer,
 * so tests that open them sleep and then wait for them to finish before ending. Scanner tests
 * reach the scan fragment through scanner, which waits until the camera grant has added it.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.home.ui.LocationFragment;
import app.util.Preferences;

import com.eldevan.location.client.AppFlashActivity;
import com.eldevan.location.client.EKApplication;
import com.eldevan.location.client.R;
import com.eldevan.location.screen.*;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.ResultPoint;
import com.uuzuche.lib_zxing.view.ViewfinderView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import ui.viewfinder.ViewfinderPointCallback;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServicesTest.Geo.class)
public class ServicesTest {

    /** The device's geocoder: answers every lookup with one address, once hold opens. */
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Static so the shadow instance and the test share one address; it is read on each lookup,
         * so replacing it changes later answers.
         */
        static Address address;
        /**
         * A count of zero answers at once; NetworkTest swaps in a count of one to hold the answer,
         * and volatile makes that swap visible to the thread doing the lookup.
         */
        static volatile CountDownLatch hold = new CountDownLatch(0);

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws InterruptedException {
            // The wait is bounded at three seconds, and the coordinates and max are ignored.
            hold.await(3, TimeUnit.SECONDS);
            return Arrays.asList(address);
        }
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        Geo.address = new Address(Locale.US);
    }

    private Activity splash(String link) {
        // ACTION_VIEW with the link as data mimics opening the app from a link; a null link gives
        // an intent with no data.
        Intent i = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        return Robolectric.buildActivity(AppFlashActivity.class, i).setup().get();
    }

    /** Lets the splash timer run out, so it does not fire into a later test. */
    private void drain(Activity... as) throws Exception {
        // 2.1 seconds of real time lets the splash delay run out.
        Thread.sleep(2100);
        for (Activity a : as) {
            TestSupport.waitFor(a::isFinishing);
        }
    }

    private String pref(String key) {
        return Preferences.getInstance(TestSupport.app()).sharedPreferences.getString(key, null);
    }

    @Test
    public void launchLinkChannelIsSaved() throws Exception {
        // The ~channel value from the launch link is saved under adChannel.
        Activity a = splash("https://x.app.link/a?~channel=facebook");
        assertEquals("facebook", pref("adChannel"));
        drain(a);
    }

    @Test
    public void launchWithoutChannelSavesNothing() throws Exception {
        Activity a = splash(null);
        // Neither a launch with no link nor a link with an empty ~channel saves a channel.
        Activity b = splash("https://x.app.link/a?~feature=share&~channel=");
        assertNull(pref("adChannel"));
        drain(a, b);
    }

    @Test
    public void advertisingIdIsFetchedOnceBillingConnects() throws Exception {
        TestSupport.installPlayStore();
        splash(null);
        // Until billing connects, the id is the literal text null.
        assertEquals("null", EKApplication.advertisingId);
        Thread.sleep(2100);
        // After the splash delay the id becomes the one AdvertisingIdClient returns.
        TestSupport.waitFor(() -> !"null".equals(EKApplication.advertisingId));
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(TestSupport.app()).getId(), EKApplication.advertisingId);
    }

    private LocationFragment mapTab() {
        HomeContainerActivity home = Robolectric.buildActivity(HomeContainerActivity.class).setup().get();
        LocationFragment f = home.thirdTabFragment;
        // Waits for the map so tests can read its camera and markers.
        TestSupport.waitFor(() -> f.googleMap != null);
        return f;
    }

    /**
     * Expects exactly one marker, with the marker and the camera target both at the point to
     * within 1e-9.
     */
    private static void assertAt(GoogleMap map, double lat, double lng) {
        assertEquals(1, map.markers.size());
        LatLng m = map.markers.get(0).position;
        assertEquals(lat, map.cameraTarget.latitude, 1e-9);
        assertEquals(lng, map.cameraTarget.longitude, 1e-9);
        assertEquals(lat, m.latitude, 1e-9);
        assertEquals(lng, m.longitude, 1e-9);
    }

    @Test
    public void mapTabShowsStoredPlaceAndAddress() {
        Preferences p = Preferences.getInstance(TestSupport.app());
        // The saved GPS_LAT and GPS_LNG decide where the map opens.
        p.values.put("GPS_LAT", "12.5");
        p.values.put("GPS_LNG", "-3.25");
        p.save();
        Geo.address.setThoroughfare("Main St");
        Geo.address.setLocality("Springfield");
        Geo.address.setAdminArea("Illinois");
        Geo.address.setCountryName("United States");
        LocationFragment f = mapTab();
        assertAt(f.googleMap, 12.5, -3.25);
        TextView address = f.getView().findViewById(R.id.tv_address);
        // Thoroughfare, locality, admin area and country are joined with commas, in that order.
        TestSupport.waitFor(() -> "Main St,Springfield,Illinois,United States".equals(address.getText().toString()));
        // My-location recenters on the fragment's latitude and longitude fields, not on the saved
        // values.
        f.latitude = 1.5;
        f.longitude = 2.5;
        f.getView().findViewById(R.id.img_mylocation).performClick();
        assertAt(f.googleMap, 1.5, 2.5);
    }

    @Test
    public void mapDefaultsAndAddressRules() {
        Geo.address.setFeatureName("Tower");
        Geo.address.setThoroughfare("Main St");
        Geo.address.setSubLocality("Downtown");
        Geo.address.setLocality("New York");
        Geo.address.setAdminArea("New York");
        LocationFragment f = mapTab();
        // With nothing saved, the map opens at 40.73, -73.99.
        assertAt(f.googleMap, 40.73, -73.99);
        TextView address = f.getView().findViewById(R.id.tv_address);
        // feature wins over street; admin area already in the text is skipped
        TestSupport.waitFor(() -> "Tower,Downtown,New York".equals(address.getText().toString()));
        // Replacing the shared address changes the next lookup; updateAddress then shows only the
        // fields that were set, here locality and country.
        Geo.address = new Address(Locale.US);
        Geo.address.setLocality("Queens");
        Geo.address.setCountryName("US");
        f.updateAddress(1, 2);
        TestSupport.waitFor(() -> "Queens,US".equals(address.getText().toString()));
    }

    @Test
    public void rewardedAdShowsThenClosingGoesHome() {
        RewardAdsActivity a = Robolectric.buildActivity(RewardAdsActivity.class).setup().get();
        RewardedAd ad = a.rewardedAd;
        // Once the ad's show callback is set, the progress view is hidden.
        TestSupport.waitFor(() -> ad.showCallback != null);
        assertEquals(View.GONE, a.findViewById(R.id.progress).getVisibility());
        // Closing the ad opens home and finishes this screen.
        ad.showCallback.onRewardedAdClosed();
        TestSupport.launchNext(a, HomeContainerActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void rewardedAdLoadFailureGoesHome() {
        RewardAdsActivity a = Robolectric.buildActivity(RewardAdsActivity.class).setup().get();
        // A load failure, code 3 here, also leads to home.
        a.rewardedAd.loadCallback.onRewardedAdFailedToLoad(3);
        TestSupport.launchNext(a, HomeContainerActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void watchAdsWatchCloseAndBackFinish() {
        // 0 stands for the back press; watch, close and back each finish the screen without
        // starting anything.
        for (int id : new int[] {R.id.tv_watch, R.id.img_close, 0}) {
            WatchAdsActivity a = Robolectric.buildActivity(WatchAdsActivity.class).setup().get();
            assertEquals(View.GONE, a.findViewById(R.id.progress_layout).getVisibility());
            if (id == 0) {
                a.onBackPressed();
            } else {
                a.findViewById(id).performClick();
            }
            assertTrue(a.isFinishing());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    private c.f.a.h.a_2 scanner(Activity a) {
        // Waits until the camera grant has attached the scanner fragment.
        TestSupport.waitFor(() -> a.getFragmentManager().findFragmentById(R.id.fl_my_container) != null);
        return (c.f.a.h.a_2) a.getFragmentManager().findFragmentById(R.id.fl_my_container);
    }

    @Test
    public void scannedCircleCodeJoinsCircle() throws Exception {
        String owner = TestSupport.register("owner", false);
        String circle = new org.json.JSONObject(TestSupport.call("/circle/mine", "userNo", owner))
                .getJSONObject("data").getString("circleId");
        String me = TestSupport.register("me", true);
        TestSupport.grant("android.permission.CAMERA");
        UserScanActivity a = Robolectric.buildActivity(UserScanActivity.class).setup().get();
        c.f.a.h.a_2 f = scanner(a);
        // The fragment's view sits directly in the container, with a ViewfinderView as its first
        // child.
        assertSame(a.findViewById(R.id.fl_my_container), f.getView().getParent());
        assertTrue(((ViewGroup) f.getView()).getChildAt(0) instanceof ViewfinderView);
        // Handing the owner's circle id to m.a finishes the screen with 199 and adds me to the
        // circle's members on the server.
        f.m.a(null, circle);
        TestSupport.waitFor(a::isFinishing);
        assertEquals(199, shadowOf(a).getResultCode());
        assertTrue(TestSupport.call("/circle/members", "userNo", owner, "circleId", circle).contains(me));
    }

    @Test
    public void scannerWaitsForCameraAndRejectsUnknownCode() {
        TestSupport.register("me", true);
        UserScanActivity a = Robolectric.buildActivity(UserScanActivity.class).setup().get();
        String[] camera = {"android.permission.CAMERA"};
        // A denied result of -1 adds no scanner, even after the looper runs.
        a.onRequestPermissionsResult(0, camera, new int[] {-1});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.getFragmentManager().findFragmentById(R.id.fl_my_container));
        TestSupport.grant(camera);
        a.onRequestPermissionsResult(0, camera, new int[] {0});
        // A code that names no circle toasts the server's error and finishes without 199.
        scanner(a).m.a(null, "no-such-circle");
        TestSupport.waitFor(a::isFinishing);
        assertEquals("unknown circle: [1002]", ShadowToast.getTextOfLatestToast());
        assertNotEquals(199, shadowOf(a).getResultCode());
    }

    @Test
    public void pointCallbackHandsPointsToViewfinder() {
        ViewfinderView v = new ViewfinderView(TestSupport.app());
        ResultPoint p = new ResultPoint(1, 2);
        // Each possible point reported to the callback is added to the viewfinder's list.
        new ViewfinderPointCallback(v).foundPossibleResultPoint(p);
        assertEquals(Arrays.asList(p), v.possibleResultPoints);
    }
}
