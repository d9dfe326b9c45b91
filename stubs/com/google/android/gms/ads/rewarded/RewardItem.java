// Stand-in for Google Mobile Ads' RewardItem (Play services ads): carries nothing.
package com.google.android.gms.ads.rewarded;

/**
 * Has no getType or getAmount, which the library's RewardItem provides.
 */
public class RewardItem {
}
