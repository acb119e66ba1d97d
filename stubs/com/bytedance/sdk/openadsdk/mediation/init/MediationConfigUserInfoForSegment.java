// Stand-in for the Pangle (CSJ) ad SDK's MediationConfigUserInfoForSegment: keeps the user's channel.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfigUserInfoForSegment {
    String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
