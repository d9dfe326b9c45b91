/*
 * Click handler that hands any tap to SosTabFragment.startRequestPay for the fragment given at
 * construction, whatever view was tapped.
 */
package app.home.ui;

import android.view.View;

public class ContactsClickListener implements View.OnClickListener {
    public final SosTabFragment fragment;

    public ContactsClickListener(SosTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SosTabFragment.startRequestPay(this.fragment);
    }
}
