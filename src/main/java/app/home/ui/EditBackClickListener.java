/*
 * Click handler that calls onBackPressed on the held EditLocationActivity, so the on-screen back
 * control has the same effect as the system back key.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.EditLocationActivity;

public class EditBackClickListener implements View.OnClickListener {

    public final EditLocationActivity activity;

    public EditBackClickListener(EditLocationActivity editLocationActivity) {
        this.activity = editLocationActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
