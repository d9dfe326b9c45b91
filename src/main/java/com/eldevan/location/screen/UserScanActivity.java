/*
 * Scans a QR code and passes its text to CircleApi.joinCircle, and also shows the user's own
 * circle id as a QR code on a page that starts hidden. onCreate builds the UI and asks
 * PermissionHelper for the camera. The scanner fragment goes into fl_my_container right away if
 * permission is already held, or later from onRequestPermissionsResult once it is granted.
 * onDataResponse handles request code 2022: it finishes with result 199 on success, or shows the
 * error and closes.
 */
package com.eldevan.location.screen;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.CircleApi;
import app.base.BaseActivity;
import app.home.ui.ScanTabClickListener;
import app.home.ui.QrTabClickListener;
import app.home.ui.UserScanBackListener;
import app.model.response.ApiResponse;
import app.net.response.Response;
import app.util.PermissionHelper;
import app.util.StringUtils;

import c.f.a.h.b_2;

import com.eldevan.location.client.EKApplication;
import com.eldevan.location.client.R;

public class UserScanActivity extends BaseActivity {

	public View qrPageLayout;
	public View centerLayout;
	
	public ImageView scanIcon;
	public TextView scanLabel;
	public ImageView qrIcon;
	public TextView qrLabel;
	
	/**
	 * Passed to PermissionHelper with request code 0 in onCreate.
	 */
	public static final String[] cameraPermissions = new String[] {
		"android.permission.CAMERA"
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_user_scan);
		
		initLoadingView();

		BaseActivity.setTransparentStatusBar(this);
		
		ImageView backIcon = findViewById(R.id.img_back);
		backIcon.setOnClickListener(new UserScanBackListener(this));
		
		this.qrPageLayout = findViewById(R.id.layout_page_qr);
		this.qrPageLayout.setVisibility(View.GONE);
		this.centerLayout = findViewById(R.id.layout_center);
		
		ImageView qrImageView = findViewById(R.id.img_my_qr);
		
		String circleId = EKApplication.circleId;
		if(circleId != null){
			int width = screenWidth / 2;
			Bitmap bitmap = StringUtils.createQrCode(circleId, width, width);
			if(bitmap != null) {
				qrImageView.setImageBitmap(bitmap);
			}
		}
		
		View scanLayout = findViewById(R.id.layout_scan);
		scanLayout.setOnClickListener(new ScanTabClickListener(this));
		this.scanIcon = findViewById(R.id.img_scan);
		this.scanLabel = findViewById(R.id.tv_scan);
		
		View qrLayout = findViewById(R.id.layout_qr);
		qrLayout.setOnClickListener(new QrTabClickListener(this));
		
		this.qrIcon = findViewById(R.id.img_qr);
		this.qrLabel = findViewById(R.id.tv_qr);
		
		// When permission is not yet held, the scanner starts from onRequestPermissionsResult
		// instead.
		boolean foundPermissions = PermissionHelper.getInstance().checkAndRequest(this, 0, cameraPermissions);
		if(foundPermissions) {
			showScanner();
		}
		
	}
	
	public final void showScanner() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The static field c.f.a.a_2.a receives the screen width in pixels before the fragment is
        // created.
        c.f.a.a_2.a = displayMetrics.widthPixels;

        c.f.a.h.a_2 fragment = new c.f.a.h.a_2();
        
        Bundle bundle = new Bundle();
        // The fragment gets its layout through the "layout_id" argument and its callback through
        // its m field, both before the commit.
        bundle.putInt("layout_id", R.layout.view_qrcode_scan);
        fragment.setArguments(bundle);
        
        fragment.m = scanCallback;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace rather than add means a second call swaps out any scanner already in the
        // container instead of stacking two.
        transaction.replace(R.id.fl_my_container, fragment, null);
        transaction.commit();
    }

	public b_2 scanCallback = new b_2() {
        @Override
        public void a(Bitmap bitmap, String qrCodeResponse) {
        	CircleApi circleApi = CircleApi.getInstance();
        	// Every decoded text is sent as is, together with true and this activity; the second
        	// a() callback does nothing.
        	circleApi.joinCircle(qrCodeResponse, true, UserScanActivity.this);
        }

        @Override
        public void a() {
            
        }
    };
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request 100 returning 199 closes this screen as well; other results are ignored.
		if(requestCode != 100){
			return;
		}
		
		if(resultCode != 199){
			return;
		}
		
		closeActivity();
	}
	
	@Override
	public void onDataResponse(int requestCode, Response response) {
		
		if(requestCode != 2022) {
			return;
		}
		
		ApiResponse apiResponse = (ApiResponse) response;
		// success must not be null and is compared as text, ignoring case; any other value shows
		// message and code, for example "Not found: [404]", then closes.
		if(apiResponse.success.equalsIgnoreCase("true")) {
			finishWithResult(199);
		} else {
			showToast(apiResponse.message + ": [" + apiResponse.code +"]");
			closeActivity();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, 
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// The request code is not checked, and the outcome depends only on grantResults; a denial
		// does nothing.
		boolean arePermissionsGranted = PermissionHelper.getInstance().isGranted(this, grantResults);
        if(arePermissionsGranted) {
        	showScanner();
        }
        
    }
	
}
