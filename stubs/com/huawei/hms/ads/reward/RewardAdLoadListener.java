// Stand-in for Huawei Ads' RewardAdLoadListener: empty callbacks that a caller overrides.
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {
    public void onRewardedLoaded() {}
    public void onRewardAdFailedToLoad(int errorCode) {}
}
