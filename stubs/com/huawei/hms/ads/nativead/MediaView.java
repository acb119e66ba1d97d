// Stand-in for Huawei Ads' MediaView: a plain view that shows the stand-in media content's colour.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent content) {
        if (content != null) setBackgroundColor(content.placeholderColor);
    }
}
