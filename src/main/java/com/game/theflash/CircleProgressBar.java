/*
 * Draws a clockwise pie fan of the ring texture whose sweep follows elapsed time. act advances
 * elapsed only after startProgress, capped at seconds. draw turns the fraction elapsed / seconds
 * into up to SEGMENTS triangles around the texture's centre and hands them to a PolygonBatch as
 * one PolygonRegion. Before startProgress, or while elapsed is still zero, nothing is drawn.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonBatch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws the ring texture as a fan swept clockwise from the top, growing to the full circle over
 * the given seconds once startProgress is called. Needs a PolygonBatch.
 */
public class CircleProgressBar extends Actor {
    static final int SEGMENTS = 36;
    final TextureRegion region;
    final float seconds;
    float elapsed;
    boolean started;

    public CircleProgressBar(Texture texture, float seconds) {
        this.region = new TextureRegion(texture);
        this.seconds = seconds;
        setSize(texture.getWidth(), texture.getHeight());
    }

    public void startProgress() {
        started = true;
        elapsed = 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (started) elapsed = Math.min(elapsed + delta, seconds);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The count rounds up, so any time past zero gives at least one triangle; e.g. elapsed 1
        // of 3 seconds gives 36 * 1/3 = 12 segments.
        int n = MathUtils.ceil(SEGMENTS * (seconds <= 0 ? 1 : elapsed / seconds));
        if (!started || n <= 0) return;
        float w = region.getRegionWidth(), h = region.getRegionHeight();
        // The n segments share this sweep evenly, so early segments are thin: elapsed 0.1 of 3
        // seconds gives n = 2 over 12 degrees.
        float sweep = 360f * (seconds <= 0 ? 1 : elapsed / seconds);
        // The centre plus n + 1 rim points, two floats each.
        float[] vertices = new float[(n + 2) * 2];
        vertices[0] = w / 2;
        vertices[1] = h / 2;
        for (int i = 0; i <= n; i++) {
            // Starting at 90 degrees (the top) and decreasing makes the fan grow clockwise.
            float angle = 90 - sweep * i / n;
            vertices[2 + i * 2] = w / 2 + w / 2 * MathUtils.cosDeg(angle);
            vertices[3 + i * 2] = h / 2 + h / 2 * MathUtils.sinDeg(angle);
        }
        // Each triangle joins the centre, vertex 0, with two neighbouring rim points.
        short[] triangles = new short[n * 3];
        for (int i = 0; i < n; i++) {
            triangles[i * 3] = 0;
            triangles[i * 3 + 1] = (short) (i + 1);
            triangles[i * 3 + 2] = (short) (i + 2);
        }
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        ((PolygonBatch) batch).draw(new PolygonRegion(region, vertices, triangles), getX(), getY(),
                getWidth(), getHeight());
    }
}
