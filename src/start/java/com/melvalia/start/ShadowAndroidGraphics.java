package com.melvalia.start;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the phone stand-in: the JVM has no EGL, so libGDX's GL ES 2.0 probe answers yes, and the
 * frame clock ticks a fixed step per frame so game time follows the frames that Phone draws.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    public float getDeltaTime() {
        return Phone.FRAME_SECONDS;
    }
}
