/*
 * Builds an eye from regions of the room_3 atlas: a fixed upper orbit piece, two lower and two
 * upper orbit pieces, the eyeBack image and the apple image on top of it. The constructor lays
 * each part out, then shifts and tilts the movable ones into a starting pose and shrinks the whole
 * group to 0.8. start() grows the group back to full size and then runs open(), which animates
 * each part back toward its laid-out place. When the eyeBack animation ends, open() calls
 * moreCloser() on the stage, so the eye must be on a CthulhuRoom stage by then.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;
import com.dravorio.stages.CthulhuRoom;

public class Eye extends Group {

    /**
     * Durations in seconds for the opening moves; parts using FAST finish their first step 0.1 s
     * before those using SLOW.
     */
    private final static float FAST = 1.1f;
    private final static float SLOW = 1.2f;

    private Actor orbitBottom_1, eyeBack, orbitBottom_0, apple, orbitTop_1, orbitTop_2;

    public Eye(float width, float height) {
        setSize(width, height);
        setOrigin(Align.center);

        // The atlas must already be loaded in the asset manager, because AssetManager.get throws
        // for an asset that is not loaded.
        final TextureAtlas atlas = GdxAssets.getManager().get("data/room_3.txt");

        // Kept only as a local because it is never animated; it stays pinned to the group's
        // top-left corner.
        Actor orbitTopFixed = new SimpleActor(atlas.findRegion("orbit_top", 0));
        orbitTopFixed.setPosition(0, getHeight() - orbitTopFixed.getHeight());

        orbitBottom_1 = new SimpleActor(atlas.findRegion("orbit_bottom", 1));
        orbitBottom_1.setPosition(getWidth() - orbitBottom_1.getWidth() - 10, 0);
        eyeBack = new SimpleActor(atlas.findRegion("eye"));
        // eyeBack is centred on orbitBottom_1's horizontal middle, then shifted 25 left and 10
        // below the group's vertical centre; the apple and both upper orbit pieces are placed
        // relative to it, so it must be positioned first.
        eyeBack.setPosition(orbitBottom_1.getX() + orbitBottom_1.getWidth() / 2 - eyeBack.getWidth() / 2 - 25, getHeight() / 2 - eyeBack.getHeight() / 2 - 10);
        eyeBack.setOrigin(Align.center);
        orbitBottom_0 = new SimpleActor(atlas.findRegion("orbit_bottom", 0));
        orbitBottom_0.setPosition(getWidth() - orbitBottom_0.getWidth(), 0);
        apple = new SimpleActor(atlas.findRegion("apple"));
        apple.setPosition(eyeBack.getX() + eyeBack.getWidth() / 2 - apple.getWidth() / 2, eyeBack.getY() + eyeBack.getHeight() / 2
                - apple.getHeight() / 2);
        apple.setOrigin(Align.center);
        orbitTop_1 = new SimpleActor(atlas.findRegion("orbit_top", 1));
        orbitTop_1.setPosition(eyeBack.getX() + eyeBack.getWidth() / 2 - orbitTop_1.getWidth() / 2 - 30, getHeight() - orbitTop_1.getHeight());
        orbitTop_2 = new SimpleActor(atlas.findRegion("orbit_top", 2));
        orbitTop_2.setPosition(eyeBack.getX() + eyeBack.getWidth() / 2 - orbitTop_2.getWidth() / 2 - 10, getHeight() - orbitTop_2.getHeight());

        // Adding order is drawing order: eyeBack and apple go first so the orbit pieces cover
        // them, and orbitTopFixed goes last, on top of everything.
        addActor(eyeBack);
        addActor(apple);
        addActor(orbitBottom_1);
        addActor(orbitBottom_0);
        addActor(orbitTop_2);
        addActor(orbitTop_1);
        addActor(orbitTopFixed);

        // Each offset here is mostly undone in open(): orbitBottom_0 goes up 21 and back down 21,
        // orbitTop_1 ends 45 lower (-75 then +30) and orbitTop_2 ends 5 lower (-140 then +135),
        // with their tilts cancelled. orbitBottom_1 ends 15 left and 21 higher (12 - 6 + 15),
        // still tilted 2 degrees.
        orbitBottom_1.moveBy(0, 12);
        orbitBottom_1.rotateBy(10);
        orbitBottom_0.moveBy(0, 21);
        orbitTop_1.moveBy(0, -75);
        orbitTop_1.rotateBy(-4);
        orbitTop_2.moveBy(0, -140);
        orbitTop_2.rotateBy(-2);
        apple.moveBy(0, apple.getHeight() * 0.25f);
        eyeBack.moveBy(0, 30);
        // The origin is the centre, so the 0.8 scale shrinks toward the middle; start() scales
        // back to 1 over one second.
        setScale(0.8f);
    }

    public void start() {
        addAction(Actions.sequence(Actions.scaleTo(1, 1, 1), Actions.run(new Runnable() {
            @Override
            public void run() {
                open();
            }
        })));
    }

    private void open() {
        orbitBottom_0.addAction(Actions.moveBy(0, -21, FAST));
        orbitBottom_1.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(-15, -6, SLOW), Actions.rotateBy(-8, SLOW)),
                Actions.delay(0.3f), Actions.moveBy(0, 15, 0.5f)));
        orbitTop_1.addAction(Actions.parallel(Actions.moveBy(0, 30, FAST), Actions.rotateBy(4, FAST)));
        orbitTop_2.addAction(Actions.parallel(Actions.moveBy(0, 135, SLOW), Actions.rotateBy(2, SLOW)));
        // Timeline for the apple: 1.1 s back down, a 0.3 s pulse to 1.1x and back, then 0.5 s
        // moving 50 left and 40 down while squashing to 0.8 by 0.9, for 1.9 s in total.
        apple.addAction(Actions.sequence(Actions.moveBy(0, -apple.getHeight() * 0.25f, FAST), Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.15f),
                Actions.scaleTo(1, 1, 0.15f)), Actions.parallel(Actions.moveBy(-50, -40, 0.5f), Actions.scaleTo(0.8f, 0.9f, 0.5f))));
        // This sequence also takes 1.9 s, so moreCloser() fires while orbitBottom_1's 2.0 s
        // sequence (1.2 + 0.3 + 0.5) still has 0.1 s left. The cast fails if the stage is not a
        // CthulhuRoom.
        eyeBack.addAction(Actions.sequence(Actions.moveBy(0, -30, FAST), Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.15f),
                Actions.scaleTo(1, 1, 0.15f)), Actions.moveBy(-10, -10, 0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                ((CthulhuRoom) getStage()).moreCloser();
            }
        })));
    }
}
