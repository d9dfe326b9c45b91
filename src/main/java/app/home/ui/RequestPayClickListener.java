/*
 * Click handler that calls RequestPayActivity's static startQuery with the held activity; the
 * listener makes no checks before that call.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.RequestPayActivity;

public class RequestPayClickListener implements View.OnClickListener {
    public final RequestPayActivity activity;

    public RequestPayClickListener(RequestPayActivity requestPayActivity) {
        this.activity = requestPayActivity;
    }

    @Override
    public void onClick(View view) {
        RequestPayActivity.startQuery(this.activity);
    }
}
