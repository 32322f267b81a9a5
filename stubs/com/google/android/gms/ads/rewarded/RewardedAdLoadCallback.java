/*
 * Stand-in for the Google Mobile Ads SDK's RewardedAdLoadCallback (the SDK is not part of this
 * build): a rewarded load's result, empty unless overridden.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
