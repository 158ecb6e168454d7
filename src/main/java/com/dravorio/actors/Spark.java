/*
 * Builds a group holding one spark image that pulses forever. In each round it shows, plays a
 * sound, grows from scale 0.1 to 1.2 in 0.2 s, shrinks back in 0.5 s, hides, waits 1 s and turns
 * by -45 degrees. A round lasts 1.7 s, and the turn accumulates, so each flash appears at a new
 * angle.
 */
package com.dravorio.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;

public class Spark extends Group {

    public Spark(TextureAtlas atlas) {
        Actor spark = new SimpleActor(atlas.findRegion("spark"));

        setSize(spark.getWidth(), spark.getHeight());
        setOrigin(Align.center);
        setBounds(0f, 0f, getWidth(), getHeight());
        spark.setColor(new Color(1f, 1f, 1f, 0.9f));
        spark.setVisible(false);
        // The spark copies the group's centre as its origin; since the spark fills the group from
        // 0,0, it scales and turns about its own middle.
        spark.setOrigin(getOriginX(), getOriginY());

        addActor(spark);

        // Starting at 0.1 matches the scale each round ends on, so the first round grows from the
        // same size as the later ones.
        spark.setScale(0.1f);
        spark.addAction(forever(sequence(
                visible(true),
                run(new Runnable() {
                    @Override
                    public void run() {
                        GdxAssets.playSound("sound/shine.ogg");
                    }
                }),
                scaleTo(1.2f, 1.2f, 0.2f, Interpolation.smooth),
                scaleTo(0.1f, 0.1f, 0.5f, Interpolation.smooth),
                visible(false),
                delay(1f),
                Actions.rotateBy(-45f)
        )));
    }
}
