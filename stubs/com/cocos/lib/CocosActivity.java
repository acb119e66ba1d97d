// Stand-in for Cocos' CocosActivity: no engine; a solid-coloured view stands for the game's surface.
package com.cocos.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CocosActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout surface = new FrameLayout(this);
        surface.setBackgroundColor(Color.rgb(0x20, 0x40, 0x60));
        setContentView(surface);
    }
}
