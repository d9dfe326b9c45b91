/*
 * Stand-in for the Play billing library's logger (obfuscated), which no registry serves.
 */
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public class zzb {

    public static void zza(String tag, String message) {
        Log.v(tag, message);
    }

    public static void zzb(String tag, String message) {
        Log.w(tag, message);
    }
}
