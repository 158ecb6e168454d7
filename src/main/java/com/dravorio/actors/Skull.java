/*
 * Shows a skull state by stacking an on image over an off image and fading the on image in or out
 * over 0.3 s. The flag changes at once while the fade plays, and a skull starts on.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.comix.GdxAssets;

public class Skull extends Group {

    private Actor offState, onState;
    boolean on = true;

    public Skull() {
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_3.txt");

        offState = new SimpleActor(atlas.findRegion("skull_off"));
        onState = new SimpleActor(atlas.findRegion("skull_on"));

        setSize(onState.getWidth(), onState.getHeight());

        addActor(offState);
        addActor(onState);
    }

    public void off() {
        on = false;
        onState.addAction(Actions.alpha(0, 0.3f));
    }

    public void on() {
        on = true;
        onState.addAction(Actions.alpha(1, 0.3f));
    }

    public boolean isOn() {
        return on;
    }
}
