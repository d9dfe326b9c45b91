/*
 * Click handler that forwards a tap to AddLocationActivity's static dismiss method, passing the
 * activity it was built with.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.AddLocationActivity;

public class AddLocationClickListener implements View.OnClickListener {

    public final AddLocationActivity activity;

    public AddLocationClickListener(AddLocationActivity addLocationActivity) {
        this.activity = addLocationActivity;
    }

    @Override
    public void onClick(View view) {
        AddLocationActivity.dismiss(this.activity);
    }
}
