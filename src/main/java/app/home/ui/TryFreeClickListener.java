/*
 * Click handler that asks AppPayActivity's static openScreen to open TryFreeActivity, passing the
 * payment activity this listener was built with.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.AppPayActivity;
import com.eldevan.location.screen.TryFreeActivity;

public class TryFreeClickListener implements View.OnClickListener {

    public final AppPayActivity activity;

    public TryFreeClickListener(AppPayActivity appPayActivity) {
        this.activity = appPayActivity;
    }

    @Override
    public void onClick(View view) {
        AppPayActivity.openScreen(this.activity, TryFreeActivity.class);
    }
}
