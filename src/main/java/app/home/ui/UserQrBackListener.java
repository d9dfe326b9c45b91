/*
 * Back button handler for the user code screen: any tap runs the activity's onBackPressed,
 * matching the system back key.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.UserQrActivity;

public class UserQrBackListener implements View.OnClickListener {
    public final UserQrActivity activity;

    public UserQrBackListener(UserQrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
