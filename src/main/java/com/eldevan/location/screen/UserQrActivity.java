/*
 * Shows the user's circle id from EKApplication.circleId as a QR code sized to half the screen
 * width; the back, download and scan views get listeners that hold this activity. Back finishes
 * with result code 199, the code UserScanActivity checks in onActivityResult. closeScreen is a
 * static entry point to the inherited closeActivity.
 */
package com.eldevan.location.screen;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.base.BaseActivity;
import app.home.ui.UserQrActionListener;
import app.home.ui.UserQrBackListener;
import app.home.ui.UserQrNoopListener;
import app.util.StringUtils;

import com.eldevan.location.client.EKApplication;
import com.eldevan.location.client.R;

public class UserQrActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_user_qr);
		
		BaseActivity.setTransparentStatusBar(this);
		
		ImageView backHomeIcon = findViewById(R.id.img_back);
		backHomeIcon.setOnClickListener(new UserQrBackListener(this));
		
		ImageView downloadIcon = findViewById(R.id.img_download);
		downloadIcon.setOnClickListener(new UserQrNoopListener(this));
		
		ImageView qrCodeIcon = findViewById(R.id.img_qr);
		
		String circleId = EKApplication.circleId;
		// With no circle id, or when createQrCode returns null, the image view keeps its layout
		// content; on a 1080 px wide screen the code is 540 by 540.
		if(circleId != null){
			int width = screenWidth / 2;
			Bitmap bitmap = StringUtils.createQrCode(circleId, width, width);
			if(bitmap != null) {
				qrCodeIcon.setImageBitmap(bitmap);
			}
		}
		
		View scanLayout = findViewById(R.id.layout_scan);
		scanLayout.setOnClickListener(new UserQrActionListener(this));
	}
	
	@Override
	public void onBackPressed() {
		finishWithResult(199);
	}
	
	public static void closeScreen(UserQrActivity userQrActivity) {
		userQrActivity.closeActivity();
	}
	
}
