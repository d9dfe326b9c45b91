/*
 * Click handler for the SOS button that hands any tap to SosTabFragment.startRequestPay for its
 * fragment.
 */
package app.home.ui;

import android.view.View;

public class SosClickListener implements View.OnClickListener {
    public final SosTabFragment fragment;

    public SosClickListener(SosTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SosTabFragment.startRequestPay(this.fragment);
    }
}
