/*
 * Shows the edit-location dialog: it animates the dialog panel in from the top, gives the close
 * icon and the confirm label listeners that hold this activity, and writes the location name from
 * the "name" intent extra into the layout texts. closeActivity is a static entry point that calls
 * the inherited instance closeActivity on the given screen.
 */
package com.eldevan.location.screen;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.home.ui.EditBackClickListener;
import app.home.ui.EditLocationClickListener;

import com.eldevan.location.client.R;

public class EditLocationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.screen_edit_location);
	
	    View alertDialogLayout = findViewById(R.id.layout_alert_dialog);
	    Animation scaleShow = AnimationUtils.loadAnimation(this, R.anim.top_in);
	    alertDialogLayout.setAnimation(scaleShow);

	    ImageView closeIcon = findViewById(R.id.img_close);
	    closeIcon.setOnClickListener(new EditBackClickListener(this));

	    TextView confirmLabel = findViewById(R.id.tv_confirm);
	    confirmLabel.setOnClickListener(new EditLocationClickListener(this));

	    // Put the location name into the "HOME"/"home" placeholders of the layout texts
	    TextView nameLabel = findViewById(R.id.tv_name_location);
	    // The extra must be present, because it is case-converted at once: its upper-case form
	    // replaces every "HOME" in the title and its lower-case form every "home" in the subtitle,
	    // so with name "Office" a title "HOME" becomes "OFFICE".
	    final String name = getIntent().getStringExtra("name");
	    String oldText = nameLabel.getText().toString();
	    String newUpperText = oldText.replace("HOME", name.toUpperCase());
	    nameLabel.setText(newUpperText);

	    TextView subText = findViewById(R.id.tv_location_sub);
	    subText.setText(subText.getText().toString().replace("home", name.toLowerCase()));
    }
    
    public static void closeActivity(EditLocationActivity editLocationActivity){
		editLocationActivity.closeActivity();
	}
	
}
