/*
 * Helpers for cutting a horizontal sprite strip into equal cells and for background music tied to
 * the kept sound setting. initMusicBtn binds a CheckButton to that setting, and playBgMusic and
 * stopMusic do the playing and stopping for it.
 */
package com.game.theflash;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class CommonUtils {
    /** Cuts a horizontal strip into n cells of equal width. */
    public static TextureRegion[] getSplitTextureRegions(TextureRegion region, int n) {
        TextureRegion[] regions = new TextureRegion[n];
        // Integer division drops the remainder: a 105-pixel strip cut in 10 gives 10-pixel cells
        // and leaves the last 5 pixels out.
        int w = region.getRegionWidth() / n;
        for (int i = 0; i < n; i++) {
            regions[i] = new TextureRegion(region, i * w, 0, w, region.getRegionHeight());
        }
        return regions;
    }

    /** The button shows the kept setting; a tap switches it, keeps it and plays or stops music. */
    public static void initMusicBtn(final CheckButton btn, final Music music) {
        btn.setChecked(CommonSettings.getSound());
        btn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                CommonSettings.setSound(btn.isChecked());
                if (btn.isChecked()) {
                    playBgMusic(music);
                } else {
                    stopMusic(music);
                }
            }
        });
    }

    public static void playBgMusic(Music music) {
        // Skipping a track that is already playing keeps a repeated call from restarting it.
        if (music != null && CommonSettings.getSound() && !music.isPlaying()) {
            music.setLooping(true);
            music.play();
        }
    }

    public static void stopMusic(Music music) {
        if (music != null) {
            music.stop();
        }
    }
}
