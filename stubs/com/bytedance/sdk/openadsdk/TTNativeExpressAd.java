// Stand-in for the Pangle (CSJ) ad SDK's TTNativeExpressAd: a banner drawn as a plain TextView; no network.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

public class TTNativeExpressAd {
    private final TextView view;
    private final float width;
    private final float height;
    private int slideIntervalTime;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Dialog dislikeDialog;

    TTNativeExpressAd(Context context, float width, float height) {
        this.width = width;
        this.height = height;
        view = new TextView(context);
        view.setText("Stand-in ad (no real ads here)");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xFFFFD54F);
        view.setGravity(Gravity.CENTER);
    }

    /**
     * Only stored; the real ad rotates creatives at this interval.
     */
    public void setSlideIntervalTime(int ms) {
        slideIntervalTime = ms;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Reports the rendered view, then its showing once the project has put it on a parent. */
    public void render() {
        TTAdNative.post(() -> {
            if (listener == null) return;
            listener.onRenderSuccess(view, width, height);
            if (view.getParent() != null) listener.onAdShow(view, getInteractionType());
        });
    }

    public int getInteractionType() {
        // Fixed 2 for every ad; the real SDK gives each ad's own interaction type.
        return 2;
    }

    public DislikeInfo getDislikeInfo() {
        // Always these two words; the real SDK gives the ad's own filter words.
        return new DislikeInfo(Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("看过了")));
    }

    public void setDislikeDialog(Dialog dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /** Test hook: a click on the banner. */
    public void performClick() {
        if (listener != null) listener.onAdClicked(view, getInteractionType());
    }

    /** Test hook: the user picks a dislike reason. */
    public void dislike(int position, String value) {
        if (dislikeCallback != null) dislikeCallback.onSelected(position, value, false);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
