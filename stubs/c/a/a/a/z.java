/*
 * Stand-in for the Play billing library (obfuscated), which no registry serves. There is no Play
 * Store here: binding fails and setup reports billing unavailable. It answers unpaid (no owned
 * purchases, no products, a purchase flow ends USER_CANCELED) unless a test puts products or
 * purchases in d, or connects it the way a Play Store binding would.
 */
package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The purchases-updated receiver; b tells whether it is registered. */
public class z extends BroadcastReceiver {

    public boolean b;
    public y c;

    public z(y holder) {
        this.c = holder;
    }

    /**
     * Empty here, so no broadcast reaches the purchases listener, unlike the library's receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
