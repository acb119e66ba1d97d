/*
 * Holds the spot game's shared assets in static fields and loads them in two phases through one
 * libGDX AssetManager. loadAll queues the menu background, the title image, the main atlas, the
 * background music and each sound effect without blocking. The caller must keep calling
 * assetManager.update() until it returns true, and only then call getAll, which copies the
 * finished atlas, music and sounds into the static fields and the allsounds map. getTexture caches
 * background textures by name. dispose releases the manager, music, atlas and cached textures and
 * empties both maps.
 */
package com.garronex.spot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.game.theflash.CommonSettings;
import com.game.theflash.CommonUtils;

import java.util.HashMap;

public class SpotAssets {
    public static final String PRE_FIX = "spot/";
    public static final String SOUND_PATH = PRE_FIX + "sounds/";
    public static AssetManager assetManager;
    public static BitmapFont font;
    public static TextureAtlas mainAtlas;
    public static Music music_bgmain;
    public static Sound sound_btnDown;
    /**
     * Fixed at 100 slots; the three-argument getMultRegion fills every slot and leaves a slot null
     * where no region matches.
     */
    public static AtlasRegion[] thumbTextures = new AtlasRegion[100];
    public static HashMap<String, Sound> allsounds = new HashMap<String, Sound>();
    /**
     * Each entry maps to SOUND_PATH + name + ".mp3"; "bgm" is skipped by both sound loops because
     * it is loaded and fetched as Music instead.
     */
    static String[] soundNames = {"bgm", "click", "fail", "right", "success",
            "wrong", "reward"};
    /**
     * Filled by SpotGame from data.json; saveFile writes it back out.
     */
    public static SpotMenuScreen.Data allImage;
    static HashMap<String, Texture> allTextures = new HashMap<String, Texture>();

    public static void loadAll() {
        assetManager = new AssetManager();
        assetManager.load(PRE_FIX + "bg/menu_bg.png", Texture.class);
        assetManager.load(PRE_FIX + "bg/title2.png", Texture.class);
        assetManager.load(PRE_FIX + "main.txt", TextureAtlas.class);
        loadMusic();
        // Registers the manager with Texture so that managed textures can be reloaded through it
        // after the GL context is lost.
        Texture.setAssetManager(assetManager);

    }

    public static void saveFile() {
        // Local storage is used because it is writable, unlike the internal file that SpotGame
        // reads data.json from.
        FileHandle save = Gdx.files.local(SpotAssets.PRE_FIX + "info.json");
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        // Nothing is written while allImage is null; otherwise the pretty-printed JSON replaces
        // the whole file, because append is false.
        if (allImage != null)
            save.writeString(json.prettyPrint(json.toJson(allImage)), false);
    }

    public static void loadMusic() {
        assetManager.load(SOUND_PATH + "bgm.mp3", Music.class);
        loadSounds();
    }

    public static void loadSounds() {
        for (int i = 0; i < soundNames.length; i++) {
            if (soundNames[i].equals("bgm"))
                continue;
            assetManager.load(SOUND_PATH + soundNames[i] + ".mp3", Sound.class);
        }

    }

    /**
     * Call only after update() has reported completion, because AssetManager.get throws for assets
     * that are not loaded yet.
     */
    public static void getAll() {
        getGameAtlas();
        getMusic();
    }



    // 获取音效
    public static Sound getSound(String name) {
        return allsounds.get(name);
    }

    // 播放音效
    public static void playSound(String name) {
        // The name must be one of the non-bgm soundNames and getAllSounds must already have run,
        // since the map lookup is used directly.
        if (CommonSettings.getSound())
            getSound(name).play();
    }

    // 图集加载是否完毕
    public static boolean isLoadingAtlasReady() {
        // Only the two background images are checked, not the atlas or the sounds, so the loading
        // screen can show its background while the rest is still loading.
        return assetManager.isLoaded(PRE_FIX + "bg/menu_bg.png")
                && assetManager.isLoaded(PRE_FIX + "bg/title2.png");
    }

    static void getAllSounds() { // 获取已加载的声音
        for (int i = 0; i < soundNames.length; i++) {
            if (soundNames[i].equals("bgm"))
                continue;
            allsounds.put(
                    soundNames[i],
                    assetManager.get(SOUND_PATH + soundNames[i] + ".mp3",
                            Sound.class));
        }
        sound_btnDown = getSound("click");
    }

    static void getGameAtlas() { // 获取主图集
        mainAtlas = assetManager.get(PRE_FIX + "main.txt", TextureAtlas.class);
    }

    public static TextureRegion[] getRegions(TextureAtlas atlas, String name,
                                             int num) {
        return CommonUtils.getSplitTextureRegions(atlas.findRegion(name), num);
    }

    public static void getMultRegion(TextureAtlas atlas,
                                     AtlasRegion[] thumbTextures, String name, int i, int j) {
        // Fills the first i slots with regions numbered j to j+i-1, first trying the atlas index
        // and then a region whose name ends in the number. For example, name "thumb", i=3 and j=1
        // look up ("thumb",1), ("thumb",2) and ("thumb",3), falling back to "thumb1", "thumb2" and
        // "thumb3". Slots from i onward are left untouched.
        for (int k = 0; k < i; k++) {
            thumbTextures[k] = atlas.findRegion(name, k + j);
            if (thumbTextures[k] == null) {
                thumbTextures[k] = atlas.findRegion(name + (k + j));
            }
        }

    }

    public static void getMultRegion(TextureAtlas atlas,
                                     AtlasRegion[] thumbTextures, String name) {
        getMultRegion(atlas, thumbTextures, name, thumbTextures.length, 0);
    }

    public static void getMultRegion(TextureAtlas atlas,
                                     AtlasRegion[] thumbTextures, String name, int i) {
        getMultRegion(atlas, thumbTextures, name, i, 0);
    }

    public static void getMusic() {
        // The early return makes repeat calls do nothing, and getAllSounds is skipped along with
        // the music.
        if (music_bgmain != null)
            return;
        music_bgmain = assetManager.get(SOUND_PATH + "bgm.mp3");
        getAllSounds();
    }

    public static Texture getTexture(String name) {
        // The first call for a name fetches "spot/bg/<name>.png", which must already be loaded in
        // the manager, sets linear filtering once, and caches the result; later calls return the
        // cached texture.
        if (allTextures.get(name) != null)
            return allTextures.get(name);
        Texture text = assetManager.get(PRE_FIX + "bg/" + name + ".png",
                Texture.class);
        text.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        allTextures.put(name, text);
        return text;
    }

    public static AtlasRegion getRegion(String name) {
        return mainAtlas.findRegion(name);
    }

    public static void dispose() {
        assetManager.clear();
        assetManager.dispose();
        CommonUtils.stopMusic(music_bgmain);
        dispose(music_bgmain);
        // Cleared so that a later getMusic, after a fresh loadAll, fetches the music again instead
        // of returning early.
        music_bgmain = null;
        dispose(mainAtlas);

        for (String needDispose : allTextures.keySet()) {
            allTextures.get(needDispose).dispose();
        }
        // Both maps are emptied so that getSound and getTexture do not return released objects
        // after a reload.
        allsounds.clear();
        allTextures.clear();

    }

    /**
     * Accepts null so the caller does not have to check each asset first.
     */
    public static void dispose(Disposable d) {
        if (d != null)
            d.dispose();
    }


}
