package com.game.theflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

/**
 * Draws a string from a strip of equal glyph cells: 0-9, then ':' in the 11th cell and "y", "u"
 * (the two halves of the hearts-full text) in the 12th and 13th. The point given to pos keeps its
 * alignment when the text changes width.
 */
public class ImageFont extends Actor {
    static final String GLYPHS = "0123456789:yu";
    TextureRegion[] cells;
    String text = "";
    float anchorX, anchorY;
    int align = Align.bottomLeft;

    public ImageFont(TextureRegion region, int cells) {
        this.cells = CommonUtils.getSplitTextureRegions(region, cells);
        setHeight(region.getRegionHeight());
        // A label: taps go to what lies beneath.
        setTouchable(Touchable.disabled);
    }

    public ImageFont(TextureRegion region) {
        this(region, 10);
    }

    public ImageFont setText(String text) {
        this.text = text;
        setWidth(text.length() * cells[0].getRegionWidth());
        setPosition(anchorX, anchorY, align);
        return this;
    }

    public ImageFont pos(float x, float y) {
        return pos(x, y, Align.bottomLeft);
    }

    public ImageFont pos(float x, float y, int align) {
        anchorX = x;
        anchorY = y;
        this.align = align;
        setPosition(x, y, align);
        return this;
    }

    public ImageFont addTo(Group group) {
        group.addActor(this);
        return this;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        float x = getX();
        for (int i = 0; i < text.length(); i++) {
            int cell = GLYPHS.indexOf(text.charAt(i));
            if (cell >= 0 && cell < cells.length) {
                batch.draw(cells[cell], x, getY());
            }
            x += cells[0].getRegionWidth();
        }
        batch.setColor(Color.WHITE);
    }
}
