/*
 * Ad initialization callback for WatchAdsActivity that does nothing: the constructor drops the
 * activity and the completion status is ignored.
 */
package app.home.ui;

import com.eldevan.location.screen.WatchAdsActivity;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class WatchAdsInitListener implements OnInitializationCompleteListener {
    public WatchAdsInitListener(WatchAdsActivity activity) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
