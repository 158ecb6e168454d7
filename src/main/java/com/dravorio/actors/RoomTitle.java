/*
 * Builds a title plate from a background region scaled to 0.45, with a wrapped, centred label of
 * the given text in the given font laid over it.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;

public class RoomTitle extends Group {

    public RoomTitle(String title, BitmapFont font) {
        TextureAtlas atlas = GdxAssets.getManager().
                get("data/room_1.txt");

        Actor background = new SimpleActor(atlas.findRegion("room_title"));
        background.setScale(0.45f);
        // The group uses the scaled size because setScale leaves an actor's width and height
        // unchanged; the label is then sized to match.
        setSize(background.getWidth() * background.getScaleX(),
                background.getHeight() * background.getScaleY());

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        Label label = new Label(title, labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setSize(getWidth(), getHeight());
        // The 15 offset moves the label right without shrinking it, so its right edge runs 15 past
        // the plate.
        label.setPosition(15, 0);

        addActor(background);
        addActor(label);
    }
}
