// Stand-in for Huawei Ads' AdParam: an empty request parameter set.
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
