/*
 * Base stage for one story frame: it holds a content group sized to the world, plus hooks that
 * subclasses override. Its constructor calls populate, which subclasses extend, calling this
 * version last to add the frame borders on top. The up and down methods slide content by a fixed
 * offset and must be paired: a start call jumps content away, then the matching end call animates
 * it back and calls movingDone. ready shows an ad unless debug mode is on.
 */
package com.dravorio.stages;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.FrameBorders;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class SimpleFrame extends Stage {

    public MazeNode node;

    /**
     * Scene art goes here so the slide methods move it as one piece, while actors added straight
     * to the stage stay fixed.
     */
    public Group content;

    public SimpleFrame(Viewport viewport, MazeNode node) {
        super(viewport);

        this.node = node;

        content = new Group();
        content.setSize(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT);
        addActor(content);

        // populate runs before any subclass constructor body or field initializers, so subclass
        // fields set there can later be overwritten by those initializers.
        populate();
    }

    public void upStartPoint() {
        // Drops content by REF_OFFSET so that upEndPoint or upEndPointFast slides it back to rest.
        content.moveBy(0, - GdxViewport.REF_OFFSET);
    }

    public void upEndPointFast() {
        // Same return slide as upEndPoint, but over 0.3 s instead of 1.2 s.
        content.addAction(sequence(
                Actions.moveBy(0, GdxViewport.REF_OFFSET, 0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        movingDone();
                    }
                })
        ));
    }

    public void upEndPoint() {
        content.addAction(sequence(
                moveBy(0, GdxViewport.REF_OFFSET, 1.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        movingDone();
                    }
                })
        ));
    }

    public void downStartPoint() {
        content.moveBy(0, GdxViewport.REF_OFFSET);
    }

    public void downEndPoint() {

        content.addAction(sequence(
                moveBy(0, -GdxViewport.REF_OFFSET, 1.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        movingDone();
                    }
                })
        ));
    }

    public void downEndPointFast() {

        content.addAction(sequence(
                Actions.moveBy(0, -GdxViewport.REF_OFFSET, 0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        movingDone();
                    }
                })
        ));
    }

    public void ready() {
        if (!Prefs.DEBUG_MODE) {
            GdxGame.self().showAd();
        }
    }
    /**
     * Empty hook called when a slide finishes.
     */
    public void movingDone() {}
    public void populate() {
        // The borders are added last among the stage's actors, so they draw above everything added
        // before them.
        FrameBorders borders = new FrameBorders(GdxViewport.WORLD_WIDTH, GdxViewport.HEIGHT);
        borders.setPosition(0, GdxViewport.BOTTOM);
        addActor(borders);
    }
}
