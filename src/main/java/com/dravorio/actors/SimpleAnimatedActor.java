/*
 * Wraps a libGDX Animation whose key frame is chosen from stateTime. act() advances stateTime only
 * after start() has set running, and draw() renders the current frame through
 * SimpleActor.drawRegion, so colour, scale and rotation apply as they do for a still actor.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Shows frame 0 until start(); start() plays from the beginning again. Non-looping modes hold
 * their end frame.
 */
public class SimpleAnimatedActor extends Actor {

    private final Animation<TextureRegion> animation;
    private float stateTime;
    private boolean running;

    public SimpleAnimatedActor(float frameDuration, Array<TextureRegion> frames, Animation.PlayMode mode) {
        animation = new Animation<TextureRegion>(frameDuration, frames, mode);
        // The actor takes the first frame's size, and every frame is drawn stretched to that size.
        setSize(frames.first().getRegionWidth(), frames.first().getRegionHeight());
    }

    public void start() {
        stateTime = 0;
        running = true;
    }

    public void setPlayMode(Animation.PlayMode mode) {
        animation.setPlayMode(mode);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // super.act runs attached actions whether or not the animation is running; only the frame
        // clock waits for start().
        if (running) {
            stateTime += delta;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        SimpleActor.drawRegion(this, animation.getKeyFrame(stateTime), batch, parentAlpha);
    }
}
