// Stand-in for the GDT ad SDK's UnifiedBannerView: no network; a loaded banner shows a plain TextView.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        // A click on the banner (or the inherited performClick(), as a test hook) reports onADClicked.
        setOnClickListener(v -> listener.onADClicked());
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5001, "stand-in: empty ad id"));
                return;
            }
            TextView text = new TextView(getContext());
            text.setText("Stand-in ad (no real ads here)");
            text.setTextColor(Color.BLACK);
            text.setGravity(Gravity.CENTER);
            removeAllViews();
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    /** Test hook: the user closes the banner. */
    public void close() {
        listener.onADClosed();
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
