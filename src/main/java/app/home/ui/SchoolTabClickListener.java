/*
 * Click handler that starts editing the "SCHOOL" location through LocationTabFragment's static
 * startEditLocation, using the fragment it was built with.
 */
package app.home.ui;

import android.view.View;

public class SchoolTabClickListener implements View.OnClickListener {

    public final LocationTabFragment controller;

    public SchoolTabClickListener(LocationTabFragment locationTabFragment) {
        this.controller = locationTabFragment;
    }

    @Override
    public void onClick(View view) {
        LocationTabFragment.startEditLocation(this.controller, "SCHOOL");
    }
}
