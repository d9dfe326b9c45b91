/*
 * Click handler for the exit view in LocationFragment's member list header; it opens
 * AlertOutofCircleActivity for a result with request code 200 and passes the circle id on display.
 */
package app.home.ui;

import android.content.Intent;
import android.view.View;

import com.eldevan.location.screen.AlertOutofCircleActivity;

public class ExitClickListener implements View.OnClickListener {

    public final LocationFragment fragment;

    public ExitClickListener(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), AlertOutofCircleActivity.class);
        // The tag is the circle id that onDataResponse stores together with the header name.
        intent.putExtra("circleId", this.fragment.circleNameView.getTag().toString());
        this.fragment.startActivityForResult(intent, 200);
    }
}
