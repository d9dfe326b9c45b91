/*
 * Click handler that flips the activity's realtimeEnabled flag and swaps the switch image to
 * match.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.client.R;
import com.eldevan.location.screen.AuthoriedLocationActivity;

public class ToggleClickListener implements View.OnClickListener {

    public final AuthoriedLocationActivity activity;

    public ToggleClickListener(AuthoriedLocationActivity authoriedLocationActivity) {
        this.activity = authoriedLocationActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.realtimeEnabled = !this.activity.realtimeEnabled;
        // switch_open is shown when the flag is enabled and switch_lock when it is disabled, so
        // image and flag match after each tap.
        this.activity.switchImage.setImageResource(this.activity.realtimeEnabled ? R.mipmap.switch_open : R.mipmap.switch_lock);
    }
}
