/*
 * Plays the spot game end to end through MyGame, as the spot MainActivity starts it, with five
 * spots to find between an upper and a lower picture. SpotRun's helpers start the game, wait for
 * screens and map local points to stage taps. The tests cover loading and the kept UID, the menu
 * buttons, found spots, hints, misses and zoom, time-outs, hearts, new and wrapped levels, video
 * rewards and the SpotGame loading screen. State lives in statics such as SpotSettings.x_HP and
 * CommonSettings.prefs, which SpotRun resets before each test. Taps use fixed screen positions, so
 * moving a button breaks them.
 */
package com.garronex.spot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.game.theflash.CircleProgressBar;
import com.game.theflash.TImage;
import com.game.theflash.CommonSettings;
import com.game.theflash.MyGame;
import com.garronex.game.CocosHostTest;
import com.melvalia.game.MainActivity;
import com.melvalia.start.Phone;
import com.perfectgames.mysdk.R;
import com.perfectgames.mysdk.SDK;
import com.perfectgames.mysdk.ShadowMobclickAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** Start, menu, play, level end, rewards, hearts and SpotGame, each from MyGame.create as the spot app's MainActivity runs it. */
public class SpotPlayTest extends SpotRun {

    @Test
    public void startMakesUidOnceShowsLoadingThenMenu() throws Exception {
        phone.start();
        // stage is private in MyGame, so reflection reads the loading stage shown before any
        // screen is set.
        Field field = MyGame.class.getDeclaredField("stage");
        field.setAccessible(true);
        Stage loading = (Stage) field.get(MyGame.mGame);
        // Three actors on the loading stage while screen() is still null mark the loading view as
        // up.
        until(() -> loading.getActors().size == 3);
        assertNull(screen());
        until(SpotMenuScreen.class);
        String uid = CommonSettings.prefs.getString(SpotSettings.UID);
        assertTrue(uid, uid.matches("\\d{10}"));

        // The same process starts the activity again: the game loads again and keeps the UID.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new Phone for the second activity; the wait below needs MyGame.mGame to be this
        // activity's listener, not the first one's.
        phone = new Phone(again).start();
        until(() -> MyGame.mGame == again.getApplicationListener() && screen() instanceof SpotMenuScreen);
        // The preferences still hold the first UID, so the second start must not make a new one.
        assertEquals(uid, CommonSettings.prefs.getString(SpotSettings.UID));
    }

    @Test
    public void menuButtons() {
        // ABTest is static and SpotRun sets it to 0; 1 opens cash features, which the red pack
        // button below shows.
        SDK.ABTest = "1";
        // Kept level 7, five hearts and no heart clock, so the play tap at the end opens level 8
        // and leaves 4 hearts.
        SpotMenuScreen menu = menu(7, 5, 0);
        // The sound button toggles both the kept setting and the menu music.
        phone.tap(648, 1296);
        assertFalse(CommonSettings.getSound());
        assertFalse(SpotAssets.music_bgmain.isPlaying());
        phone.tap(648, 1296);
        assertTrue(CommonSettings.getSound());
        assertTrue(SpotAssets.music_bgmain.isPlaying());

        phone.tap(424, 1299);
        assertNotNull(menu.stage.getRoot().findActor("prompt"));
        phone.tap(360, 580);
        assertNull(menu.stage.getRoot().findActor("prompt"));

        phone.tap(360, 765);
        assertNotNull(menu.stage.getRoot().findActor("redpack"));
        phone.tap(520, 890);
        assertNull(menu.stage.getRoot().findActor("redpack"));

        // The bottom-left link opens the user agreement; dialogTitle dismisses each dialog, so the
        // back key then shows the exit dialog on its own.
        phone.tap(38, 1308);
        assertEquals(activity.getString(R.string.sdk_user_agreement_title), dialogTitle());
        phone.key(KeyEvent.KEYCODE_BACK);
        assertEquals(activity.getString(R.string.sdk_exit_title), dialogTitle());

        phone.tap(360, 585);
        SpotGameScreen game = until(SpotGameScreen.class);
        assertEquals(8, game.level);
        assertEquals(4, CommonSettings.prefs.getInteger(SpotSettings.CURRENT_HP));
    }

    @Test
    public void level1FoundAllFiveSucceedsAndNextSpendsAHeart() {
        SpotGameScreen game = play(0);
        assertEquals(1, game.level);
        assertEquals(4, SpotSettings.x_HP);
        for (int i = 0; i < 5; i++) {
            tapSpot(game, i);
            // Each found spot adds one to the progress group and a circle marker to the upper
            // picture, five in all.
            assertEquals(i + 1, game.progressGroup.progress);
        }
        int circles = 0;
        for (Actor a : game.upContainer.getChildren()) if (a instanceof CircleProgressBar) circles++;
        assertEquals(5, circles);
        // Just over a second lets the success dialog appear after the last spot.
        phone.seconds(1.1f);
        assertNotNull(game.stage.getRoot().findActor("success_dialog"));
        assertEquals(1, SpotSettings.getCurrentLevel());
        // The level end calls the host's gamePause with type 2, so CocosHostTest's counter sees
        // one interstitial.
        assertEquals("the host's gamePause(2) shows an interstitial", 1, CocosHostTest.interstitialsShown());

        // The next button on the success dialog opens level 2 and spends a second heart, 4 down to
        // 3.
        phone.tap(360, 220);
        until(() -> screen() != game);
        assertEquals(2, ((SpotGameScreen) screen()).level);
        assertEquals(3, SpotSettings.x_HP);
    }

    @Test
    public void levelPlayHintMissZoomAndBack() {
        SpotGameScreen game = play(0);
        phone.seconds(5.1f);
        assertTrue(game.isHintShow);

        int time = game.total_time;
        Vector2 miss = missPoint(game);
        tap(game.upContainer, miss.x, miss.y);
        assertFalse(game.isHintShow);
        // A miss hides the hint and costs 30 seconds; the tolerance of 1 allows for the clock
        // ticking meanwhile.
        assertEquals(time - 30, game.total_time, 1);

        // One scroll step zooms both pictures to 1.1; tapSpot still hits because
        // localToStageCoordinates goes through the scaled container.
        game.stage.scrolled(0, -1);
        assertEquals(1.1f, game.upContainer.getScaleX(), 0.001f);
        assertEquals(1.1f, game.downContainer.getScaleX(), 0.001f);
        tapSpot(game, 2);
        assertEquals(1, game.matched[2]);

        phone.key(KeyEvent.KEYCODE_BACK);
        until(SpotMenuScreen.class);
    }

    @Test
    @Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
    public void timeOutFailsThenMoreTimeThenRetry() {
        // play(3) opens level 4; with total_time set to 2, a wait of 2.1 s ends it by time-out,
        // logged as fail_level=4.
        SpotGameScreen game = play(3);
        game.total_time = 2;
        phone.seconds(2.1f);
        assertTrue(game.isFinish);
        assertNotNull(game.stage.getRoot().findActor("fail_dialog"));
        assertTrue(ShadowMobclickAgent.events.contains("fail_level=4"));

        // The left button on the fail dialog sets the time to 60 and resumes; two frames let the
        // dialog close.
        phone.tap(180, 234).frames(2);
        assertNull(game.stage.getRoot().findActor("fail_dialog"));
        assertEquals(60, game.total_time, 1);
        assertFalse(game.isFinish);

        game.total_time = 1;
        phone.seconds(1.1f);
        // After a second time-out the right button retries level 4 on a new screen, at the cost of
        // one heart.
        phone.tap(530, 234);
        until(() -> screen() != game);
        assertEquals(4, ((SpotGameScreen) screen()).level);
        assertEquals(3, SpotSettings.x_HP);
    }

    @Test
    public void noHeartLeftShowsPrompt() {
        // No hearts and a clock started just now, so no heart has come back: play only shows the
        // prompt and stays on the menu.
        SpotMenuScreen menu = menu(0, 0, now());
        phone.tap(360, 585);
        assertSame(menu, screen());
        assertNotNull(menu.stage.getRoot().findActor("prompt"));
        assertEquals(0, SpotSettings.x_HP);
    }

    @Test
    public void heartComesBackAfterItsInterval() {
        // The clock started one interval and 5 s ago with 3 hearts: the menu load adds one heart,
        // moves HP_SECOND on by one interval to now - 5, and schedules the next heart I - 5
        // seconds away.
        long start = now() - SpotSettings.HP_INTERVAL - 5;
        menu(0, 3, start);
        assertEquals(4, CommonSettings.prefs.getInteger(SpotSettings.CURRENT_HP));
        assertEquals(start + SpotSettings.HP_INTERVAL, CommonSettings.prefs.getLong(SpotSettings.HP_SECOND));
        assertEquals(start + 2 * SpotSettings.HP_INTERVAL - now(), SpotPopWindows.scheduleHpTime(), 1);
    }

    @Test
    public void newLevelPlaysWithItsOverlays() {
        // play(150) opens level 151, a new level whose five overlay textures must each be drawn by
        // some TImage in the lower picture.
        SpotGameScreen game = play(150);
        assertEquals("0052", game.pic_prefix);
        assertEquals(5, game.changeImages.size);
        for (Texture overlay : game.changeImages) {
            assertTrue(game.downContainer.getChildren().select(a -> a instanceof TImage
                    && ((TImage) a).getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) ((TImage) a).getDrawable()).getRegion().getTexture() == overlay).iterator().hasNext());
        }
        tapSpot(game, 4);
        assertEquals(1, game.matched[4]);
    }

    @Test
    public void levels600And601Wrap() {
        // Level 600 is the last one: passing it wraps the kept level to 0, so the next screen is
        // level 1, an old level.
        SpotGameScreen game = play(599);
        assertEquals(600, game.level);
        assertEquals("0501", game.pic_prefix);
        for (int i = 0; i < 5; i++) tapSpot(game, i);
        phone.seconds(1.1f);
        assertEquals(0, SpotSettings.getCurrentLevel());
        phone.tap(360, 220);
        until(() -> screen() != game);
        SpotGameScreen next = (SpotGameScreen) screen();
        assertEquals(1, next.level);
        assertFalse(next.isNewLevel);
    }

    @Test
    @Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
    public void rewardsThroughTheHost() {
        // Kept level 2 and 3 hearts; the heart button's video adds a heart, bringing it to 4.
        menu(2, 3, now());
        phone.tap(424, 1299).frames(2);
        assertEquals(4, SpotSettings.x_HP);

        phone.tap(360, 585);
        SpotGameScreen game = until(SpotGameScreen.class);
        // The hint button plays a video, and its reward shows the hint.
        phone.tap(446, 1311).frames(2);
        assertTrue(game.isHintShow);

        // After four spots the skip button shows; its video passes level 3 without any pass_level
        // event.
        for (int i = 0; i < 4; i++) tapSpot(game, i);
        assertTrue(game.btn_skip.isVisible());
        phone.tap(603, 1311).frames(2);
        assertNotNull(game.stage.getRoot().findActor("success_dialog"));
        assertEquals(3, SpotSettings.getCurrentLevel());
        assertFalse(ShadowMobclickAgent.events.contains("pass_level=3"));
    }

    @Test
    public void otherVersionLoadingScreenOpensLevel1AndLevelDataSaves() {
        menu(0, 5, 0);
        // Setting SpotGame directly opens level 1 after loading.
        MyGame.mGame.setScreen(new SpotGame());
        until(() -> screen() instanceof SpotGameScreen);
        assertEquals(1, ((SpotGameScreen) screen()).level);

        // saveFile writes the level data as JSON to spot/info.json; reading it back gives 100
        // images with the same points.
        SpotAssets.saveFile();
        SpotMenuScreen.Data saved = new Json().fromJson(SpotMenuScreen.Data.class, Gdx.files.local("spot/info.json"));
        assertEquals(100, saved.images.image.length);
        assertEquals(SpotAssets.allImage.images.image[99].point[4].x, saved.images.image[99].point[4].x);

        // Every asset is in before the loading screen's first frame: it still hands over.
        Screen level1 = screen();
        MyGame.mGame.setScreen(new SpotGame());
        // finishLoading loads every queued asset at once, so the loading screen finds all done on
        // its first frame and must still switch to a new level screen.
        SpotAssets.assetManager.finishLoading();
        until(() -> screen() instanceof SpotGameScreen && screen() != level1);
    }

    /** A point of the upper picture inside no spot. */
    static Vector2 missPoint(SpotGameScreen game) {
        // Returns the first point of a 20-pixel grid, starting at 10 with y below 500, that lies
        // outside all five spot rectangles; x has no upper bound.
        for (int x = 10; ; x += 20) {
            for (int y = 10; y < 500; y += 20) {
                boolean inSpot = false;
                for (int i = 0; i < 5; i++) inSpot |= game.rectangles[i].contains(x, y);
                if (!inSpot) return new Vector2(x, y);
            }
        }
    }

    static String dialogTitle() {
        // Asserts the latest dialog is showing and dismisses it before returning its title, so the
        // next step starts with no dialog open.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.dismiss();
        return shadowOf(d).getTitle().toString();
    }
}
