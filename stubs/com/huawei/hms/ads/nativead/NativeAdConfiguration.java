// Stand-in for Huawei Ads' NativeAdConfiguration: keeps the values set on its builder.
package com.huawei.hms.ads.nativead;

/**
 * Only holds the builder's values; Huawei's own configuration applies them when native ads are
 * requested.
 */
public class NativeAdConfiguration {
    final int mediaAspect;
    final boolean requestMultiImages;
    final int choicesPosition;

    NativeAdConfiguration(Builder b) {
        mediaAspect = b.mediaAspect;
        requestMultiImages = b.requestMultiImages;
        choicesPosition = b.choicesPosition;
    }

    public static class Builder {
        int mediaAspect;
        boolean requestMultiImages;
        int choicesPosition;

        public Builder setMediaAspect(int mediaAspect) {
            this.mediaAspect = mediaAspect;
            return this;
        }

        public Builder setRequestMultiImages(boolean requestMultiImages) {
            this.requestMultiImages = requestMultiImages;
            return this;
        }

        public Builder setChoicesPosition(int choicesPosition) {
            this.choicesPosition = choicesPosition;
            return this;
        }

        public NativeAdConfiguration build() {
            return new NativeAdConfiguration(this);
        }
    }
}
