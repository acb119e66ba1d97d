// Stand-in for Huawei Ads' NativeView: a RelativeLayout that holds a native ad's views; no app download here.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AppDownloadButton;

public class NativeView extends RelativeLayout {
    private View titleView;
    private MediaView mediaView;
    private View adSourceView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View v) {
        titleView = v;
    }

    public View getTitleView() {
        return titleView;
    }

    public void setMediaView(MediaView v) {
        mediaView = v;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setAdSourceView(View v) {
        adSourceView = v;
    }

    public View getAdSourceView() {
        return adSourceView;
    }

    public void setCallToActionView(View v) {
        callToActionView = v;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }

    /** The stand-in ad is never an app download, so the button is not taken. */
    public boolean register(AppDownloadButton button) {
        return false;
    }
}
