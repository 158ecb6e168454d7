/*
 * Draws a rectangle filled with the given colour and framed by a 3-pixel black border made of four
 * strip actors laid over a SimpleRectangle; setBackgroundColor recolours only the fill and leaves
 * the border black.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class RectangleBlock extends Group {

    /**
     * Border thickness in pixels. The right and top strips are inset by this amount, so the whole
     * border lies inside the bounds.
     */
    private final int LINE_SIZE = 3;

    private SimpleRectangle background;

    public RectangleBlock(float width, float height, Color color) {
        setSize(width, height);
        setBounds(0, 0, width, height);
        setOrigin(Align.center);

        background = new SimpleRectangle(width, height, color);

        Color black = new Color(0, 0, 0, 1);

        // The sizes are cast to int, which truncates: a width of 100.7 gives 100-wide top and
        // bottom strips, while the right strip starts at 97.7 and so still ends at 100.7.
        Actor left = new SimpleActor(LINE_SIZE, (int)getHeight(), black);
        Actor right = new SimpleActor(LINE_SIZE, (int)getHeight(), black);
        Actor top = new SimpleActor((int)getWidth(), LINE_SIZE, black);
        Actor bottom = new SimpleActor((int)getWidth(), LINE_SIZE, black);
        right.setPosition(getWidth() - LINE_SIZE, 0);
        top.setPosition(0, getHeight() - LINE_SIZE);

        // The background is added first so the border strips draw over its edges.
        addActor(background);
        addActor(left);
        addActor(right);
        addActor(top);
        addActor(bottom);
    }

    public void setBackgroundColor(Color c) {
        background.setColor(c);
    }
}
