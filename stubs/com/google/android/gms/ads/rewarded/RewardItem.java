/*
 * Stand-in for the Google Mobile Ads SDK's RewardItem (the SDK is not part of this build): the
 * reward a rewarded ad grants. Nothing reads it, so it carries nothing.
 */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
