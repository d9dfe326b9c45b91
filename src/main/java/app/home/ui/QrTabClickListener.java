/*
 * Switches the scan screen to its code page. It shows qrPageLayout, attaches the top_in animation
 * to the centre layout, sets both tabs to new icons and swaps the two label colours, so each label
 * gets the colour the other had under ScanTabClickListener.
 */
package app.home.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.eldevan.location.client.R;
import com.eldevan.location.screen.UserScanActivity;

public class QrTabClickListener implements View.OnClickListener {
    public final UserScanActivity activity;

    public QrTabClickListener(UserScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.qrPageLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.top_in);
        this.activity.centerLayout.setAnimation(animation);
        this.activity.scanIcon.setImageResource(R.mipmap.qr_scan_open);
        this.activity.scanLabel.setTextColor(this.activity.getResources().getColor(R.color.colorWhite));
        this.activity.qrIcon.setImageResource(R.mipmap.qr_code_lock);
        this.activity.qrLabel.setTextColor(this.activity.getResources().getColor(R.color.color_font_subject));
    }
}
