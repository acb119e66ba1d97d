// Stand-in for Huawei Ads' SplashView: a coloured, labelled view; no network; a load with an id shows, then dismisses after 1 s.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;

public class SplashView extends TextView {
    public static class SplashAdLoadListener {
        public void onAdLoaded() {}
        public void onAdFailedToLoad(int errorCode) {}
        public void onAdDismissed() {}
    }

    private SplashAdDisplayListener displayListener;
    private int audioFocusType;

    public SplashView(Context context) {
        super(context);
        setText("Splash ad (stand-in)");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0xC0, 0x30, 0x30));
    }

    public void setAudioFocusType(int audioFocusType) {
        this.audioFocusType = audioFocusType;
    }

    // The display listener may be set after load, so it is read when the posted call runs.
    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        this.displayListener = listener;
    }

    public void load(String codeId, int orientation, AdParam param, SplashAdLoadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(codeId)) {
            main.post(() -> listener.onAdFailedToLoad(1));
            return;
        }
        main.post(() -> {
            listener.onAdLoaded();
            if (displayListener != null) displayListener.onAdShowed();
        });
        main.postDelayed(listener::onAdDismissed, 1000);
    }
}
