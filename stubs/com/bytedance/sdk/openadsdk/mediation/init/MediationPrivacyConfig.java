// Stand-in for the Pangle (CSJ) ad SDK's MediationPrivacyConfig: privacy choices with default answers.
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationPrivacyConfig {
    public boolean isLimitPersonalAds() { return false; }

    public boolean isProgrammaticRecommend() { return true; }

    public boolean isCanUseOaid() { return false; }
}
