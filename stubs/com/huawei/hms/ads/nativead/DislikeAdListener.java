// Stand-in for Huawei Ads' DislikeAdListener: told when the user dislikes (closes) a native ad.
package com.huawei.hms.ads.nativead;

public interface DislikeAdListener {
    void onAdDisliked();
}
