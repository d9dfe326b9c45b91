/*
 * Map tab that shows the user's GPS position, a reverse-geocoded address, and either a circle's
 * member list or a QR code. onActivityCreated sets up the map, views and listeners, restores the
 * last saved coordinates, then either opens the realtime authorisation screen or starts GPS
 * updates, and asks for the user's own circle. Replies reach onDataResponse, keyed by request
 * code. The 2026 branch stores the own circle and calls fetchCircles. The 2027 branch picks a
 * circle id and calls fetchMembers, and the 2028 branch fills the list. Each GPS fix is saved to
 * preferences, reverse-geocoded and sent through updateLocation, and the first fix also moves the
 * marker.
 */
package app.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldevan.location.client.EKApplication;
import com.eldevan.location.client.R;
import com.eldevan.location.screen.AuthoriedLocationActivity;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.MemberAdapter;
import app.api.CircleApi;
import app.base.BaseFragment;
import app.util.StringUtils;
import app.model.Circle;
import app.model.Member;
import app.model.response.ApiResponse;
import app.net.response.Response;
import app.util.PermissionHelper;
import app.util.Preferences;

public class LocationFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * Both permissions are checked together in onActivityCreated, and updates start there only if
     * checkAndRequest returns true.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Own circle from the last successful 2026 reply; null until that arrives.
     */
    public Circle circleInfo;
    /**
     * Header name view; its tag holds the circle id that ExitClickListener sends to the exit
     * screen.
     */
    public TextView circleNameView;
    /**
     * circleLayout and qrLayout are always set to opposite visibility in the 2028 branch.
     */
    public View circleLayout;
    public TextView exitView;
    public MemberAdapter memberAdapter;
    public MapView mapView;
    public TextView addressView;
    public LocationManager locationManager;
    public ImageView qrImage;
    public View qrLayout;
    /**
     * Set after the first fix so that later fixes do not recentre the map; the my-location button
     * can still recentre it.
     */
    public boolean markerPlaced = false;
    /**
     * Registered for GPS updates every 5000 ms with no minimum distance in startLocationUpdates,
     * and removed in onDestroy; only onLocationChanged has a body.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            // A null fix skips every update but still hides the loading view below.
            if (location != null) {
                LocationFragment.this.lastLocation = location;
                System.out.println(location.getLatitude() + "," + location.getLongitude());
                LocationFragment.this.latitude = location.getLatitude();
                LocationFragment.this.longitude = location.getLongitude();
                // Stored as strings under GPS_LAT and GPS_LNG; onActivityCreated parses them back
                // as the starting coordinates on the next launch.
                LocationFragment.this.preferences.values.put("GPS_LAT", String.valueOf(LocationFragment.this.latitude));
                LocationFragment.this.preferences.values.put("GPS_LNG", String.valueOf(LocationFragment.this.longitude));
                LocationFragment.this.preferences.save();
                if (!LocationFragment.this.markerPlaced) {
                    // If googleMap is still null this draws nothing but the flag is still set;
                    // onMapReady then draws at latitude and longitude, which this fix has already
                    // updated.
                    LocationFragment.this.moveMarker(new LatLng(location.getLatitude(), location.getLongitude()));
                    LocationFragment.this.markerPlaced = true;
                }
                LocationFragment.this.updateAddress(location.getLatitude(), location.getLongitude());
                // The position is sent as one "lat,lng" string, e.g. "40.73,-73.99", with this
                // fragment as the callback.
                CircleApi.getInstance().updateLocation(LocationFragment.this.latitude + "," + LocationFragment.this.longitude, null, false, LocationFragment.this);
            }
            LocationFragment.callHideLoadingView(LocationFragment.this, 0);
        }
    };
    public Preferences preferences;
    /**
     * Defaults used when nothing has been saved yet; onActivityCreated replaces them with the
     * saved GPS_LAT and GPS_LNG values.
     */
    public double longitude = -73.99;
    public double latitude = 40.730000d;
    /**
     * Null until onMapReady; moveMarker checks for that.
     */
    public GoogleMap googleMap;
    public Location lastLocation;

    @Override
    public void onDataResponse(int requestCode, Response response) {
        // Takes the id at index 1 unless it equals the user's own circle, in which case it takes
        // index 0. For example, ["a","b"] with own circle "b" picks "a". Entries beyond index 1
        // are never read.
        if (requestCode == 2027) {
            ApiResponse apiResponse = (ApiResponse) response;
            // success is compared as text because parseResponse stores it as a string that
            // defaults to "false".
            if (apiResponse.success.equalsIgnoreCase("true")) {
                try {
                    JSONArray circleIds = apiResponse.json.getJSONArray("data");
                    String otherCircleId;
                    if (circleIds.length() > 1) {
                        otherCircleId = circleIds.get(1).toString();
                        if (otherCircleId.equalsIgnoreCase(EKApplication.circleId)) {
                            otherCircleId = circleIds.get(0).toString();
                        }
                        this.circleNameView.setText("Other Circle");
                        this.exitView.setVisibility(View.VISIBLE);
                        this.circleNameView.setTag(otherCircleId);
                        CircleApi.getInstance().fetchMembers(otherCircleId, true, this);
                    } else if (circleIds.length() == 1) {
                        CircleApi.getInstance().fetchMembers(EKApplication.circleId, true, this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2026) {
            ApiResponse apiResponse = (ApiResponse) response;
            if (!apiResponse.success.equalsIgnoreCase("true")) {
                // The text reads "message: [code]".
                Toast.makeText(getActivity(), apiResponse.message + ": [" + apiResponse.code + "]", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject circle = apiResponse.json.getJSONObject("data");
                    this.circleInfo = new Circle();
                    this.circleInfo.fromJson(circle);
                    // circleId is set before fetchCircles, so the 2027 branch can tell this circle
                    // apart from another one.
                    EKApplication.circleId = this.circleInfo.circleId;
                    this.circleNameView.setText(this.circleInfo.circleName);
                    // The exit view is hidden for this circle and shown in the 2027 branch.
                    this.exitView.setVisibility(View.GONE);
                    this.circleNameView.setTag(this.circleInfo.circleId);
                    CircleApi.getInstance().fetchCircles(true, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2028) {
            ApiResponse apiResponse = (ApiResponse) response;
            if (apiResponse.success.equalsIgnoreCase("true")) {
                // The list is emptied first so that a repeated reply does not add the same members
                // twice.
                this.memberAdapter.items.clear();
                this.memberAdapter.notifyDataSetChanged();
                try {
                    JSONArray members = apiResponse.json.getJSONArray("data");
                    if (members != null) {
                        for (int i = 0; i < members.length(); i++) {
                            Member member = new Member();
                            // Only userNo is read, and it becomes the member's display name.
                            member.name = members.getJSONObject(i).optString("userNo");
                            this.memberAdapter.items.add(member);
                            this.memberAdapter.notifyDataSetChanged();
                        }
                        // With exactly one member, a QR code of EKApplication.circleId replaces
                        // the list; with none or several members, the list is shown and the QR
                        // layout is hidden.
                        if (members.length() == 1) {
                            // The square is half the screen width, e.g. 1080 gives 540 by 540; a
                            // null bitmap keeps whatever image was there before.
                            Bitmap bitmap = StringUtils.createQrCode(EKApplication.circleId, this.screenWidth / 2, this.screenWidth / 2);
                            if (bitmap != null) {
                                this.qrImage.setImageBitmap(bitmap);
                            }
                            this.circleLayout.setVisibility(View.GONE);
                            this.qrLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.circleLayout.setVisibility(View.VISIBLE);
                            this.qrLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void startLocationUpdates() {
        // Checked for null because loadingView is only assigned in onActivityCreated.
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
        boolean hasLastLocation = false;
        try {
            this.locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is used; when it is off no updates are requested and the
            // loading view is hidden at once.
            if (this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0.0f, this.locationListener);
                // With a cached fix, the loading view stays up until the listener's first callback
                // hides it; the cached fix is not used to set the coordinates.
                this.lastLocation = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (this.lastLocation != null) {
                    hasLastLocation = true;
                }
            }
            if (!hasLastLocation) {
                System.out.println("获取地理位置失败，上次的地理位置为：");
                this.hideLoadingView();
            }
        } catch (Exception e) {
            System.out.println("获取地理位置失败，上次的地理位置为：");
            this.hideLoadingView();
        }
    }

    /**
     * Static bridge for the anonymous listener; the int argument is ignored.
     */
    public static void callHideLoadingView(LocationFragment locationFragment, int unused) {
        locationFragment.hideLoadingView();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        View view = getView();
        this.mapView = view.findViewById(R.id.mapview);
        // MapView needs its host's lifecycle calls forwarded: onCreate and onResume here, and
        // onDestroy in this fragment's onDestroy.
        this.mapView.onCreate(bundle);
        this.mapView.onResume();
        this.preferences = Preferences.getInstance(getActivity());
        // The fallback is the field's current value, so with nothing saved the defaults 40.73 and
        // -73.99 stay.
        this.latitude = Double.parseDouble(this.preferences.sharedPreferences.getString("GPS_LAT", String.valueOf(this.latitude)));
        this.longitude = Double.parseDouble(this.preferences.sharedPreferences.getString("GPS_LNG", String.valueOf(this.longitude)));
        this.loadingView = getView().findViewById(R.id.screen_loading_layout);
        try {
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 is the success status; any other status shows the Play services error dialog and never
        // requests the map, so googleMap stays null and moveMarker does nothing.
        int playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (playServicesStatus != 0) {
            GooglePlayServicesUtil.getErrorDialog(playServicesStatus, getActivity(), 0).show();
        } else {
            this.mapView.getMapAsync(this);
        }
        view.findViewById(R.id.img_mylocation).setOnClickListener(new MyLocationClickListener(this));
        view.findViewById(R.id.img_author).setOnClickListener(new AuthorClickListener(this));
        this.addressView = view.findViewById(R.id.tv_address);
        // Shows an address for the restored coordinates before any new fix arrives.
        updateAddress(this.latitude, this.longitude);
        view.findViewById(R.id.tv_add).setOnClickListener(new ScanClickListener(this));
        this.qrLayout = view.findViewById(R.id.layout_myQR);
        this.qrImage = view.findViewById(R.id.img_qr);
        String userId = EKApplication.channel;
        if (userId != null) {
            // Four fifths of the screen width, e.g. 1080 gives 864; a 2028 reply with exactly one
            // member later replaces this image with the circle id code.
            Bitmap bitmap = StringUtils.createQrCode(userId, (this.screenWidth * 4) / 5, (this.screenWidth * 4) / 5);
            if (bitmap != null) {
                this.qrImage.setImageBitmap(bitmap);
            }
        }
        this.circleLayout = view.findViewById(R.id.layout_circle);
        ListView listView = view.findViewById(R.id.list_member);
        // Inflated without a parent and added as the list header before setAdapter; it holds the
        // name and exit views used by the 2026 and 2027 branches.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_head, null);
        this.circleNameView = headerView.findViewById(R.id.item_name);
        this.exitView = headerView.findViewById(R.id.item_exit);
        this.exitView.setOnClickListener(new ExitClickListener(this));
        listView.addHeaderView(headerView);
        this.memberAdapter = new MemberAdapter(getActivity());
        listView.setAdapter(this.memberAdapter);
        // Updates start here only if checkAndRequest returns true; if it returns false, nothing in
        // this method starts them.
        if (PermissionHelper.getInstance().checkAndRequest(getActivity(), 0, LOCATION_PERMISSIONS)) {
            // AUTHOR_REALTIME defaults to "false"; while it is "false" the authorisation screen
            // opens first, and updates start only after it returns 199 to onActivityResult.
            if (Preferences.getInstance(getActivity()).sharedPreferences.getString("AUTHOR_REALTIME", "false").equalsIgnoreCase("false")) {
                startActivityForResult(new Intent(getActivity(), AuthoriedLocationActivity.class), 100);
            } else {
                startLocationUpdates();
            }
        }
        // Runs whatever the permission result is, so circle data loads even without location.
        CircleApi.getInstance().fetchMyCircles(true, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes from the authorisation screen, opened here or by AuthorClickListener;
        // request 200 comes from the scanner or the exit screen, after which the circles are
        // loaded again.
        if (requestCode == 100 && resultCode == 199) {
            startLocationUpdates();
        } else if (requestCode == 200 && resultCode == 199) {
            CircleApi.getInstance().fetchMyCircles(true, this);
        }
    }

    public final void updateAddress(final double lat, final double lng) {
        // Geocoding may wait on the network, so it runs on its own thread and the text is set on
        // the UI thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Only the first result is used; when there is none, the address text stays
                    // unchanged.
                    List<Address> addresses = new Geocoder(getActivity(), Locale.getDefault()).getFromLocation(lat, lng, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        String place = "";
                        String featureName = address.getFeatureName();
                        StringBuilder sb = new StringBuilder();
                        sb.append(place);
                        // The feature name is preferred over the street. For example, an empty
                        // feature name with "Main St", locality "Springfield", admin area "IL" and
                        // country "US" gives "Main St,Springfield,IL,US".
                        if (!StringUtils.isEmpty(featureName)) {
                            place = featureName;
                        } else {
                            String thoroughfare = address.getThoroughfare();
                            if (!StringUtils.isEmpty(thoroughfare)) {
                                place = thoroughfare;
                            }
                        }
                        sb.append(place);
                        String addressText = sb.toString();
                        String subLocality = address.getSubLocality();
                        if (!StringUtils.isEmpty(subLocality)) {
                            addressText = addressText + "," + subLocality;
                        }
                        String locality = address.getLocality();
                        if (!StringUtils.isEmpty(locality)) {
                            addressText = addressText + "," + locality;
                        }
                        String adminArea = address.getAdminArea();
                        // The admin area is skipped when the text already contains it, for example
                        // when it matches the locality.
                        if (!StringUtils.isEmpty(adminArea) && !addressText.contains(adminArea)) {
                            addressText = addressText + "," + adminArea;
                        }
                        String countryName = address.getCountryName();
                        if (!StringUtils.isEmpty(countryName)) {
                            addressText = addressText + "," + countryName;
                        }
                        System.out.println("adress ============= " + addressText);
                        // With no feature name and no street the text begins with a comma, e.g.
                        // ",Springfield,US", and that comma is removed here.
                        if (addressText.startsWith(",")) {
                            addressText = addressText.substring(1);
                        }
                        final String text = addressText;
                        uiHandler.post(new Runnable() {
                            public void run() {
                                addressView.setText(text);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Does nothing until onMapReady sets googleMap, which then takes the current coordinates.
     * clear() removes earlier markers, so only one marker remains.
     */
    public final void moveMarker(LatLng latLng) {
        if (this.googleMap == null) {
            return;
        }
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        this.googleMap.clear();
        this.googleMap.addMarker(new MarkerOptions().position(latLng).title("Marker").icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_mark)));
    }

    /**
     * Stops the GPS updates and releases the map, so no fix reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this.locationListener);
        }
        if (this.mapView != null) {
            this.mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.screen_home_tab3, viewGroup, false);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Draws at the restored or latest coordinates, because the listener may have fired before
        // the map existed.
        this.googleMap = googleMap;
        moveMarker(new LatLng(this.latitude, this.longitude));
    }
}
