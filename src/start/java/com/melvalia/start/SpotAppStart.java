/*
 * Drives the spot app's start: launch and print the splash, then follow it to the main activity.
 * Phone is attached to that libGDX activity, and frames are drawn until the game reaches its menu
 * screen, printing each screen change. After one more second of frames it prints the hearts and
 * the main activity's screen.
 */
package com.melvalia.start;

import android.app.Activity;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.game.theflash.MyGame;
import com.garronex.spot.SpotMenuScreen;
import com.garronex.spot.SpotSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The spot app's start: MyApplication, the splash, then MainActivity's game up to its menu. */
@RunWith(RobolectricTestRunner.class)
public class SpotAppStart extends AppStart {

    @Test
    public void start() {
        Activity splash = launch();
        screen(splash);
        Activity main = next(splash);
        Phone phone = new Phone((AndroidApplication) main).start();
        String shown = "";
        long end = System.currentTimeMillis() + 20000;
        // Checks the game's screen once per frame for at most 20 s of wall-clock time. A null
        // screen is printed as the loading stage. shown keeps the last printed name, so each
        // change prints once.
        while (!(MyGame.mGame.getScreen() instanceof SpotMenuScreen) && System.currentTimeMillis() < end) {
            phone.frames(1);
            Screen s = MyGame.mGame.getScreen();
            String now = s == null ? "loading (MyGame's own stage)" : s.getClass().getName();
            if (!now.equals(shown)) say("Game screen: " + (shown = now));
        }
        // The loop also ends on the deadline, so reaching the menu is checked again here.
        if (!(MyGame.mGame.getScreen() instanceof SpotMenuScreen)) throw new AssertionError("no menu after 20 s");
        phone.seconds(1);
        ShadowLooper.idleMainLooper();
        say("Hearts: " + SpotSettings.x_HP + " of " + SpotSettings.MAX_HP);
        screen(main);
    }
}
