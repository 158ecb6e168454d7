/*
 * Builds a thought bubble from two small circles and a large flattened circle that holds wrapped
 * text, all created fully transparent. spawn plays a sound and reveals them in turn, 0.4 s apart.
 * Each part is set to scale 0.1 and fades in over 0.2 s while it grows back to its resting scale
 * with a swing-out overshoot. The resting scales set in the constructor are repeated as spawn's
 * targets, so changing one means changing the other.
 */
package com.dravorio.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;

public class Think extends Group {

    /**
     * These parts are kept as fields so spawn can animate them after construction.
     */
    private Actor smallPoint;
    private Actor midPoint;
    private Group bubbleGroup;

    public Think(String thinkText) {
        smallPoint = new SimpleCircle(10);
        smallPoint.setOrigin(Align.center);
        smallPoint.setScale(1f, 0.7f);

        midPoint = new SimpleCircle(20);
        midPoint.setOrigin(Align.center);
        midPoint.setScale(1f, 0.5f);
        midPoint.setPosition(15f, 15f);

        Actor bubble = new SimpleCircle(120);
        bubble.setOrigin(Align.center);
        bubble.setScale(1.1f, 0.4f);
        bubble.setPosition(13f, -70f);

        bubbleGroup = new Group();
        bubbleGroup.setPosition(34f, 34f);
        // The group takes the bubble's scaled size, so the text box below fits the visible ellipse
        // rather than the unscaled circle.
        bubbleGroup.setSize(bubble.getWidth() * bubble.getScaleX(),
                bubble.getHeight() * bubble.getScaleY());
        bubbleGroup.setOrigin(Align.center);
        bubbleGroup.addActor(bubble);

        BitmapFont font = GdxAssets.getFont();
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        Label text = new Label(thinkText, labelStyle);
        text.setWrap(true);
        // The label is inset 20 in total on each axis and offset 10 right and 15 up, which leaves
        // it 5 higher than a centred inset would.
        text.setSize(bubbleGroup.getWidth() - 20f, bubbleGroup.getHeight() - 20f);
        text.setAlignment(Align.center);
        text.setPosition(10f, 15f);
        bubbleGroup.addActor(text);

        // Alpha 0 hides all three parts until spawn fades them in. The group's alpha is multiplied
        // into its children when drawn, so setting it on bubbleGroup hides both the bubble and the
        // text.
        Color alpha = new Color(1f ,1f, 1f, 0f);
        smallPoint.setColor(alpha);
        midPoint.setColor(alpha);
        bubbleGroup.setColor(alpha);

        addActor(smallPoint);
        addActor(midPoint);
        addActor(bubbleGroup);
    }

    public void spawn() {
        GdxAssets.playSound("sound/thought.ogg");

        // The outer sequence only times the starts, while each parallel runs on its own actor.
        // Each point's 0.3 s growth ends inside the 0.4 s gap, and the whole reveal ends 1.3 s
        // after spawn.
        addAction(sequence(
                run(new Runnable() {
                    @Override
                    public void run() {
                        // The scale is reset to 0.1 just before the tween, so each call grows the
                        // part again from small; alpha is not reset, so a repeat call only
                        // re-grows.
                        smallPoint.setScale(0.1f, 0.1f);
                        smallPoint.addAction(parallel(
                                Actions.alpha(1f, 0.2f),
                                scaleTo(1f, 0.7f, 0.3f, Interpolation.swingOut)
                        ));
                    }
                }),
                delay(0.4f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        midPoint.setScale(0.1f, 0.1f);
                        midPoint.addAction(parallel(
                                Actions.alpha(1f, 0.2f),
                                scaleTo(1f, 0.5f, 0.3f, Interpolation.swingOut)
                        ));
                    }
                }),
                delay(0.4f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        // The group rests at scale 1 because the flattening sits on the inner
                        // circle; it grows over 0.5 s, longer than the two points.
                        bubbleGroup.setScale(0.1f, 0.1f);
                        bubbleGroup.addAction(parallel(
                                Actions.alpha(1f, 0.2f),
                                scaleTo(1f, 1f, 0.5f, Interpolation.swingOut)
                        ));
                    }
                })
        ));
    }
}
