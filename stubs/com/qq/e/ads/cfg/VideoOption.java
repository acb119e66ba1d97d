// Stand-in for the GDT ad SDK's VideoOption: keeps the values set through its Builder.
package com.qq.e.ads.cfg;

public class VideoOption {
    boolean autoPlayMuted;
    int autoPlayPolicy;
    boolean detailPageMuted;

    private VideoOption() {
    }

    public static class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayMuted(boolean muted) { option.autoPlayMuted = muted; return this; }

        public Builder setAutoPlayPolicy(int policy) { option.autoPlayPolicy = policy; return this; }

        public Builder setDetailPageMuted(boolean muted) { option.detailPageMuted = muted; return this; }

        public VideoOption build() { return option; }
    }
}
