/*
 * Paints a white disc into a new Pixmap, uploads it as a Texture and hands that to SimpleActor as
 * its region, so each circle owns its own texture.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A filled white circle, 2r x 2r, tinted by the actor's colour.
 */
public class SimpleCircle extends SimpleActor {

    public SimpleCircle(int radius) {
        super(circle(radius));
    }

    private static TextureRegion circle(int radius) {
        // A radius of 10 gives a 20 x 20 pixmap, with the circle centred at (10, 10) and touching
        // each edge.
        Pixmap pixmap = new Pixmap(radius * 2, radius * 2, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fillCircle(radius, radius, radius);
        Texture texture = new Texture(pixmap);
        // The pixmap can be freed here because the Texture already holds its pixels.
        pixmap.dispose();
        return new TextureRegion(texture);
    }
}
