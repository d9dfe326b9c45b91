/*
 * Stand-in for the Play billing library (obfuscated), which no registry serves. There is no Play
 * Store here: binding fails and setup reports billing unavailable. It answers unpaid (no owned
 * purchases, no products, a purchase flow ends USER_CANCELED) unless a test puts products or
 * purchases in d, or connects it the way a Play Store binding would.
 */
package c.a.a.a;

/** The billing results the client reports. */
public class w {

    public static final g l = new g(0);
    public static final g d = new g(5);
    public static final g g_2 = new g(5);
    public static final g m = new g(-1);
    public static final g c_4 = new g(3);
    public static final g n = new g(-3);
    public static final g k = new g(6);
    public static final g USER_CANCELED = new g(1);
}
