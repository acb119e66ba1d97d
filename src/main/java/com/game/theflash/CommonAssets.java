package com.game.theflash;

import com.badlogic.gdx.audio.Sound;

public class CommonAssets {
    // Button click, loaded by MyGame.create and played by TImage.isButton.
    public static Sound sound_btnDown;
}
