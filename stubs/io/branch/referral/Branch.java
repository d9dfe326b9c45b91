// Stand-in for the Branch attribution SDK's Branch: no network call; a session reports the launch link's query parameters.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {

    public static Branch instance;
    public static boolean debugMode;

    public final Context context;

    public Branch(Context context) {
        this.context = context;
    }

    public static void enableDebugMode() {
        debugMode = true;
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized Branch getInstance() {
        if (instance == null) {
            instance = new Branch(null);
        }
        return instance;
    }

    /** Tells the listener the link's query parameters, e.g. {"~channel":"facebook"}; {} when there is no link. */
    public void initSession(BranchReferralInitListener listener, Uri data, Activity activity) {
        // This stub builds the parameters locally from the URI's query string, whereas the Branch
        // SDK fetches them from its servers and adds keys such as +clicked_branch_link.
        JSONObject params = new JSONObject();
        if (data != null && data.isHierarchical()) {
            try {
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
            } catch (JSONException e) {
                listener.onInitFinished(null, new BranchError(e.getMessage()));
                return;
            }
        }
        listener.onInitFinished(params, null);
    }

    public interface BranchReferralInitListener {

        void onInitFinished(JSONObject referringParams, BranchError error);
    }
}
