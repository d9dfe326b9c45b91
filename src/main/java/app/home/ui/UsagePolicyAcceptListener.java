/*
 * Click handler that passes any tap to UsagePolicyActivity.onAccept for the activity given at
 * construction, regardless of the tapped view.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.UsagePolicyActivity;

public class UsagePolicyAcceptListener implements View.OnClickListener {
    public final UsagePolicyActivity activity;

    public UsagePolicyAcceptListener(UsagePolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UsagePolicyActivity.onAccept(this.activity);
    }
}
