/*
 * Logs info lines under one shared tag and converts dp to pixels by the system density, rounded.
 */
package com.perfectgames.mysdk;

import android.content.res.Resources;
import android.util.Log;

public class Util {
    static final String TAG = "mysdk";

    public static void LOGI(String text) {
        Log.i(TAG, text);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
