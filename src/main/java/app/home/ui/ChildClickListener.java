/*
 * Click handler that forwards any tap to HomeTabFragment.onChildClicked, passing the fragment
 * given at construction.
 */
package app.home.ui;

import android.view.View;

public class ChildClickListener implements View.OnClickListener {
    public final HomeTabFragment fragment;

    public ChildClickListener(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        HomeTabFragment.onChildClicked(this.fragment);
    }
}
