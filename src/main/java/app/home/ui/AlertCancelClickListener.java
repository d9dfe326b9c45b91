/*
 * View click handler bound to one AlertOutofCircleActivity through a final field when it is built.
 * It keeps no other state and ignores which view was clicked.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.AlertOutofCircleActivity;

/**
 * Delegates to the static AlertOutofCircleActivity.dismiss, passing the held activity instance.
 */
public class AlertCancelClickListener implements View.OnClickListener {

    public final AlertOutofCircleActivity activity;

    public AlertCancelClickListener(AlertOutofCircleActivity alertOutofCircleActivity) {
        this.activity = alertOutofCircleActivity;
    }

    @Override
    public void onClick(View view) {
        AlertOutofCircleActivity.dismiss(this.activity);
    }
}
