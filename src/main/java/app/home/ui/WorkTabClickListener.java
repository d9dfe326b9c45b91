/*
 * Click handler that calls LocationTabFragment.startEditLocation with the key "WORK"; the home and
 * school listeners follow the same pattern with their own keys.
 */
package app.home.ui;

import android.view.View;

public class WorkTabClickListener implements View.OnClickListener {

    public final LocationTabFragment controller;

    public WorkTabClickListener(LocationTabFragment locationTabFragment) {
        this.controller = locationTabFragment;
    }

    @Override
    public void onClick(View view) {
        LocationTabFragment.startEditLocation(this.controller, "WORK");
    }
}
