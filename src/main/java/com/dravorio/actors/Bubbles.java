/*
 * Builds a non-touchable group of COUNT bubble sprites placed side by side, each running its own
 * rise-and-fade loop offset in time so they go up one after another. Each bubble's action is a
 * one-off delay followed by a forever loop that resets position and alpha before every rise.
 */
package com.dravorio.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Three staggered bubbles that rise RISE (300) units in the given seconds, fading over the last
 * quarter, forever. They start moving on construction.
 */
public class Bubbles extends Group {

    private static final float RISE = 300;
    private static final int COUNT = 3;

    public Bubbles(TextureRegion region, float seconds) {
        setTouchable(Touchable.disabled);
        for (int i = 0; i < COUNT; i++) {
            Actor bubble = new SimpleActor(region);
            // Each bubble sits 0.7 of its width right of the previous one, so neighbours overlap;
            // with a 20-unit region the x values are 0, 14 and 28.
            float x = i * bubble.getWidth() * 0.7f;
            bubble.setPosition(x, 0);
            // Starts fully transparent so a bubble still waiting out its stagger delay is not seen
            // resting at the bottom.
            bubble.getColor().a = 0;
            addActor(bubble);
            // The delay seconds*i/COUNT staggers the starts: with 3 seconds the bubbles begin at
            // 0, 1 and 2 seconds. Each pass snaps back to (x, 0) at full alpha, because the
            // previous pass left the bubble 300 up and faded out.
            bubble.addAction(sequence(
                    delay(seconds * i / COUNT),
                    forever(sequence(
                            moveTo(x, 0),
                            alpha(1),
                            parallel(
                                    Actions.moveBy(0, RISE, seconds),
                                    sequence(delay(seconds * 0.75f), fadeOut(seconds * 0.25f)))
                    ))));
        }
    }
}
