/*
 * Builds a group from a background region with a three-frame animated actor laid over it at a
 * fixed offset. It then loops forever: wait 4 seconds, play the frames forward, wait 0.3 seconds,
 * play them in reverse. The run steps are instant, so one full cycle lasts 4.3 seconds.
 */
package com.dravorio.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.comix.GdxAssets;

public class Pot extends Group {

    public Pot() {
        TextureAtlas na = GdxAssets.getManager().
                get("data_na/room_1.atlas");
        TextureAtlas atlas = GdxAssets.getManager().
                get("data/room_0.txt");

        Actor background = new SimpleActor(atlas.findRegion("trash", 2));
        setSize(background.getWidth(), background.getHeight());
        // A centred origin makes any scale or rotation applied from outside pivot on the middle of
        // the background.
        setOrigin(Align.center);

        Array<TextureRegion> frames = new Array<TextureRegion>();
        for (int i = 0; i < 3; i++) {
            frames.add(na.findRegion("eye", i));
        }
        // Three frames at 0.08 s each take 0.24 s, so the forward play ends before the reverse
        // play starts 0.3 s later.
        final SimpleAnimatedActor eye = new SimpleAnimatedActor(0.08f, frames, Animation.PlayMode.NORMAL);
        eye.setPosition(113f, 135f);

        addActor(background);
        addActor(eye);

        addAction(forever(sequence(
                delay(4f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        eye.setPlayMode(Animation.PlayMode.NORMAL);
                        eye.start();
                    }
                }),
                delay(0.3f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        // Replaying the same actor in REVERSED mode steps back through the frames
                        // to the first one, ready for the next cycle.
                        eye.setPlayMode(Animation.PlayMode.REVERSED);
                        eye.start();
                    }
                })
        )));
    }
}
