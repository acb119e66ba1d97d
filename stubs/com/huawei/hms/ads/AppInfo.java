// Stand-in for Huawei Ads' AppInfo of a native ad: fixed stand-in values, pages only logged.
package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

public class AppInfo {
    public String getDeveloperName() {
        return "Stand-in developer";
    }

    public String getVersionName() {
        return "1.0";
    }

    public void showPermissionPage(Context context) {
        Log.i("HwAdsStub", "showPermissionPage (stand-in: no page)");
    }

    public void showPrivacyPolicy(Context context) {
        Log.i("HwAdsStub", "showPrivacyPolicy (stand-in: no page)");
    }
}
