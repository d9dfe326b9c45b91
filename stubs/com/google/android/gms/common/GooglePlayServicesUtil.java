// Stand-in for Play services' GooglePlayServicesUtil: the map stand-in is always there, so services report available (0).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // A blank Dialog for every code, even 0, where the library's dialog explains the error.
        return new Dialog(activity);
    }
}
