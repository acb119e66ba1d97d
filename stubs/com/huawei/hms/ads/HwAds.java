// Stand-in for Huawei Ads' HwAds: initialisation always succeeds, nothing to set up.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    public static void init(Context context) {
    }

    public static void setAppInstalledNotify(boolean notify) {
    }
}
