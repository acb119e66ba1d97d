/*
 * Checks the game's rules one by one, mostly through direct calls to SpotPopWindows, SpotSettings
 * and SpotGameScreen on the static state SpotRun resets. The tests cover hearts and their refill
 * clock, level wrapping and the picture files each level needs, hits and misses, the countdown and
 * time-out, and when the red pack shows. Heart times are seconds from SpotRun.now(), so their
 * assertions allow one second of drift.
 */
package com.garronex.spot;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.theflash.CommonSettings;
import com.perfectgames.mysdk.SDK;

import org.junit.Test;

/** The rules the game rests on: hearts, level numbers and pictures, hits and misses, time, cash. */
public class SpotRulesTest extends SpotRun {
    /**
     * Seconds for one heart to come back.
     */
    static final int I = SpotSettings.HP_INTERVAL;

    @Test
    public void heartsSpendFromFullStartsTheClockAndRefillStopsAtFive() {
        // From five hearts, spending one starts the clock at now and keeps 4.
        assertTrue(SpotPopWindows.updateHpCount(-1, null));
        long started = CommonSettings.prefs.getLong(SpotSettings.HP_SECOND);
        assertEquals(now(), started, 1);
        assertEquals(4, CommonSettings.prefs.getInteger(SpotSettings.CURRENT_HP));

        // With the clock already running, another spend leaves the clock where it was.
        SpotSettings.x_HP_second = started - 100;
        assertTrue(SpotPopWindows.updateHpCount(-1, null));
        assertEquals(3, SpotSettings.x_HP);
        assertEquals(started - 100, SpotSettings.x_HP_second);

        SpotSettings.x_HP = 0;
        SpotSettings.x_HP_second = now();
        assertFalse(SpotPopWindows.updateHpCount(-1, null));
        assertEquals(0, SpotSettings.x_HP);

        // Clock 3 intervals and 10 s ago with 0 hearts: three come back and the next is I - 10
        // seconds away.
        SpotSettings.x_HP_second = now() - 3 * I - 10;
        assertEquals(I - 10, SpotPopWindows.scheduleHpTime(), 1);
        assertEquals(3, CommonSettings.prefs.getInteger(SpotSettings.CURRENT_HP));

        // Ten intervals ago fills hearts to the cap of 5, and -1 means none is pending; adding one
        // at 5 succeeds but stays 5.
        SpotSettings.x_HP_second = now() - 10 * I;
        assertEquals(-1, SpotPopWindows.scheduleHpTime());
        assertEquals(5, SpotSettings.x_HP);
        assertTrue(SpotPopWindows.updateHpCount(1, null));
        assertEquals(5, SpotSettings.x_HP);
    }

    @Test
    public void levelsWrapAndEveryLevelHasItsPictures() {
        menu(0, 5, 0);
        // Pairs of asked and expected level: 601 wraps to 1 and 700 to 100, and only levels above
        // 100 are new.
        int[][] wraps = {{100, 100}, {101, 101}, {600, 600}, {601, 1}, {700, 100}, {1200, 600}};
        for (int[] w : wraps) {
            SpotGameScreen game = new SpotGameScreen(w[0]);
            assertEquals(w[1], game.level);
            assertEquals(w[1] > 100, game.isNewLevel);
        }
        assertEquals("0002", new SpotGameScreen(101).pic_prefix);
        // Every level up to 600 must find its files: new levels need a big picture and five small
        // overlays named from the prefix and the diff name cut at its last underscore; old levels
        // need five points and level_N_2.jpg.
        for (int level = 1; level <= 600; level++) {
            SpotGameScreen game = new SpotGameScreen(level);
            if (game.isNewLevel) {
                assertTrue(level + "", Gdx.files.internal("spot/new_levels/big/lev" + game.pic_prefix + ".jpg").exists());
                assertEquals(5, game.diffNames.length);
                for (String d : game.diffNames) {
                    String overlay = game.pic_prefix + "_" + d.substring(0, d.lastIndexOf('_'));
                    assertTrue(overlay, Gdx.files.internal("spot/new_levels/small/" + overlay + ".png").exists());
                }
            } else {
                assertEquals(level, game.singleImage.id);
                assertEquals(5, game.singleImage.point.length);
                assertTrue(Gdx.files.internal("spot/levels/level_" + level + "_2.jpg").exists());
            }
        }
    }

    @Test
    public void hitsAndMisses() {
        SpotGameScreen game = play(1);
        int time = game.total_time;
        Rectangle r = game.rectangles[0];
        // A tap on spot 0 in the lower picture counts it; tapping the same spot above neither adds
        // progress a second time nor costs time.
        tap(game.downContainer, r.x + 2, r.y + 2);
        assertEquals(1, game.matched[0]);
        tap(game.upContainer, r.x + 2, r.y + 2);
        assertEquals(1, game.progressGroup.progress);
        assertEquals(time, game.total_time, 1);

        Rectangle s = game.rectangles[1];
        // Three pixels left of spot 1 is a miss that costs 30 seconds.
        tap(game.upContainer, s.x - 3, s.y + s.height / 2);
        assertEquals(0, game.matched[1]);
        assertEquals(time - 30, game.total_time, 1);
    }

    @Test
    public void countdownAndTimeOut() {
        SpotGameScreen game = play(1);
        // Three seconds of countdown take 180 down to 177.
        phone.seconds(3);
        assertEquals(177, game.total_time, 1);

        // A miss with 20 s left stops time at 0, not -10, and ends the level; later seconds still
        // leave exactly one fail dialog, and spots no longer count.
        game.total_time = 20;
        Vector2 miss = SpotPlayTest.missPoint(game);
        tap(game.upContainer, miss.x, miss.y);
        assertEquals(0, game.total_time);
        assertTrue(game.isFinish);
        phone.seconds(2);
        assertEquals(0, game.total_time);
        int dialogs = 0;
        for (Actor a : game.stage.getActors()) if ("fail_dialog".equals(a.getName())) dialogs++;
        assertEquals(1, dialogs);
        game.stage.getRoot().findActor("fail_dialog").remove();
        tapSpot(game, 0);
        assertEquals(0, game.matched[0]);
    }

    @Test
    public void successShowsTheRedPackOnlyOnCashLevels() {
        SDK.ABTest = "1";
        SpotGameScreen game = play(4);
        for (int i = 0; i < 5; i++) tapSpot(game, i);
        phone.seconds(1.1f);
        Group success = game.stage.getRoot().findActor("success_dialog");
        assertNotNull(success.findActor("redpack"));
        // getNextLevel(5) returning 5 marks level 5 as a cash level; level 6, played next, shows
        // no red pack.
        assertEquals(5, SpotSettings.getNextLevel(5));

        phone.tap(520, 890).tap(360, 220);
        until(() -> screen() != game);
        SpotGameScreen next = (SpotGameScreen) screen();
        for (int i = 0; i < 5; i++) tapSpot(next, i);
        phone.seconds(1.1f);
        assertNull(((Group) next.stage.getRoot().findActor("success_dialog")).findActor("redpack"));
    }
}
