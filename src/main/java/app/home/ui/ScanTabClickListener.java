/*
 * Switches the scan screen back from its code page: hides qrPageLayout and restores the scan and
 * code tab icons and label colours, reversing what QrTabClickListener set, with no animation.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.client.R;
import com.eldevan.location.screen.UserScanActivity;

public class ScanTabClickListener implements View.OnClickListener {
    public final UserScanActivity activity;

    public ScanTabClickListener(UserScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.qrPageLayout.setVisibility(View.GONE);
        this.activity.scanIcon.setImageResource(R.mipmap.qr_scan);
        this.activity.scanLabel.setTextColor(this.activity.getResources().getColor(R.color.color_font_subject));
        this.activity.qrIcon.setImageResource(R.mipmap.qr_code);
        this.activity.qrLabel.setTextColor(this.activity.getResources().getColor(R.color.colorWhite));
    }
}
