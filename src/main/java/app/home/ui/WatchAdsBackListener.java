/*
 * Back button handler for the ads screen: any tap finishes the activity it was given, without
 * opening another screen.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.WatchAdsActivity;

public class WatchAdsBackListener implements View.OnClickListener {
    public final WatchAdsActivity activity;

    public WatchAdsBackListener(WatchAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
