// Stand-in for Huawei Ads' RewardAd: no network; a load with an id succeeds, a show grants the reward and closes.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;

/**
 * Unlike Huawei's RewardAd, plays no video: a load succeeds for a non-empty id, and show, once per
 * load, reports opened, rewarded and closed at once.
 */
public class RewardAd {
    private final String adId;
    private boolean loaded;
    private VideoConfiguration videoConfiguration;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId)) {
                listener.onRewardAdFailedToLoad(1);
                return;
            }
            loaded = true;
            listener.onRewardedLoaded();
        });
    }

    public void setVideoConfiguration(VideoConfiguration videoConfiguration) {
        this.videoConfiguration = videoConfiguration;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        if (!loaded) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onRewardAdFailedToShow(1));
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRewardAdOpened();
            listener.onRewarded(new Reward());
            listener.onRewardAdClosed();
        });
    }
}
