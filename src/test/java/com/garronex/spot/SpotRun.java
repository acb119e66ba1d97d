package com.garronex.spot;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.theflash.CommonSettings;
import com.game.theflash.MyGame;
import com.melvalia.game.MainActivity;
import com.melvalia.start.Phone;
import com.perfectgames.mysdk.SDK;
import com.perfectgames.mysdk.ShadowMobclickAgent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Runs MyGame as the spot app's MainActivity makes it, on the phone stand-in, with the real Umeng. */
@RunWith(RobolectricTestRunner.class)
public abstract class SpotRun {
    MainActivity activity;
    Phone phone;

    @Before
    public void launch() {
        SDK.ABTest = "0";
        ShadowMobclickAgent.events.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each test has a new app whose preferences start empty; the static ones of the last stay.
        CommonSettings.prefs = Gdx.app.getPreferences("spot");
        SpotSettings.x_HP = 5;
        SpotSettings.x_HP_second = 0;
        phone = new Phone(activity);
    }

    /** Starts the game with these kept settings and waits for the menu. */
    SpotMenuScreen menu(int currentLevel, int hearts, long heartSecond) {
        CommonSettings.prefs.putInteger("current_level", currentLevel).putInteger(SpotSettings.CURRENT_HP, hearts)
                .putLong(SpotSettings.HP_SECOND, heartSecond).flush();
        phone.start();
        return until(SpotMenuScreen.class);
    }

    /** From the menu, plays level current + 1. */
    SpotGameScreen play(int currentLevel) {
        menu(currentLevel, 5, 0);
        phone.tap(360, 585);
        return until(SpotGameScreen.class);
    }

    static Screen screen() {
        return MyGame.mGame.getScreen();
    }

    <T> T until(Class<T> type) {
        until(() -> type.isInstance(screen()));
        return type.cast(screen());
    }

    void until(BooleanSupplier condition) {
        assertTrue("timed out", phone.framesUntil(condition, 15));
    }

    void tap(Actor actor, float x, float y) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(x, y));
        phone.tap(p.x, p.y);
    }

    /** Taps the centre of spot i on the upper picture. */
    void tapSpot(SpotGameScreen game, int i) {
        Vector2 c = game.rectangles[i].getCenter(new Vector2());
        tap(game.upContainer, c.x, c.y);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
