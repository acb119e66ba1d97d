// Stand-in for the Pangle (CSJ) ad SDK's TTCustomController: privacy choices with default answers.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

import java.util.Map;

public abstract class TTCustomController {
    public boolean isCanUseWifiState() { return true; }

    public String getMacAddress() { return null; }

    public boolean isCanUseWriteExternal() { return true; }

    public String getDevOaid() { return null; }

    public boolean isCanUseAndroidId() { return true; }

    public String getAndroidId() { return null; }

    public Map<String, Object> userPrivacyConfig() { return null; }

    public MediationPrivacyConfig getMediationPrivacyConfig() { return null; }
}
