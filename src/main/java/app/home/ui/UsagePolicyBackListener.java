/*
 * Back button handler for the usage policy screen: any tap runs the activity's own onBackPressed,
 * matching the system back key.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.UsagePolicyActivity;

public class UsagePolicyBackListener implements View.OnClickListener {
    public final UsagePolicyActivity activity;

    public UsagePolicyBackListener(UsagePolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
