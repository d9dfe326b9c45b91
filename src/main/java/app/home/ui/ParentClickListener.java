/*
 * Bound to one HomeTabFragment through a final field. The clicked view is ignored, so one listener
 * can serve several views of that fragment.
 */
package app.home.ui;

import android.view.View;

/**
 * A click forwards to HomeTabFragment.onParentClicked for the held fragment.
 */
public class ParentClickListener implements View.OnClickListener {
    public final HomeTabFragment fragment;

    public ParentClickListener(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        HomeTabFragment.onParentClicked(this.fragment);
    }
}
