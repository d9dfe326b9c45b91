/*
 * Stand-in for the Play billing library (obfuscated), which no registry serves. There is no Play
 * Store here: binding fails and setup reports billing unavailable. It answers unpaid (no owned
 * purchases, no products, a purchase flow ends USER_CANCELED) unless a test puts products or
 * purchases in d, or connects it the way a Play Store binding would.
 */
package c.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

/** A product: its JSON, with "productId" and "price". */
public class k {

    public JSONObject b;

    public k(String json) throws JSONException {
        this.b = new JSONObject(json);
    }

    public String a() {
        return b.optString("productId");
    }
}
