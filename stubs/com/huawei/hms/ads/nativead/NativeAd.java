// Stand-in for Huawei Ads' NativeAd: fixed text saying it is a stand-in; dislike() lets a test close it as a user would.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.ads.AppInfo;

public class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    private final AppInfo appInfo = new AppInfo();
    private final MediaContent mediaContent = new MediaContent();
    private DislikeAdListener dislikeAdListener;

    NativeAd() {
    }

    public String getTitle() {
        return "Stand-in native ad";
    }

    public String getAdSource() {
        return "Stand-in";
    }

    public String getCallToAction() {
        return "Open";
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public int getInteractionType() {
        return 0;
    }

    public int getCreativeType() {
        return 0;
    }

    public void showAppDetailPage(Context context) {
        Log.i("HwAdsStub", "showAppDetailPage (stand-in: no page)");
    }

    public void setDislikeAdListener(DislikeAdListener listener) {
        this.dislikeAdListener = listener;
    }

    /** Test hook: the user dislikes (closes) this ad. */
    public void dislike() {
        if (dislikeAdListener != null) dislikeAdListener.onAdDisliked();
    }

    public void destroy() {
        dislikeAdListener = null;
    }
}
