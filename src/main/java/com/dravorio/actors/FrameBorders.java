/*
 * Builds four solid black SimpleActor strips, one per edge of a width x height group, so the lines
 * lie inside the group's bounds. BlackBars reuses the protected constructor with a thicker line.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Black lines LINE_SIZE (4) thick along the edges. It is added on top of frames and popups, so it
 * takes no touches.
 */
public class FrameBorders extends Group {

    private static final int LINE_SIZE = 4;

    public FrameBorders(float width, float height) {
        this(width, height, LINE_SIZE);
    }

    protected FrameBorders(float width, float height, int lineSize) {
        setSize(width, height);
        setTouchable(Touchable.disabled);

        Color black = new Color(0, 0, 0, 1);
        // Sizes are cast to int because the solid SimpleActor constructor takes ints, so
        // fractional widths or heights are truncated.
        Actor left = new SimpleActor(lineSize, (int) height, black);
        Actor right = new SimpleActor(lineSize, (int) height, black);
        Actor top = new SimpleActor((int) width, lineSize, black);
        Actor bottom = new SimpleActor((int) width, lineSize, black);
        right.setPosition(width - lineSize, 0);
        top.setPosition(0, height - lineSize);

        addActor(left);
        addActor(right);
        addActor(top);
        addActor(bottom);
    }
}
