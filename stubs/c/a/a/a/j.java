/*
 * Stand-in for the Play billing library (obfuscated), which no registry serves. There is no Play
 * Store here: binding fails and setup reports billing unavailable. It answers unpaid (no owned
 * purchases, no products, a purchase flow ends USER_CANCELED) unless a test puts products or
 * purchases in d, or connects it the way a Play Store binding would.
 */
package c.a.a.a;

import java.util.List;

/** Told every purchases update, such as the end of a purchase flow. */
public interface j {

    void a(g result, List<i> purchases);
}
