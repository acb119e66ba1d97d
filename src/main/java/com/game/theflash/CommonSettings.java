package com.game.theflash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class CommonSettings {
    public static float WIDTH = 720;
    public static float HEIGHT = 1350;
    // Draws the hot zones of the spots.
    public static boolean DEBUG = false;
    static final String SOUND = "sound";
    /**
     * Made on first use of this class, which needs Gdx.app: the hosts read it right after
     * initializeForView, before create() has run.
     */
    public static Preferences prefs = Gdx.app.getPreferences("spot");

    // One setting for music and sounds, switched by the menu's sound button.
    public static boolean getSound() {
        return prefs.getBoolean(SOUND, true);
    }

    public static void setSound(boolean on) {
        prefs.putBoolean(SOUND, on).flush();
    }
}
