// Stand-in for Cocos' CocosJavascriptJavaBridge: no JavaScript engine; evalString logs the line and keeps it, like a console.
package com.cocos.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CocosJavascriptJavaBridge {
    /** Every script line given to evalString, in order. */
    public static final List<String> evaluated = new ArrayList<>();

    public static void evalString(String js) {
        Log.i("CocosBridge", js);
        evaluated.add(js);
    }
}
