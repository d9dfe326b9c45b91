package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.AlertOutofCircleActivity;

public class AlertDismissClickListener implements View.OnClickListener {

    public final AlertOutofCircleActivity activity;

    @Override
    public void onClick(View view) {
        // Hides the alert layout before the circle alert is submitted.
        this.activity.alertLayout.setVisibility(View.GONE);
        this.activity.submitCircleAlert();
    }

    public AlertDismissClickListener(AlertOutofCircleActivity alertOutofCircleActivity) {
        this.activity = alertOutofCircleActivity;
    }
}
