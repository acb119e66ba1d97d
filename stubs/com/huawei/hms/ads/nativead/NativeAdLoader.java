// Stand-in for Huawei Ads' NativeAdLoader: no network; a load with an id hands over one stand-in NativeAd.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

/**
 * Unlike Huawei's loader, fetches nothing: loadAd posts to the main looper, gives error 1 for an
 * empty id, else one new NativeAd, ignoring param and options.
 */
public class NativeAdLoader {
    private final Builder b;

    NativeAdLoader(Builder b) {
        this.b = b;
    }

    public void loadAd(AdParam param) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(b.adId)) {
                if (b.adListener != null) b.adListener.onAdFailed(1);
                return;
            }
            if (b.loadedListener != null) b.loadedListener.onNativeAdLoaded(new NativeAd());
            if (b.adListener != null) b.adListener.onAdLoaded();
        });
    }

    public static class Builder {
        final String adId;
        NativeAd.NativeAdLoadedListener loadedListener;
        AdListener adListener;
        NativeAdConfiguration options;

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration options) {
            this.options = options;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
