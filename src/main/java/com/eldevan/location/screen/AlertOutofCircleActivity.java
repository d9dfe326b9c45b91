/*
 * Confirmation dialog for leaving a circle. The circle ID comes from the "circleId" intent extra,
 * and exitCircle sends it to CircleApi with this activity as the response callback. onDataResponse
 * reacts only to request code 2024: a success flag of "true" finishes with result 199, and
 * anything else just closes the dialog.
 */
package com.eldevan.location.screen;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.api.CircleApi;
import app.base.BaseActivity;
import app.home.ui.AlertCancelClickListener;
import app.home.ui.AlertConfirmClickListener;
import app.model.response.ApiResponse;
import app.net.response.Response;

import com.eldevan.location.client.R;

public class AlertOutofCircleActivity extends BaseActivity {

    public String circleId;
    public View alertLayout;

    @Override
    public void onDataResponse(int requestCode, Response response) {
        // Responses with other request codes are ignored, so the dialog stays open for them.
        if(requestCode == 2024){
            ApiResponse r = (ApiResponse)response;
            // Compared ignoring case, so "TRUE" also counts as success.
            if(r.success.equalsIgnoreCase("true")){
                finishWithResult(199);
            }else{
                closeActivity();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_outof_circle);

        // Null when the extra is absent; it is passed unchanged to exitCircle.
        circleId = getIntent().getStringExtra("circleId");

        initLoadingView();

        //animation
        alertLayout = findViewById(R.id.layout_alert_dialog);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.top_in);
        alertLayout.setAnimation(anim);

        //alert button
        TextView cancelText = findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new AlertCancelClickListener(this));

        TextView yesText = findViewById(R.id.tv_yes);
        yesText.setOnClickListener(new AlertConfirmClickListener(this));
    }

    public static void dismiss(AlertOutofCircleActivity activity){
        activity.closeActivity();
    }

    /**
     * Sends circleId with the flag true and this activity as callback; the reply arrives in
     * onDataResponse.
     */
    public final void exitCircle(){
        //client api
        CircleApi.getInstance().exitCircle(circleId, true, this);
    }
}
