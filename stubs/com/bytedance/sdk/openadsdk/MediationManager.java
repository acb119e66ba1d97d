// Stand-in for the Pangle (CSJ) ad SDK's mediation manager of a loaded ad (the stand-in ads have none).
package com.bytedance.sdk.openadsdk;

public interface MediationManager {
    boolean isReady();
}
