/*
 * Back button handler for the scan screen: any tap runs the activity's onBackPressed, matching the
 * system back key.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.UserScanActivity;

public class UserScanBackListener implements View.OnClickListener {
    public final UserScanActivity activity;

    public UserScanBackListener(UserScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
