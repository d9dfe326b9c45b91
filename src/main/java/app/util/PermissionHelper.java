/*
 * Checks runtime permissions for an activity and requests them. checkAndRequest answers at once
 * when all are granted and otherwise starts the system request. isGranted then reads the answer
 * that arrives later.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionHelper {

    public static PermissionHelper instance;

    /**
     * Created lazily and without synchronization. The class holds no state, so a second instance
     * created by a race behaves the same as the first.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /**
     * True when every permission is granted. Otherwise it asks for them, and the answer reaches
     * the activity's onRequestPermissionsResult with requestCode.
     */
    public boolean checkAndRequest(Activity activity, int requestCode, String[] permissions) {
        if (hasPermissions(activity, permissions)) {
            return true;
        }
        // Every listed permission is requested, including ones that are already granted.
        activity.requestPermissions(permissions, requestCode);
        return false;
    }

    public boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission that is not granted. An empty array returns true.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when there are results and each one is a grant.
     */
    public boolean isGranted(Activity activity, int[] grantResults) {
        // An empty result array counts as denied. A mixed array such as {GRANTED, DENIED} also
        // returns false.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
