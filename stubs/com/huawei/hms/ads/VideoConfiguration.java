// Stand-in for Huawei Ads' VideoConfiguration: keeps the values set on its builder.
package com.huawei.hms.ads;

/**
 * The values are only stored; unlike the SDK, no video here plays muted or auto-plays.
 */
public class VideoConfiguration {
    final int autoPlayNetwork;
    final boolean startMuted;

    VideoConfiguration(Builder b) {
        autoPlayNetwork = b.autoPlayNetwork;
        startMuted = b.startMuted;
    }

    public static class Builder {
        int autoPlayNetwork;
        boolean startMuted;

        public Builder setAutoPlayNetwork(int autoPlayNetwork) {
            this.autoPlayNetwork = autoPlayNetwork;
            return this;
        }

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(this);
        }
    }
}
