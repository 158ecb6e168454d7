package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;

/**
 * A rectangle filled with the actor's colour, so alpha actions fade it. It stays touchable and
 * swallows input over its bounds while visible.
 */
public class SimpleRectangle extends SimpleActor {

    public SimpleRectangle(float width, float height, Color color) {
        super(whiteRegion());
        setSize(width, height);
        setColor(color);
    }
}
