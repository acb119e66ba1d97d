// Stand-in for the Pangle (CSJ) ad SDK's TTFullScreenVideoAd: no video; a show reports show, complete, close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    private long expirationTimestamp = System.currentTimeMillis() + 3600_000L;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    /**
     * Fixed 0 here; the real SDK reports the type of the loaded ad.
     */
    public int getFullVideoAdType() {
        return 0;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationManager getMediationManager() {
        return null;
    }

    /** In the future until the ad is shown. */
    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        expirationTimestamp = 0;
        TTAdNative.post(() -> {
            if (listener == null) return;
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
