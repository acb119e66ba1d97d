/*
 * A scene2d Image with chaining setters, so an image can be made, placed, sized and added in one
 * expression; most methods call the matching Actor setter and return this. drag and isButton
 * attach input listeners. isButton plays the shared click sound from CommonAssets when
 * CommonSettings.getSound() is true, then calls back.
 */
package com.game.theflash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;

/** A scene2d Image whose setters chain. */
public class TImage extends Image {

    /**
     * Callback for isButton; it receives the tapped image itself, so one handler can tell its
     * buttons apart.
     */
    public interface TListener {
        void onClick(TImage image);
    }

    public TImage(Texture texture) {
        super(texture);
    }

    public TImage(TextureRegion region) {
        super(region);
    }

    public TImage(NinePatch patch) {
        super(patch);
    }

    public TImage add(Stage stage) {
        stage.addActor(this);
        return this;
    }

    public TImage add(Group group) {
        group.addActor(this);
        return this;
    }

    public TImage pos(float x, float y) {
        setPosition(x, y);
        return this;
    }

    public TImage pos(float x, float y, int align) {
        setPosition(x, y, align);
        return this;
    }

    public TImage size(float width, float height) {
        setSize(width, height);
        return this;
    }

    /** Multiplies the size itself, not the drawing scale. */
    public TImage sizeScale(float s) {
        // Changes the layout size: a 100x40 image with sizeScale(1.5f) reports 150x60 from
        // getWidth and getHeight, which scale would leave at 100x40.
        setSize(getWidth() * s, getHeight() * s);
        return this;
    }

    public TImage scale(float s) {
        setScale(s);
        return this;
    }

    /**
     * Sets the rotation and scale origin from an Align constant; origonCenter uses the middle.
     */
    public TImage origon(int align) {
        setOrigin(align);
        return this;
    }

    public TImage origonCenter() {
        return origon(Align.center);
    }

    public TImage visiable(boolean visible) {
        setVisible(visible);
        return this;
    }

    public TImage name(String name) {
        setName(name);
        return this;
    }

    public TImage color(Color color) {
        setColor(color);
        return this;
    }

    public TImage disableTouch() {
        setTouchable(Touchable.disabled);
        return this;
    }

    /** Lets the image be dragged and logs where it lands, for placing art. */
    public TImage drag() {
        addListener(new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // Moving by the pointer's offset from its local press point brings that point back
                // under the pointer, so each drag event adds only the new movement.
                moveBy(x - getDragStartX(), y - getDragStartY());
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // Logged as whole numbers in the pos(x, y) form, so the result can be pasted into
                // code.
                Gdx.app.log("TImage", "pos(" + (int) getX() + ", " + (int) getY() + ")");
            }
        });
        return this;
    }

    /** A tap plays the click sound, when sound is on, and calls the listener. */
    public TImage isButton(final TListener listener) {
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A tap before sound_btnDown is set still reaches the listener, just without
                // sound.
                if (CommonSettings.getSound() && CommonAssets.sound_btnDown != null) {
                    CommonAssets.sound_btnDown.play();
                }
                // The listener gets the image rather than the event.
                listener.onClick(TImage.this);
            }
        });
        return this;
    }

    public float width() {
        return getWidth();
    }

    public float height() {
        return getHeight();
    }
}
