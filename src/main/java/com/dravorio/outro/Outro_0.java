/*
 * Builds and animates the first outro scene. populate loads two texture atlases and lays out a
 * scaled background, a running hero and eight stones in world coordinates. It then adds a
 * localized text block and a next button, and starts the rock ambience. ready spawns the button
 * and starts timed actions that drift, spin and fade the stones and nudge the hero over about
 * fifteen seconds. The stone and hero fields let ready reach the actors that populate created, so
 * populate must run first. Clicking next switches to Outro_1 with a null maze node and stops the
 * ambience started here.
 */
package com.dravorio.outro;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.debug.DebugGame;
import com.dravorio.stages.SimpleFrame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class Outro_0 extends SimpleFrame {

    private ActionBlock nextButton;

    private Actor hero;

    private Actor stone_0;
    private Actor stone_1;
    private Actor stone_2;
    private Actor stone_3;
    private Actor stone_4;
    private Actor stone_5;
    private Actor stone_6;
    private Actor stone_7;

    public Outro_0(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {

        // Atlases

        TextureAtlas atlas_na = GdxAssets.getManager().get("data_na/outro_0.atlas", TextureAtlas.class);
        TextureAtlas atlas = GdxAssets.getManager().get("data/outro_0.txt", TextureAtlas.class);

        // Back

        Actor back = new SimpleActor(atlas_na.findRegion("back", 0));
        back.setScale(1.25f);
        content.addActor(back);

        // Hero
        hero = new SimpleActor(atlas.findRegion("hero_run"));
        // A centre origin makes the 5 degree tilt, and the rotate and scale in ready, pivot about
        // the sprite's middle rather than its bottom-left corner.
        hero.setOrigin(Align.center);
        hero.setScale(1.3f);
        hero.setPosition(615f, 295f);
        // The -5 degree rotation in ready undoes this tilt, so the hero ends upright after 14 s.
        hero.rotateBy(5f);
        content.addActor(hero);

        // Rocks
        stone_0 = new SimpleActor(atlas.findRegion("stone", 0));
        stone_0.setPosition(50f, 390f);
        // A centre origin lets the rotate and shrink in ready act on stone_0 in place.
        stone_0.setOrigin(Align.center);
        content.addActor(stone_0);

        stone_1 = new SimpleActor(atlas.findRegion("stone", 1));
        stone_1.setPosition(100f, 590f);
        stone_1.setOrigin(Align.center);
        content.addActor(stone_1);

        stone_2 = new SimpleActor(atlas.findRegion("stone", 2));
        stone_2.setPosition(0f, 722f);
        stone_2.setOrigin(Align.center);
        content.addActor(stone_2);

        stone_3 = new SimpleActor(atlas.findRegion("stone", 3));
        stone_3.setPosition(102f, 770f);
        stone_3.setOrigin(Align.center);
        content.addActor(stone_3);

        stone_4 = new SimpleActor(atlas.findRegion("stone", 4));
        stone_4.setPosition(192f, 715f);
        stone_4.setOrigin(Align.center);

        stone_5 = new SimpleActor(atlas.findRegion("stone", 5));
        stone_5.setPosition(272f, 651f);
        stone_5.setOrigin(Align.center);
        content.addActor(stone_5);
        // stone_4 is added after stone_5 rather than in index order. In scene2d, later children
        // draw on top, so stone_4 overlaps stone_5.
        content.addActor(stone_4);

        stone_6 = new SimpleActor(atlas.findRegion("stone", 6));
        stone_6.setPosition(315f, 532f);
        stone_6.setOrigin(Align.center);
        content.addActor(stone_6);

        stone_7 = new SimpleActor(atlas.findRegion("stone", 7));
        // stone_7 only moves and fades in ready, so its origin never affects the result and is
        // left at the default.
        stone_7.setPosition(200f, 375f);
        content.addActor(stone_7);

        // ------ MENU ------ //

        BitmapFont font = GdxAssets.getFont();

        // Text
        InfoBlock infoBlock = new InfoBlock(940, 120, Loc.getString("outro_0"), font);
        // Placed bottom-left, 30 units in from the left edge and 30 up from GdxViewport.BOTTOM.
        infoBlock.setPosition(30f, GdxViewport.BOTTOM + 30f);
        addActor(infoBlock);

        // Button
        nextButton = new ActionBlock(240, 40, Loc.getString("next"), font) {
            @Override
            public void clicked() {
                // The base click handling runs first, then the scene switch, then the ambience
                // started in populate is stopped.
                super.clicked();
                // DEBUG_MODE picks which game singleton performs the slide to Outro_1. Both
                // receive the same new scene with a null node.
                if (Prefs.DEBUG_MODE) {
                    DebugGame.self().switchLeft(new Outro_1(Outro_0.this.getViewport(), null));
                } else {
                    GdxGame.self().switchLeft(new Outro_1(Outro_0.this.getViewport(), null));
                }

                GdxAssets.stopMusic("sound/amb_rocks.ogg");
            }
        };
        // Right-aligned with the same 30-unit margin as the text block. It uses getWidth so the
        // 240 width is not repeated.
        nextButton.setPosition(GdxViewport.WORLD_WIDTH - nextButton.getWidth() - 30f, GdxViewport.BOTTOM + 30f);
        addActor(nextButton);

        GdxAssets.playMusic("sound/amb_rocks.ogg");

        super.populate();
    }

    @Override
    public void ready() {
        super.ready();

        nextButton.spawn();

        // Two actions run at once on stone_0: a 15 s rotate-and-shrink, and a 5 s delay followed
        // by a 10 s fade to 0.3 alpha. Both finish together at 15 s.
        stone_0.addAction(Actions.parallel(
                Actions.rotateBy(-90f, 15f),
                Actions.scaleTo(0.7f, 0.7f, 15f)));
        stone_0.addAction(Actions.sequence(Actions.delay(5f), Actions.alpha(0.3f, 10f)));

        // Mirrors stone_0 with the opposite rotation and the same timing.
        stone_1.addAction(Actions.parallel(
                Actions.rotateBy(90f, 15f),
                Actions.scaleTo(0.7f, 0.7f, 15f)));
        stone_1.addAction(Actions.sequence(Actions.delay(5f), Actions.alpha(0.3f, 10f)));

        // Drifts 10 left and 30 up while fading to 0.75 alpha over 15 s.
        stone_7.addAction(Actions.parallel(
                Actions.moveBy(-10, 30f, 15f),
                Actions.alpha(0.75f, 15f)));

        // This stage-level sequence staggers stones 6, 5, 4, 3 and 2 one second apart. Each run
        // only starts that stone's own action, so the delays are the only waits. Durations shrink
        // by one second per step: 15, 14, 13, 12 and 11 s, starting at 0, 1, 2, 3 and 4 s. All
        // five therefore finish together at 15 s.
        addAction(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        stone_6.addAction(Actions.parallel(
                                Actions.moveBy(-35f, -35f, 15f),
                                Actions.alpha(0.4f, 15f),
                                Actions.rotateBy(-60f, 15f)));
                    }
                }),

                Actions.delay(1f),

                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        stone_5.addAction(Actions.parallel(
                                Actions.moveBy(-35f, -35f, 14f),
                                Actions.alpha(0.4f, 14f)));
                    }
                }),

                Actions.delay(1f),

                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        stone_4.addAction(Actions.parallel(
                                Actions.moveBy(-40f, -90f, 13f),
                                Actions.rotateBy(-90f, 13f)));
                    }
                }),

                Actions.delay(1f),

                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        stone_3.addAction(Actions.parallel(
                                Actions.moveBy(-10f, -60f, 12f),
                                Actions.rotateBy(-60f, 12f)));
                    }
                }),

                Actions.delay(1f),

                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        stone_2.addAction(Actions.parallel(
                                Actions.moveBy(0f, -20f, 11f),
                                Actions.rotateBy(-50f, 11f)));
                    }
                })));

        // Over 14 s the hero straightens from its 5 degree tilt and slides 40 right and 15 down.
        // It grows from scale 1.3 to 1.35, because scaleBy adds to the current scale.
        hero.addAction(Actions.parallel(
                Actions.rotateBy(-5f, 14f),
                Actions.moveBy(40f, -15f, 14f),
                Actions.scaleBy(0.05f, 0.05f, 14f)));
    }
}
