package com.garronex.spot;

import com.game.theflash.CommonSettings;

public class SpotSettings {
    public static final String UID = "uid";
    public static final String CURRENT_HP = "current_hp";
    public static final String HP_SECOND = "hp_second";
    // The key SpotGame reads from the same "spot" preferences.
    static final String CURRENT_LEVEL = "current_level";
    // Prompt kinds for SpotPopWindows.showPrompt.
    public static final int NO_HP = 0;
    public static final int HP_FULL = 1;
    public static final int MAX_HP = 5;
    // Seconds for one heart to come back.
    public static final int HP_INTERVAL = 300;
    public static int x_HP = CommonSettings.prefs.getInteger(CURRENT_HP, MAX_HP);
    // When the running refill started, in seconds.
    public static long x_HP_second = CommonSettings.prefs.getLong(HP_SECOND, 0);

    /** The last level passed; 0 before the first. */
    public static int getCurrentLevel() {
        return CommonSettings.prefs.getInteger(CURRENT_LEVEL, 0);
    }

    public static void setCurrentLevel(int level) {
        CommonSettings.prefs.putInteger(CURRENT_LEVEL, level).flush();
    }

    /** "m:ss" for the game countdown, e.g. 180 gives "3:00". */
    public static String intToTime(int seconds) {
        return seconds / 60 + ":" + twoDigits(seconds % 60);
    }

    /** "mm:ss" for the heart refill countdown, e.g. 299 gives "04:59". */
    public static String convertTime(int seconds) {
        return twoDigits(seconds / 60) + ":" + twoDigits(seconds % 60);
    }

    static String twoDigits(int n) {
        return (n < 10 ? "0" : "") + n;
    }

    /** Every fifth level carries cash, growing by one every ten levels; the rest none. */
    public static int getRewardCash(int level) {
        return level > 0 && level % 5 == 0 ? 10 + level / 10 : 0;
    }

    /** How many levels after this one the next level with cash is. */
    public static int getNextLevel(int level) {
        int n = 1;
        while (getRewardCash(level + n) == 0) n++;
        return n;
    }
}
