/*
 * Stand-in for the Play billing library (obfuscated), which no registry serves. There is no Play
 * Store here: binding fails and setup reports billing unavailable. It answers unpaid (no owned
 * purchases, no products, a purchase flow ends USER_CANCELED) unless a test puts products or
 * purchases in d, or connects it the way a Play Store binding would.
 */
package c.a.a.a;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase: the signed JSON ("productId", "purchaseToken", "acknowledged") and its signature. */
public class i {

    public String json;
    public String signature;
    public JSONObject obj;

    public i(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.obj = new JSONObject(json);
    }

    public String a() {
        return json;
    }

    public String b() {
        return signature;
    }

    public String c() {
        return obj.optString("productId");
    }

    public String d() {
        return obj.optString("purchaseToken");
    }

    public boolean e() {
        return obj.optBoolean("acknowledged");
    }

    /** The result of a purchases query. */
    public static class a_2 {

        public g b;
        public List<i> a;

        public a_2(g result, List<i> purchases) {
            this.b = result;
            this.a = purchases;
        }
    }
}
