/*
 * Click handler that calls LocationTabFragment.startEditLocation with the key "HOME"; the school
 * and work listeners differ only in their key.
 */
package app.home.ui;

import android.view.View;

public class HomeTabClickListener implements View.OnClickListener {

    public final LocationTabFragment controller;

    public HomeTabClickListener(LocationTabFragment locationTabFragment) {
        this.controller = locationTabFragment;
    }

    @Override
    public void onClick(View view) {
        LocationTabFragment.startEditLocation(this.controller, "HOME");
    }
}
