/*
 * Close button handler for the payment-request screen: any tap finishes the activity it was given,
 * returning to the screen beneath it.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.RequestPayActivity;

public class RequestPayCloseListener implements View.OnClickListener {
    public final RequestPayActivity activity;

    public RequestPayCloseListener(RequestPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
