// Stand-in for the Pangle (CSJ) ad SDK's FilterWord: one reason offered for closing an ad.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String name;

    FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
