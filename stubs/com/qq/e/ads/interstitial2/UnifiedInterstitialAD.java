// Stand-in for the GDT ad SDK's UnifiedInterstitialAD: no network; a show opens, exposes and closes at once.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

/**
 * Unlike the GDT interstitial, fetches and displays nothing: a non-empty id loads, show reports
 * opened, exposure and closed in one task, destroy silences pending callbacks, and video options
 * and durations go unused.
 */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    private int minVideoDuration;
    private int maxVideoDuration;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) r.run();
        });
    }

    public void loadAD() {
        loaded = false;
        shown = false;
        post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5001, "stand-in: empty ad id"));
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show() {
        shown = true;
        post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }

    public void showFullScreenAD(Activity activity) {
        show();
    }

    /** The stand-in's ad closes itself right after showing, so there is nothing open to close. */
    public void close() {
    }

    public void destroy() {
        destroyed = true;
    }

    /** Valid from its load until shown. */
    public boolean isValid() {
        return loaded && !shown && !destroyed;
    }

    public int getAdPatternType() {
        return 2;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setMinVideoDuration(int seconds) {
        minVideoDuration = seconds;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }
}
