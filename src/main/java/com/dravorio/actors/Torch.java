/*
 * Builds a torch as a scene2d group: a static holder image with a three-frame flame animation
 * centred above it, looping forwards or, when reverse is true, backwards.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.comix.GdxAssets;

public class Torch extends Group {
    public Torch(boolean reverse) {
        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");

        Actor holder = new SimpleActor(atlas.findRegion("torch"));
        // The group takes the holder's size, so the centre origin and flame centring below are
        // measured against the holder image.
        setSize(holder.getWidth(), holder.getHeight());
        setOrigin(Align.center);

        Array<TextureRegion> flameFrames = new Array<TextureRegion>();

        for (int i = 0; i < 3; i++) {
            flameFrames.add(atlas.findRegion("flame", i));
        }

        SimpleAnimatedActor flame = new SimpleAnimatedActor(0.09f, flameFrames,
                reverse ? Animation.PlayMode.LOOP_REVERSED : Animation.PlayMode.LOOP);

        // For a 100-wide holder and 20-wide flame, x is 40.
        flame.setPosition(getWidth() / 2 - flame.getWidth() / 2, 85);

        flame.start();

        // Children draw in the order they are added, so the holder draws over the flame's lower
        // edge.
        addActor(flame);
        addActor(holder);
    }
}
