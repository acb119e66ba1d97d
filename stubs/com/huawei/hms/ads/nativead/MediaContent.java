// Stand-in for Huawei Ads' MediaContent of a native ad: no image or video, only a placeholder colour.
package com.huawei.hms.ads.nativead;

import android.graphics.Color;

public class MediaContent {
    final int placeholderColor = Color.DKGRAY;
}
