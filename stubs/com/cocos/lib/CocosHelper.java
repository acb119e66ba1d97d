// Stand-in for Cocos' CocosHelper: there is no separate GL thread here, so the "game thread" is the main looper.
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class CocosHelper {
    public static void runOnGameThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
