// Stand-in for Huawei Ads' RewardAdStatusListener: empty callbacks that a caller overrides.
package com.huawei.hms.ads.reward;

public class RewardAdStatusListener {
    public void onRewardAdOpened() {}
    public void onRewarded(Reward reward) {}
    public void onRewardAdClosed() {}
    public void onRewardAdFailedToShow(int errorCode) {}
}
