/*
 * Click handler that passes the tap to AuthoriedLocationActivity's static callSaveRealtimeSetting
 * with the activity it was built with; it keeps no state of its own.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.AuthoriedLocationActivity;

public class AuthorisedClickListener implements View.OnClickListener {

    public final AuthoriedLocationActivity activity;

    public AuthorisedClickListener(AuthoriedLocationActivity authoriedLocationActivity) {
        this.activity = authoriedLocationActivity;
    }

    @Override
    public void onClick(View view) {
        AuthoriedLocationActivity.callSaveRealtimeSetting(this.activity);
    }
}
