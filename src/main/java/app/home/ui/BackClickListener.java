/*
 * Click handler that runs the held AddLocationActivity's onBackPressed, so the on-screen back
 * control acts like the system back key.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.AddLocationActivity;

public class BackClickListener implements View.OnClickListener {

    public final AddLocationActivity activity;

    public BackClickListener(AddLocationActivity addLocationActivity) {
        this.activity = addLocationActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
