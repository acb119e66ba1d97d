/*
 * Runs the loading phase. show sets the virtual size to 720x1350, restores a saved level, queues
 * the assets and parses data.json into SpotAssets.allImage. Each render frame polls the manager:
 * the background, the loading word and the title appear once the two background images are ready.
 * The screen switch waits for the complete load and for SpotAssets.getAll, because the next screen
 * reads the fields that getAll fills.
 */
package com.garronex.spot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.game.theflash.CommonSettings;
import com.game.theflash.IActivityRequestHandler;
import com.game.theflash.MyGame;
import com.game.theflash.MyStage;
import com.game.theflash.TImage;

/**
 * Loading screen. It queues assets on show, draws the background once it is ready, and switches to
 * SpotGameScreen(1) once the manager finishes.
 */
public class SpotGame implements Screen {
    MyStage stage;
    /**
     * isLoading keeps the screen switch to a single time even though update() keeps returning
     * true; loadingReady does the same for the background block.
     */
    boolean isLoading = true;
    boolean loadingReady = false;
    /**
     * Set by SpotMenuScreen.show from the handler and read by that screen's cash icon and coin
     * animation.
     */
    static boolean cashOpen;
    public static IActivityRequestHandler mHandler;

    @Override
    public void show() {
        // Copied here so that getSuffix and the menu screen can use it; getSuffix fails until show
        // has run.
        mHandler = MyGame.mHandler;
        CommonSettings.WIDTH = 720;
        CommonSettings.HEIGHT = 1350;
        Preferences prefs = Gdx.app.getPreferences("spot");
        int currentLevel = prefs.getInteger(SpotSettings.CURRENT_LEVEL, 0);
        // The saved level is applied only when it is above 3; a stored value from 0 to 3, or no
        // value at all, leaves SpotSettings untouched.
        if (currentLevel > 3) {
            SpotSettings.setCurrentLevel(currentLevel);
        }
        stage = new MyStage();
        SpotAssets.loadAll();
        SpotAssets.allImage = new Json().fromJson(SpotMenuScreen.Data.class,
                Gdx.files.internal(SpotAssets.PRE_FIX + "data.json"));

    }

    public static String getSuffix() {
        return mHandler.isAdOpen() ? "" : "_kk";
    }

    @Override
    public void render(float delta) {
        stage.act();
        stage.draw();
        // update() sits on the left of the && so it still runs every frame; the switch happens on
        // the first frame that reports the load is complete.
        if (SpotAssets.assetManager.update() && isLoading) {
            isLoading = false;
            SpotAssets.getAll();
            MyGame.mGame.setScreen(new SpotGameScreen(1));
        }
        // 载入背景图之后，显示背景图和 Loading 字样
        if (!loadingReady && SpotAssets.isLoadingAtlasReady()) {
            loadingReady = true;
            new TImage(SpotAssets.getTexture("menu_bg")).add(stage);
            // Created directly rather than through the manager, so this screen has to dispose of
            // it itself.
            loading = new Texture("spot/word_loading.png");
            loading.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            new TImage(loading).add(stage).pos(360, 550, Align.center);
            new TImage(SpotAssets.getTexture("title2")).add(stage)
                    .pos(218, 1053).visiable(mHandler.isTitle2());
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Assigned only inside the background block of render.
     */
    Texture loading;

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose() {
        // loading stays null when every asset finished before the background block ran.
        if (loading != null) loading.dispose();
        stage.dispose();
    }

}
