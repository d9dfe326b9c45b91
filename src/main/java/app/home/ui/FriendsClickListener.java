/*
 * Click handler that routes a tap on the friends layout to HomeTabFragment.onFriendsClicked for
 * the fragment it holds.
 */
package app.home.ui;

import android.view.View;

public class FriendsClickListener implements View.OnClickListener {

    public final HomeTabFragment homeTab;

    public FriendsClickListener(HomeTabFragment homeTabFragment) {
        this.homeTab = homeTabFragment;
    }

    @Override
    public void onClick(View view) {
        HomeTabFragment.onFriendsClicked(this.homeTab);
    }
}
