/*
 * Click handler that passes the held EditLocationActivity to that class's static closeActivity;
 * what closing involves is decided there, not in this listener.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.EditLocationActivity;

public class EditLocationClickListener implements View.OnClickListener {

    public final EditLocationActivity activity;

    public EditLocationClickListener(EditLocationActivity editLocationActivity) {
        this.activity = editLocationActivity;
    }

    @Override
    public void onClick(View view) {
        EditLocationActivity.closeActivity(this.activity);
    }
}
