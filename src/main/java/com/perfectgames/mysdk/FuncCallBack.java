/*
 * A no-argument callback for code that only needs to be told.
 */
package com.perfectgames.mysdk;

public interface FuncCallBack {
    void onCallBack();
}
