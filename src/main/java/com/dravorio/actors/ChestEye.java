/*
 * An eye made of a four-frame animation at 0.1 s per frame, tied to a SkillCheck whose point it
 * hides and shows. The eye starts fully transparent. open fades it in, pops its scale up from 0.8,
 * plays the frames and then shows the point. blink plays the frames in reverse, waits, plays them
 * forward, and shows the point again 0.15 s later.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.comix.GdxAssets;

public class ChestEye extends Group {

    private SkillCheck skillCheck;
    private SimpleAnimatedActor eye;

    public ChestEye(SkillCheck skillCheck) {
        this.skillCheck = skillCheck;
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_2.txt");

        Array<TextureRegion> frames = new Array<TextureRegion>();
        for (int i = 0; i < 4; i++) {
            // Expects atlas regions "eye" with indices 0 to 3.
            frames.add(atlas.findRegion("eye", i));
        }
        eye = new SimpleAnimatedActor(
                0.1f,
                frames,
                Animation.PlayMode.NORMAL);

        setSize(eye.getWidth(), eye.getHeight());
        setOrigin(Align.center);
        // Transparent until open fades it in.
        setColor(1, 1, 1, 0);

        addActor(eye);
    }

    public SkillCheck getSkillCheck() {
        return skillCheck;
    }

    public void blink(float delay) {
        // The delay is the time between the reversed and forward playback, and the point stays
        // hidden for that delay plus 0.15 s. For example, blink(0.8f) from miss keeps it hidden
        // for about 0.95 s.
        addAction(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        eye.setPlayMode(Animation.PlayMode.REVERSED);
                        eye.start();
                        skillCheck.hidePoint();
                    }
                }),
                Actions.delay(delay),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        eye.setPlayMode(Animation.PlayMode.NORMAL);
                        eye.start();
                    }
                }),
                Actions.delay(0.15f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        skillCheck.showPoint();
                    }
                })
        ));
    }

    public void open() {
        // The eye jumps to 0.8 scale at once, then after 0.2 s springs back to 1 over 0.3 s.
        // Meanwhile the group fades in over 0.2 s, starts the frames, and shows the point about
        // 0.35 s after the call.
        eye.setOrigin(Align.center);
        eye.setScale(0.8f);
        eye.addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut)
        ));
        addAction(Actions.sequence(
                Actions.alpha(1, 0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        eye.start();
                    }
                }),
                Actions.delay(0.15f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        skillCheck.showPoint();
                    }
                })
        ));
    }
}
