// Stand-in for the Pangle (CSJ) ad SDK's MediationConfig: keeps the values set through its Builder.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfig {
    MediationConfigUserInfoForSegment userInfoForSegment;

    private MediationConfig() {
    }

    public static class Builder {
        private final MediationConfig config = new MediationConfig();

        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment info) {
            config.userInfoForSegment = info;
            return this;
        }

        public MediationConfig build() { return config; }
    }
}
