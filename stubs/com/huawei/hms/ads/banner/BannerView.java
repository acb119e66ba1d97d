// Stand-in for Huawei Ads' BannerView: a plain labelled view; no network, a load with an id succeeds.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

public class BannerView extends TextView {
    private String adId;
    private BannerAdSize adSize;
    private long refreshSeconds;
    private AdListener listener;

    public BannerView(Context context) {
        super(context);
        setText("Banner ad (stand-in)");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerRefresh(long seconds) {
        this.refreshSeconds = seconds;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // The listener may be set after loadAd, so it is read when the posted call runs.
    public void loadAd(AdParam param) {
        boolean ok = !TextUtils.isEmpty(adId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (ok) listener.onAdLoaded();
            else listener.onAdFailed(1);
        });
    }
}
