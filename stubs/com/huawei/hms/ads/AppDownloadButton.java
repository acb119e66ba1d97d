// Stand-in for Huawei Ads' AppDownloadButton: a plain Button; there are no app downloads here.
package com.huawei.hms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppDownloadButton extends Button {
    public AppDownloadButton(Context context) {
        super(context);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppDownloadButtonStyle(AppDownloadButtonStyle style) {
        setTextColor(style.normalStyle.textColor);
        if (style.normalStyle.background != null) setBackground(style.normalStyle.background);
    }

    /** No download status to refresh in the stand-in. */
    public void refreshAppStatus() {
    }
}
