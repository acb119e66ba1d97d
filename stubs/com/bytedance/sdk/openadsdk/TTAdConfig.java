// Stand-in for the Pangle (CSJ) ad SDK's TTAdConfig: keeps the values set through its Builder.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

public class TTAdConfig {
    String appId;
    String appName;
    MediationConfig mediationConfig;
    boolean useMediation;
    TTCustomController customController;
    int titleBarTheme;
    boolean allowShowNotify;
    boolean debug;
    boolean supportMultiProcess;
    int[] directDownloadNetworkType;

    private TTAdConfig() {
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }

        public Builder appName(String appName) { config.appName = appName; return this; }

        public Builder setMediationConfig(MediationConfig c) { config.mediationConfig = c; return this; }

        public Builder useMediation(boolean use) { config.useMediation = use; return this; }

        public Builder customController(TTCustomController c) { config.customController = c; return this; }

        public Builder titleBarTheme(int theme) { config.titleBarTheme = theme; return this; }

        public Builder allowShowNotify(boolean allow) { config.allowShowNotify = allow; return this; }

        public Builder debug(boolean debug) { config.debug = debug; return this; }

        public Builder supportMultiProcess(boolean support) { config.supportMultiProcess = support; return this; }

        public Builder directDownloadNetworkType(int... types) { config.directDownloadNetworkType = types; return this; }

        /**
         * build hands out the builder's own config, so later setters still change it; the real
         * Builder makes a new TTAdConfig on each build.
         */
        public TTAdConfig build() { return config; }
    }
}
