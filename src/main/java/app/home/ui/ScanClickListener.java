/*
 * Click handler that opens UserScanActivity for a result with request code 200; when that returns
 * result 199, LocationFragment.onActivityResult calls fetchMyCircles again.
 */
package app.home.ui;

import android.content.Intent;
import android.view.View;

import com.eldevan.location.screen.UserScanActivity;

public class ScanClickListener implements View.OnClickListener {

    public final LocationFragment fragment;

    public ScanClickListener(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.startActivityForResult(new Intent(this.fragment.getActivity(), UserScanActivity.class), 200);
    }
}
