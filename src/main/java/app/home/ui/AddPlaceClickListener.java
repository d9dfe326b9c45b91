/*
 * View click handler bound to one LocationTabFragment when it is built. The field is final, so a
 * listener never switches fragments and each fragment needs its own.
 */
package app.home.ui;

import android.view.View;

public class AddPlaceClickListener implements View.OnClickListener {

    public final LocationTabFragment controller;

    public AddPlaceClickListener(LocationTabFragment locationTabFragment) {
        this.controller = locationTabFragment;
    }

    @Override
    public void onClick(View view) {
        // Opens the add-location flow through LocationTabFragment.startAddLocation for the held
        // fragment.
        LocationTabFragment.startAddLocation(this.controller);
    }
}
