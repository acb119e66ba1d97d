// Stand-in for the Pangle (CSJ) ad SDK's TTAdConstant: only the show scene the project passes.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
