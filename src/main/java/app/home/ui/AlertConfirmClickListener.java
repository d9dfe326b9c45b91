/*
 * View click handler that reaches into the activity's alertLayout and exitCircle. Both must be
 * visible from this package, and alertLayout must be set before the first click.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.AlertOutofCircleActivity;

public class AlertConfirmClickListener implements View.OnClickListener {

    public final AlertOutofCircleActivity activity;

    @Override
    public void onClick(View view) {
        // Hides the alert layout before the exit from the circle is sent.
        this.activity.alertLayout.setVisibility(View.GONE);
        this.activity.exitCircle();
    }

    public AlertConfirmClickListener(AlertOutofCircleActivity alertOutofCircleActivity) {
        this.activity = alertOutofCircleActivity;
    }
}
