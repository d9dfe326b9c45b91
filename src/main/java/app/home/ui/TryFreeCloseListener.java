/*
 * Close button handler that hands any tap to TryFreeActivity.closeActivity for the activity
 * supplied at construction.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.TryFreeActivity;

public class TryFreeCloseListener implements View.OnClickListener {
    public final TryFreeActivity activity;

    public TryFreeCloseListener(TryFreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TryFreeActivity.closeActivity(this.activity);
    }
}
