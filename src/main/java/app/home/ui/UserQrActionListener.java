/*
 * Click handler that passes any tap to UserQrActivity.closeScreen for the activity given at
 * construction, regardless of the tapped view.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.UserQrActivity;

public class UserQrActionListener implements View.OnClickListener {
    public final UserQrActivity activity;

    public UserQrActionListener(UserQrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserQrActivity.closeScreen(this.activity);
    }
}
