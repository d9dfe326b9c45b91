/*
 * Stand-in for the Play billing library (obfuscated), which no registry serves. There is no Play
 * Store here: binding fails and setup reports billing unavailable. It answers unpaid (no owned
 * purchases, no products, a purchase flow ends USER_CANCELED) unless a test puts products or
 * purchases in d, or connects it the way a Play Store binding would.
 */
package c.a.a.a;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The owned-purchases query of one product type. */
public class p implements Callable<i.a_2> {

    public d client;
    public String type;

    public p(d client, String type) {
        this.client = client;
        this.type = type;
    }

    @Override
    public i.a_2 call() {
        // type is ignored, so every purchase in d.purchases comes back, where the library returns
        // only purchases of that type.
        return new i.a_2(w.l, new ArrayList<i>(d.purchases));
    }
}
