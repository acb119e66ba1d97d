package com.melvalia.start;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.IntBuffer;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * The phone stand-in for a libGDX activity that Robolectric built: a GL20 that answers like a
 * working driver (a Mockito stand-in, nothing is drawn), the GL surface's callbacks that create the
 * game and draw its frames, and the touch screen and keys. Screen size is the game's 720 x 1350.
 */
public class Phone {
    public static final int WIDTH = 720;
    public static final int HEIGHT = 1350;
    public static final float FRAME_SECONDS = 1 / 30f;

    final AndroidGraphics graphics;

    public Phone(AndroidApplication app) {
        graphics = (AndroidGraphics) app.getGraphics();
        // The device plays any sound file it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The GL surface appears: the game is created and sized to the screen. */
    public Phone start() {
        Gdx.gl = Gdx.gl20 = gl();
        graphics.onSurfaceChanged(mock(GL10.class), WIDTH, HEIGHT);
        return this;
    }

    /** Draws n frames, running what the main thread has queued before each. */
    public Phone frames(int n) {
        for (int i = 0; i < n; i++) {
            ShadowLooper.idleMainLooper();
            graphics.onDrawFrame(null);
        }
        return this;
    }

    /** Draws frames until the condition holds (assets load on other threads); false if it still fails after that many seconds. */
    public boolean framesUntil(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) return false;
            frames(1);
        }
        return true;
    }

    public Phone seconds(float seconds) {
        return frames(Math.round(seconds / FRAME_SECONDS));
    }

    /** A finger taps the screen at (x, y) in game units, y up from the bottom. */
    public Phone tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        return frames(1);
    }

    public Phone key(int keyCode) {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return frames(1);
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, HEIGHT - y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Shaders compile and link, strings are empty, every other call answers zero or does nothing. */
    static GL20 gl() {
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGetString(anyInt())).thenReturn("");
        doAnswer(call -> {
            int what = call.getArgument(1);
            if (what == GL20.GL_COMPILE_STATUS || what == GL20.GL_LINK_STATUS) {
                call.<IntBuffer>getArgument(2).put(0, 1);
            }
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(call -> {
            int what = call.getArgument(1);
            if (what == GL20.GL_LINK_STATUS) {
                call.<IntBuffer>getArgument(2).put(0, 1);
            }
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        return gl;
    }
}
