/*
 * Robolectric tests of single screens: the five-tab home container, the pay entry points, location
 * editing, policy and splash routing, realtime-location consent, the QR show and scan screens, the
 * pay screen's permission flow, and a few helpers. The shared helpers check state rather than
 * drive it. shown asserts that exactly one tab's fragment is visible and its icon selected, icon
 * reads the resource a drawable came from, and qr decodes an ImageView's bitmap back to text.
 * TABS, BTNS, ICONS, SEL and FRAGS are parallel arrays indexed by tab number 0 to 4, so one index
 * picks a tab's click target, button, plain icon, selected icon and fragment class. Each test
 * starts from TestSupport.reset.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.base.ActivityStack;
import app.home.ui.*;
import app.util.*;
import com.eldevan.location.client.AppFlashActivity;
import com.eldevan.location.client.EKApplication;
import com.eldevan.location.client.R;
import com.eldevan.location.screen.*;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    static final String FINE = "android.permission.ACCESS_FINE_LOCATION", COARSE = "android.permission.ACCESS_COARSE_LOCATION",
            CAM = "android.permission.CAMERA";
    static final int[] TABS = {R.id.layout_tab_1, R.id.layout_tab_2, R.id.layout_tab_3, R.id.layout_tab_4, R.id.layout_tab_5},
            BTNS = {R.id.tab_btn_1, R.id.tab_btn_2, R.id.tab_btn_3, R.id.tab_btn_4, R.id.tab_btn_5},
            ICONS = {R.mipmap.tab_one, R.mipmap.tab_two, R.mipmap.tab_three, R.mipmap.tab_four, R.mipmap.tab_five},
            SEL = {R.mipmap.tab_one_s, R.mipmap.tab_two_s, R.mipmap.tab_three_s, R.mipmap.tab_four_s, R.mipmap.tab_five_s};
    static final Class<?>[] FRAGS = {HomeTabFragment.class, LocationTabFragment.class, LocationFragment.class,
            SosTabFragment.class, MenuTabFragment.class};

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Runs queued main-looper work, such as fragment transactions posted by a tab click, before
     * the test inspects the screen.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the resource id the drawable was created from, so icon checks compare directly against
     * R.mipmap ids.
     */
    static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static HomeContainerActivity home() {
        return Robolectric.buildActivity(HomeContainerActivity.class).setup().get();
    }

    /** Taps the tab, checks only its fragment shows and only its icon is selected; returns the view. */
    static View tab(HomeContainerActivity a, int t) {
        a.findViewById(TABS[t]).performClick();
        // The tab click's fragment switch only lands after the looper runs.
        idle();
        return shown(a, t);
    }

    static View shown(HomeContainerActivity a, int t) {
        View v = null;
        // Button t must show its selected icon and every other button its plain one; for t = 2,
        // only the third button shows tab_three_s.
        for (int i = 0; i < 5; i++) assertEquals(i == t ? SEL[i] : ICONS[i], icon(a, BTNS[i]));
        for (Fragment f : a.getFragmentManager().getFragments()) {
            // A fragment must be hidden exactly when its class is not the tab's; the matching
            // fragment supplies the view returned.
            assertEquals(f.getClass() != FRAGS[t], f.isHidden());
            if (f.getClass() == FRAGS[t]) v = f.getView();
        }
        assertNotNull(v);
        return v;
    }

    static String qr(Activity a, int id) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Copies the whole bitmap with a stride equal to its width; ZXing then turns the ARGB ints
        // into luminance, binarizes and decodes, and throws if there is no readable code.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    static Preferences prefs() {
        return Preferences.getInstance(TestSupport.app());
    }

    @Test
    public void homeContainerTabsAndBack() {
        HomeContainerActivity a = home();
        // Home opens on tab 2, the map tab.
        shown(a, 2);
        for (int t : new int[] {0, 1, 2, 3, 4, 0}) tab(a, t);
        // Back from any other tab returns to tab 2 instead of leaving.
        a.onBackPressed();
        idle();
        shown(a, 2);
        // A second activity is started so the exit below is checked against the whole
        // ActivityStack, not just home.
        Activity other = Robolectric.buildActivity(RequestPayActivity.class).setup().get();
        // The first back on tab 2 only shows the exit toast.
        a.onBackPressed();
        assertEquals(a.getString(R.string.tab_three_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Idling 3.1 seconds lets that press lapse, so the next press again only warns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        a.onBackPressed();
        assertFalse(a.isFinishing() || other.isFinishing());
        // A back right after the warning finishes every stacked activity, here home and the pay
        // request screen.
        a.onBackPressed();
        assertEquals(2, ActivityStack.activities.size());
        for (Activity s : ActivityStack.activities) assertTrue(s.isFinishing());
    }

    @Test
    public void payEntriesOpenRequestPayUntilInitialized() {
        HomeContainerActivity a = home();
        // Drops whatever home started during setup, so each check below sees only its entry's own
        // launch.
        shadowOf(a).clearNextStartedActivities();
        // Each row is a tab index followed by the ids of the pay entries on that tab.
        int[][] entries = {{0, R.id.layout_child, R.id.layout_parent, R.id.layout_friends}, {3, R.id.tv_sos, R.id.layout_contacts},
                {4, R.id.layout_menu_1, R.id.layout_menu_2, R.id.layout_menu_3, R.id.layout_menu_4}};
        // While not initialized, every entry opens RequestPayActivity; once initialized, none
        // starts anything.
        for (boolean done : new boolean[] {false, true}) {
            EKApplication.initialized = done;
            for (int[] e : entries) {
                View v = tab(a, e[0]);
                for (int i = 1; i < e.length; i++) {
                    v.findViewById(e[i]).performClick();
                    if (done) assertNull(shadowOf(a).getNextStartedActivity());
                    else TestSupport.launchNext(a, RequestPayActivity.class);
                }
            }
        }
    }

    @Test
    public void locationTabOpensEditAndAdd() {
        HomeContainerActivity a = home();
        View v = tab(a, 1);
        int[] rows = {R.id.layout_home, R.id.layout_work, R.id.layout_school};
        String[] names = {"HOME", "WORK", "SCHOOL"};
        for (int i = 0; i < 3; i++) {
            v.findViewById(rows[i]).performClick();
            EditLocationActivity e = TestSupport.launchNext(a, EditLocationActivity.class);
            // Each row opens the editor titled EDIT plus its name, with a lowercased subtitle such
            // as Set the address of your work.
            assertEquals("EDIT " + names[i], ((TextView) e.findViewById(R.id.tv_name_location)).getText().toString());
            assertEquals("Set the address of your " + names[i].toLowerCase(),
                    ((TextView) e.findViewById(R.id.tv_location_sub)).getText().toString());
            // The work row is closed by its close icon and the others by confirm; both paths
            // finish the editor.
            e.findViewById(i == 1 ? R.id.img_close : R.id.tv_confirm).performClick();
            assertTrue(e.isFinishing());
        }
        // Add is opened twice so that confirm and close each show they finish it.
        for (int close : new int[] {R.id.tv_confirm, R.id.img_close}) {
            v.findViewById(R.id.tv_add).performClick();
            AddLocationActivity add = TestSupport.launchNext(a, AddLocationActivity.class);
            add.findViewById(close).performClick();
            assertTrue(add.isFinishing());
        }
    }

    @Test
    public void usagePolicyAcceptLeadsToPayFromSplash() throws Exception {
        UsagePolicyActivity p = Robolectric.buildActivity(UsagePolicyActivity.class).setup().get();
        assertEquals(View.GONE, p.findViewById(R.id.img_back).getVisibility());
        // Continuing saves First as true, opens the pay screen and finishes the policy screen.
        p.findViewById(R.id.tv_contiune).performClick();
        assertEquals("true", prefs().sharedPreferences.getString("First", null));
        assertEquals(AppPayActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());
        AppFlashActivity s = Robolectric.buildActivity(AppFlashActivity.class).setup().get();
        // The sleep lets the splash delay pass; with First saved, the splash routes to the pay
        // screen too.
        Thread.sleep(2100);
        TestSupport.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals(AppPayActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void authoriseRealtimeStartsGpsUpdates() {
        TestSupport.grant(FINE, COARSE);
        HomeContainerActivity a = home();
        // With location granted, home asks for realtime consent through a startActivityForResult.
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AuthoriedLocationActivity.class.getName(), r.intent.getComponent().getClassName());
        AuthoriedLocationActivity on = Robolectric.buildActivity(AuthoriedLocationActivity.class, r.intent).setup().get();
        // The switch starts locked and toggles to open on a tap.
        assertEquals(R.mipmap.switch_lock, icon(on, R.id.img_switch));
        on.findViewById(R.id.img_switch).performClick();
        assertEquals(R.mipmap.switch_open, icon(on, R.id.img_switch));
        // Confirming while open saves AUTHOR_REALTIME as true and returns 199.
        on.findViewById(R.id.tv_confirm).performClick();
        assertEquals("true", prefs().sharedPreferences.getString("AUTHOR_REALTIME", null));
        assertEquals(199, shadowOf(on).getResultCode());
        assertTrue(on.isFinishing());
        LocationManager lm = (LocationManager) a.getSystemService("location");
        // No gps listener exists until home receives that result; after it there is exactly one.
        assertTrue(shadowOf(lm).getLocationUpdateListeners("gps").isEmpty());
        shadowOf(a).receiveResult(r.intent, 199, null);
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners("gps").size());

        AuthoriedLocationActivity off = Robolectric.buildActivity(AuthoriedLocationActivity.class).setup().get();
        // A second consent screen reads the saved true and starts open; switching off and
        // confirming saves false and finishes without 199.
        assertEquals(R.mipmap.switch_open, icon(off, R.id.img_switch));
        off.findViewById(R.id.img_switch).performClick();
        assertEquals(R.mipmap.switch_lock, icon(off, R.id.img_switch));
        off.findViewById(R.id.tv_confirm).performClick();
        assertEquals("false", prefs().sharedPreferences.getString("AUTHOR_REALTIME", null));
        assertNotEquals(199, shadowOf(off).getResultCode());
        assertTrue(off.isFinishing());
    }

    @Test
    public void userQrShowsCircleAndCloses() throws Exception {
        EKApplication.circleId = "circle-7";
        UserQrActivity q = Robolectric.buildActivity(UserQrActivity.class).setup().get();
        // The image encodes EKApplication.circleId, checked by decoding what was drawn.
        assertEquals("circle-7", qr(q, R.id.img_qr));
        // Download neither finishes the screen nor opens anything, while the scan row closes it.
        q.findViewById(R.id.img_download).performClick();
        assertFalse(q.isFinishing());
        assertNull(shadowOf(q).getNextStartedActivity());
        q.findViewById(R.id.layout_scan).performClick();
        assertTrue(q.isFinishing());
        UserQrActivity b = Robolectric.buildActivity(UserQrActivity.class).setup().get();
        b.onBackPressed();
        // Back on a fresh QR screen finishes with 199.
        assertEquals(199, shadowOf(b).getResultCode());
        assertTrue(b.isFinishing());
    }

    @Test
    public void userScanAsksCameraAndSwapsTabs() throws Exception {
        EKApplication.circleId = "circle-9";
        UserScanActivity s = Robolectric.buildActivity(UserScanActivity.class).setup().get();
        // The camera is asked for on start, and no scanner is added until a grant arrives.
        assertArrayEquals(new String[] {CAM}, shadowOf(s).getLastRequestedPermission().requestedPermissions);
        assertNull(s.getFragmentManager().findFragmentById(R.id.fl_my_container));
        TestSupport.grant(CAM);
        // Result 0 is PackageManager.PERMISSION_GRANTED; once the looper runs, the scanner
        // fragment is in the container.
        s.onRequestPermissionsResult(0, new String[] {CAM}, new int[] {0});
        idle();
        assertTrue(s.getFragmentManager().findFragmentById(R.id.fl_my_container) instanceof c.f.a.h.a_2);
        View page = s.findViewById(R.id.layout_page_qr);
        assertEquals(View.GONE, page.getVisibility());
        int white = s.getColor(R.color.colorWhite), subject = s.getColor(R.color.color_font_subject);
        // Tapping the QR tab shows the my-QR page and swaps both tab icons and text colours; the
        // scan tab restores them.
        s.findViewById(R.id.layout_qr).performClick();
        assertEquals(View.VISIBLE, page.getVisibility());
        tabs(s, R.mipmap.qr_scan_open, R.mipmap.qr_code_lock, white, subject);
        assertEquals("circle-9", qr(s, R.id.img_my_qr));
        s.findViewById(R.id.layout_scan).performClick();
        assertEquals(View.GONE, page.getVisibility());
        tabs(s, R.mipmap.qr_scan, R.mipmap.qr_code, subject, white);
    }

    /**
     * Checks both tab icons and both tab text colours in one call.
     */
    static void tabs(Activity s, int scan, int qr, int scanColor, int qrColor) {
        assertEquals(scan, icon(s, R.id.img_scan));
        assertEquals(qr, icon(s, R.id.img_qr));
        assertEquals(scanColor, ((TextView) s.findViewById(R.id.tv_scan)).getCurrentTextColor());
        assertEquals(qrColor, ((TextView) s.findViewById(R.id.tv_qr)).getCurrentTextColor());
    }

    @Test
    public void payScreenAsksLocationThenStoresFallbackIds() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A BillingHelper built on a plain host activity is installed as the shared instance
        // before the pay screen starts.
        app.billing.BillingHelper.instance = new app.billing.BillingHelper(host, "k");
        AppPayActivity p = Robolectric.buildActivity(AppPayActivity.class).setup().get();
        assertArrayEquals(new String[] {FINE, COARSE}, shadowOf(p).getLastRequestedPermission().requestedPermissions);
        // No device id is saved until the location grant arrives.
        assertNull(prefs().sharedPreferences.getString("DEVICEID", null));
        TestSupport.grant(FINE, COARSE);
        p.onRequestPermissionsResult(0, new String[] {FINE, COARSE}, new int[] {0, 0});
        // After the grant a fallback id is saved, D followed by 14 letters or digits; brand and
        // model are saved non-empty, and registration later sets userNo.
        assertTrue(prefs().sharedPreferences.getString("DEVICEID", "").matches("D[A-Za-z0-9]{14}"));
        assertTrue(prefs().sharedPreferences.getString("PHONE_BRAND", "").length() > 0);
        assertTrue(prefs().sharedPreferences.getString("PHONE_MODEL", "").length() > 0);
        TestSupport.waitFor(() -> app.api.AppConstants.userNo != null);
    }

    @Test
    public void helperRules() {
        // Only FINE is granted, so any check that asks for both fails.
        TestSupport.grant(FINE);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper h = PermissionHelper.getInstance();
        String[] both = {FINE, COARSE};
        // checkAndRequest returns false when something is missing and requests with the caller's
        // code, here 5.
        assertFalse(h.checkAndRequest(a, 5, both));
        assertEquals(5, shadowOf(a).getLastRequestedPermission().requestCode);
        assertFalse(h.hasPermissions(a, both));
        assertTrue(h.hasPermissions(a, new String[] {FINE}));
        // isGranted needs a non-empty array of zeros: a single -1, or no entries at all, gives
        // false.
        assertFalse(h.isGranted(a, new int[] {0, -1}));
        assertFalse(h.isGranted(a, new int[0]));
        assertTrue(h.isGranted(a, new int[] {0, 0}));
        // isEmpty holds for null and for a string with no characters, but not for a blank one.
        assertTrue(StringUtils.isEmpty("") && StringUtils.isEmpty(null));
        assertFalse(StringUtils.isEmpty(" "));
        assertNull(StringUtils.createQrCode("", 50, 50));
        Preferences p = prefs();
        p.values.put("K", "v");
        p.save();
        // save moves the buffered values into sharedPreferences and empties the buffer, so a fresh
        // getInstance reads the saved value.
        assertTrue(p.values.isEmpty());
        assertEquals("v", prefs().sharedPreferences.getString("K", null));
    }
}
