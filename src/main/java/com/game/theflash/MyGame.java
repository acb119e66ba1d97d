/*
 * Starts the game and shows a loading screen until the assets are ready. The constructor publishes
 * the platform handler and the game instance through static fields. create sets the virtual
 * resolution, queues the Spot assets and stores a persistent random id. Each render frame then
 * polls the asset manager, builds the loading visuals once the loading atlas is available, and
 * finally swaps to the menu screen.
 */
package com.game.theflash;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.garronex.spot.LevelData;
import com.garronex.spot.SpotAssets;
import com.garronex.spot.SpotGame;
import com.garronex.spot.SpotMenuScreen;
import com.garronex.spot.SpotSettings;

public class MyGame extends Game{
    public static MyGame mGame;
    public static IActivityRequestHandler mHandler;

    MyStage stage;
    boolean loadingReady = false;

    boolean isLoading = true;
    Texture loading;

    /**
     * The qualified MyGame.mHandler is needed because the parameter shadows the static field;
     * SpotGame gets the same object so both packages call one implementation.
     */
    public MyGame(IActivityRequestHandler mHandler) {
        super();

        MyGame.mHandler = mHandler;
        SpotGame.mHandler = mHandler;

        mGame = this;
    }

    @Override
    public void create() {
        // These values must be set before new MyStage(), because its StretchViewport reads them.
        CommonSettings.WIDTH = 720;
        CommonSettings.HEIGHT = 1350;
        stage = new MyStage();
        CommonAssets.sound_btnDown = Gdx.audio.newSound(Gdx.files.internal("common/sounds/click.mp3"));

        SpotAssets.loadAll();
        SpotAssets.allImage = new Json().fromJson(SpotMenuScreen.Data.class, Gdx.files.internal("spot/info.json"));
        LevelData.init();

        // An id is created only when none is stored, for example "0384712956": ten random digits
        // kept as a string, so leading zeros survive.
        if(CommonSettings.prefs.getString(SpotSettings.UID, "").equals("")){
            String id = "";
            for (int i = 0; i < 10; i++) {
                id += MathUtils.random(0, 9);
            }
            CommonSettings.prefs.putString(SpotSettings.UID, id).flush();
        }
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if(isLoading){
            stage.act(); stage.draw();
        }

        // update() returns true once every queued asset has loaded; isLoading turns false there,
        // so this switch to the menu runs once.
        if(isLoading && SpotAssets.assetManager.update()){
            isLoading = false;

            SpotAssets.getAll();

            setScreen(new SpotMenuScreen());
            stage.dispose();
            if (loading != null) loading.dispose();
        }else if(!loadingReady &&  SpotAssets.isLoadingAtlasReady()){
            loadingReady = true;

            new TImage(SpotAssets.getTexture("menu_bg")).add(stage);
            new TImage(SpotAssets.getTexture("title2")).add(stage).pos(218, 1053).visiable(SpotGame.mHandler.isTitle2()).drag();

            loading = new Texture("spot/word_loading.png");
            loading.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // 360 is half the 720-unit width, so the label is centred horizontally.
            new TImage(loading).add(stage).pos(360, 550, Align.center);
        }

        super.render();
    }
}
