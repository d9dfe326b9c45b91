/*
 * Click handler that passes any tap to TryFreeActivity.startPurchaseQuery for the activity given
 * at construction, regardless of the tapped view.
 */
package app.home.ui;

import android.view.View;

import com.eldevan.location.screen.TryFreeActivity;

public class TryFreeStartListener implements View.OnClickListener {
    public final TryFreeActivity activity;

    public TryFreeStartListener(TryFreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TryFreeActivity.startPurchaseQuery(this.activity);
    }
}
