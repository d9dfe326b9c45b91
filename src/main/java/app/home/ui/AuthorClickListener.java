/*
 * Click handler on LocationFragment that opens AuthoriedLocationActivity for a result with request
 * code 100; LocationFragment.onActivityResult starts location updates when that request returns
 * result code 199.
 */
package app.home.ui;

import android.content.Intent;
import android.view.View;

import com.eldevan.location.screen.AuthoriedLocationActivity;

public class AuthorClickListener implements View.OnClickListener {

    public final LocationFragment fragment;

    public AuthorClickListener(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.startActivityForResult(new Intent(this.fragment.getActivity(), AuthoriedLocationActivity.class), 100);
    }
}
