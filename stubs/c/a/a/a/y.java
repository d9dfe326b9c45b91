/*
 * Stand-in for the Play billing library (obfuscated), which no registry serves. There is no Play
 * Store here: binding fails and setup reports billing unavailable. It answers unpaid (no owned
 * purchases, no products, a purchase flow ends USER_CANCELED) unless a test puts products or
 * purchases in d, or connects it the way a Play Store binding would.
 */
package c.a.a.a;

import android.content.Context;

/** Holds the context and the purchases receiver. */
public class y {

    public Context a;
    public z b;

    public y(Context context) {
        this.a = context;
        this.b = new z(this);
    }
}
