/*
 * Dialog-style screen that slides its alert panel in from the top, attaches BackClickListener to
 * the close icon and AddLocationClickListener to the confirm text, and offers dismiss as a static
 * hook that closes the activity.
 */
package com.eldevan.location.screen;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.home.ui.AddLocationClickListener;
import app.home.ui.BackClickListener;

import com.eldevan.location.client.R;

public class AddLocationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_add_location);

        //animation
        View alertView = findViewById(R.id.layout_alert_dialog);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.top_in);
        alertView.setAnimation(anim);

        ImageView closeImage = findViewById(R.id.img_close);
        closeImage.setOnClickListener(new BackClickListener(this));

        TextView confirmText = findViewById(R.id.tv_confirm);
        confirmText.setOnClickListener(new AddLocationClickListener(this));
    }

    /**
     * Static entry for listeners holding the activity; it closes the activity through
     * BaseActivity.closeActivity.
     */
    public static void dismiss(AddLocationActivity activity) {
        activity.closeActivity();
    }
}
