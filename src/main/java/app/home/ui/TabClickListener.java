package app.home.ui;

import android.view.View;

public class TabClickListener implements View.OnClickListener {

    public final LocationTabFragment controller;

    public TabClickListener(LocationTabFragment locationTabFragment) {
        this.controller = locationTabFragment;
    }

    @Override
    public void onClick(View view) {
        // Opens the add-location flow through LocationTabFragment.startAddLocation for the held
        // fragment.
        LocationTabFragment.startAddLocation(this.controller);
    }
}
