// Stand-in for Huawei Ads' Reward: the reward handed over when a rewarded video is watched.
package com.huawei.hms.ads.reward;

public class Reward {
}
