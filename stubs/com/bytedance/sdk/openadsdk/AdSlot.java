// Stand-in for the Pangle (CSJ) ad SDK's AdSlot: keeps the request values set through its Builder.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    float width;
    float height;
    int imageWidth;
    int imageHeight;
    boolean supportDeepLink;
    TTAdLoadType adLoadType;
    int orientation;
    String userID;
    String mediaExtra;

    private AdSlot() {
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }

        public Builder setSupportDeepLink(boolean support) { slot.supportDeepLink = support; return this; }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) { slot.adLoadType = type; return this; }

        public Builder setOrientation(int orientation) { slot.orientation = orientation; return this; }

        public Builder setUserID(String userID) { slot.userID = userID; return this; }

        public Builder setMediaExtra(String mediaExtra) { slot.mediaExtra = mediaExtra; return this; }

        /**
         * build hands out the builder's own slot, so later setters still change it; the real
         * Builder makes a new AdSlot on each build.
         */
        public AdSlot build() { return slot; }
    }
}
