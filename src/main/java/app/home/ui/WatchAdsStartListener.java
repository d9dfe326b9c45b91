/*
 * Click handler that passes any tap to WatchAdsActivity.closeActivity for the activity given at
 * construction, regardless of the tapped view.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.WatchAdsActivity;

public class WatchAdsStartListener implements View.OnClickListener {
    public final WatchAdsActivity activity;

    public WatchAdsStartListener(WatchAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WatchAdsActivity.closeActivity(this.activity);
    }
}
