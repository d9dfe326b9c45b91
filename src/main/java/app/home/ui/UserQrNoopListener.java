/*
 * Click handler for the user code screen that ignores both its activity and every tap.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.UserQrActivity;

public class UserQrNoopListener implements View.OnClickListener {
    public UserQrNoopListener(UserQrActivity activity) {
    }

    @Override
    public void onClick(View view) {
    }
}
