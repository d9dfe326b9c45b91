/*
 * Dialog for the real-time setting. onCreate reads the "AUTHOR_REALTIME" preference into
 * realtimeEnabled and sets the switch icon to match, then attaches ToggleClickListener to the
 * switch and AuthorisedClickListener to the confirm button. saveRealtimeSetting writes the flag
 * back and finishes with result 199 when it is on, or just closes when it is off.
 */
package com.eldevan.location.screen;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.home.ui.AuthorisedClickListener;
import app.home.ui.ToggleClickListener;
import app.util.Preferences;

import com.eldevan.location.client.R;

public class AuthoriedLocationActivity extends BaseActivity {

    public ImageView switchImage;
    /**
     * Always overwritten in onCreate from preferences, where a missing value reads as false.
     */
    public boolean realtimeEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_authoried_location);

        //animation
        View alertView = findViewById(R.id.layout_alert_dialog);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.top_in);
        alertView.setAnimation(anim);

        // toggle
        switchImage = findViewById(R.id.img_switch);
        switchImage.setOnClickListener(new ToggleClickListener(this));
        String authorRealtime = Preferences.getInstance(this).sharedPreferences.getString("AUTHOR_REALTIME", "false");
        realtimeEnabled = authorRealtime.equalsIgnoreCase("true");
        updateSwitch(realtimeEnabled);

        // confirm
        TextView confirmText = findViewById(R.id.tv_confirm);
        confirmText.setOnClickListener(new AuthorisedClickListener(this));
    }

    public static void callSaveRealtimeSetting(AuthoriedLocationActivity authoriedLocationActivity){
        authoriedLocationActivity.saveRealtimeSetting();
    }

    //更新实时数据设置
    public final void saveRealtimeSetting(){
        Preferences mPreferences = Preferences.getInstance(this);
        // Stored as the text "true" or "false", which onCreate reads back with a case-insensitive
        // compare.
        mPreferences.values.put("AUTHOR_REALTIME", String.valueOf(realtimeEnabled));
        mPreferences.save();
        if(realtimeEnabled){
            finishWithResult(199);
        }else{
            closeActivity();
        }
    }

    /**
     * Changes only the icon; realtimeEnabled must be updated separately by the caller.
     */
    public final void updateSwitch(boolean on){
        if(on){
            switchImage.setImageResource(R.mipmap.switch_open);
        }else{
            switchImage.setImageResource(R.mipmap.switch_lock);
        }
    }
}
