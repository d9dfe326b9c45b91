// Stand-in for Google Mobile Ads' InitializationStatus (Play services ads): carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
