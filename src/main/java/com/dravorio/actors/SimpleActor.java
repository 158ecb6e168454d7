package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws one region (or a solid rectangle) at the actor's position, origin, scale and rotation,
 * tinted by its colour and the parent alpha. Its size is the region's, unscaled.
 */
public class SimpleActor extends Actor {

    private static Texture white;

    private final TextureRegion region;

    public SimpleActor(TextureRegion region) {
        this.region = region;
        setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    public SimpleActor(int width, int height, Color color) {
        region = whiteRegion();
        setSize(width, height);
        setColor(color);
    }

    /**
     * One white texel shared by every solid actor, so the colour is applied once, by the batch.
     */
    static TextureRegion whiteRegion() {
        if (white == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            white = new Texture(pixmap);
            pixmap.dispose();
        }
        return new TextureRegion(white);
    }

    /**
     * The current rectangle, transformed by every parent, in stage coordinates.
     */
    public Polygon getHitbox() {
        float[] corners = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        Vector2 point = new Vector2();
        for (int i = 0; i < corners.length; i += 2) {
            localToStageCoordinates(point.set(corners[i], corners[i + 1]));
            corners[i] = point.x;
            corners[i + 1] = point.y;
        }
        return new Polygon(corners);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawRegion(this, region, batch, parentAlpha);
    }

    static void drawRegion(Actor actor, TextureRegion region, Batch batch, float parentAlpha) {
        Color c = actor.getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        batch.draw(region, actor.getX(), actor.getY(), actor.getOriginX(), actor.getOriginY(),
                actor.getWidth(), actor.getHeight(), actor.getScaleX(), actor.getScaleY(),
                actor.getRotation());
    }
}
