// Stand-in for Huawei Ads' SplashAdDisplayListener: empty callbacks that a caller overrides.
package com.huawei.hms.ads.splash;

public class SplashAdDisplayListener {
    public void onAdShowed() {}
    public void onAdClick() {}
}
