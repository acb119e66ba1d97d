package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/** A two-state button: a tap switches between the off and on pictures. */
public class CheckButton extends Button {
    public CheckButton(TextureRegion off, TextureRegion on) {
        super(new TextureRegionDrawable(off), null, new TextureRegionDrawable(on));
    }
}
