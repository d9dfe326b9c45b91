/*
 * Click handler for the third menu row that hands any tap to MenuTabFragment.startRequestPay for
 * its fragment.
 */
package app.home.ui;

import android.view.View;

public class HomeMenu3Listener implements View.OnClickListener {
    public final MenuTabFragment fragment;

    public HomeMenu3Listener(MenuTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MenuTabFragment.startRequestPay(this.fragment);
    }
}
