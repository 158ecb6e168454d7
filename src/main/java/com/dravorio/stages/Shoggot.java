/*
 * Builds the scene where the hero meets the creature and the player is offered a run button that
 * loads the next stage's assets before switching to it. populate lays out a scrolling content
 * strip of backdrop, hero, swaying tentacles and two hidden actors, plus fixed UI on the stage
 * itself. ready then plays the hero's step, pans the strip across and reveals the info text, the
 * creature and the button. A click blocks input and starts loading, and act polls the loader each
 * frame until it reports completion, then switches to the run stage.
 */
package com.dravorio.stages;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.UITextButton;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

public class Shoggot extends SimpleFrame {

    private Actor hero;
    private Actor s_wake;
    private Actor tekeli;
    private InfoBlock infoBlock;
    private Actor loading;

    private UITextButton runButton;

    /**
     * True except while the run assets are loading, and act polls the loader only when it is
     * false. Its initializer runs after SimpleFrame's constructor has already called populate, so
     * a value set inside populate would be overwritten with true.
     */
    private boolean ready = true;

    public Shoggot(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {

        TextureAtlas room_4_na = GdxAssets.getManager().get("data_na/room_4.atlas");
        TextureAtlas room_1 = GdxAssets.getManager().get("data/room_1.txt");

        Actor back = new SimpleActor(room_4_na.findRegion("s_back"));

        hero = new SimpleActor(room_1.findRegion("s_hero"));
        hero.setPosition(50, 270);

        // The strip takes the backdrop's width, so the scene can be wider than the viewport, and
        // ready pans across the difference.
        content.setSize(back.getWidth(), GdxViewport.WORLD_HEIGHT);

        s_wake = new SimpleActor(room_4_na.findRegion("s_wake"));
        // Right-aligned 39 px in from the strip's right edge; this uses content's width, so it
        // must come after the setSize above.
        s_wake.setPosition(content.getWidth() - s_wake.getWidth() - 39, 249);
        s_wake.setVisible(false);

        Actor tentacle_0 = new SimpleActor(room_1.findRegion("tentacle", 0));
        tentacle_0.setPosition(1478, 352);
        tentacle_0.setOrigin(78, 22);

        Actor tentacle_1 = new SimpleActor(room_1.findRegion("tentacle", 1));
        tentacle_1.setPosition(1294, 573);
        tentacle_1.setOrigin(212, 28);

        // Each 4 s cycle turns the tentacle -8 and then +8 degrees about its set origin, netting
        // zero, so the loop never drifts.
        tentacle_0.addAction(forever(sequence(
                rotateBy(-8, 2, Interpolation.swing),
                rotateBy(8, 2, Interpolation.swing)
        )));
        tentacle_1.addAction(forever(sequence(
                rotateBy(6, 2, Interpolation.swing),
                rotateBy(-6, 2, Interpolation.swing)
        )));

        tekeli = new SimpleActor(room_1.findRegion("tekeli"));
        tekeli.setOrigin(Align.center);
        // Placed 180 px left of s_wake's left edge, so s_wake must be positioned first.
        tekeli.setPosition(s_wake.getX() - tekeli.getWidth() - 180, 410);
        tekeli.setVisible(false);

        content.addActor(back);
        content.addActor(hero);
        content.addActor(s_wake);

        // tentacle_1 is added before tentacle_0, so tentacle_0 draws over it.
        content.addActor(tentacle_1);
        content.addActor(tentacle_0);
        content.addActor(tekeli);

        BitmapFont font = GdxAssets.getFont();

        infoBlock = new InfoBlock(680, 135, Loc.getString("shoggot_room"), font);
        infoBlock.setPosition(30, GdxViewport.BOTTOM + 50);
        infoBlock.setVisible(false);
        addActor(infoBlock);

        runButton = new UITextButton(room_1.findRegion("run_button"), Loc.getString("run")) {
            @Override
            public void clicked() {
                super.clicked();

                // With no input processor, a second click cannot start a second load.
                Gdx.input.setInputProcessor(null);

                // loading is assigned later in populate, but a click can only arrive after
                // populate finishes, so it is set by then.
                loading.setVisible(true);

                GdxAssets.loadRun();

                // From here act takes over, polling the loader until it reports completion.
                ready = false;
            }
        };
        runButton.setPosition(infoBlock.getX() + infoBlock.getWidth() - 35, infoBlock.getY() - 15);
        addActor(runButton);

        loading = new InfoBlock(220, 35, "[BLACK]" + Loc.getString("loading"), font);
        loading.setPosition(30, GdxViewport.TOP - loading.getHeight() - 30);
        loading.setVisible(false);
        addActor(loading);

        GdxAssets.stopMusic("sound/dungeon.ogg");
        GdxAssets.stopMusic("sound/dungeon_2.ogg");
        GdxAssets.playSound("sound/chase_intro.ogg");

        super.populate();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Switch to the run stage once its assets have finished loading
        if (!ready && GdxAssets.getManager().update()) {
            // Reset before queuing the switch, so the frames during the 0.4 s delay do not queue
            // another switch action.
            ready = true;

            addAction(sequence(
                    delay(0.4f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            loading.setVisible(false);
                            GdxGame.self().switchUp(new Run(getViewport(), null));
                        }
                    })
            ));
        }
    }

    @Override
    public void ready() {
        super.ready();

        // The hero steps 40 px right, dips 3 px, then springs back up, ending 40 px right at its
        // starting height.
        hero.addAction(sequence(
                moveBy(40, 0, 0.8f),
                moveBy(0, -3, 0.1f),
                moveBy(0, 3, 0.8f, Interpolation.elasticOut)
        ));

        // The pan distance is WORLD_WIDTH minus the strip width; for example a 2000 px strip in a
        // 1280 px world moves -720 px, so the strip's right edge meets the viewport's. The pan
        // starts at 1.2 s and ends at 3.4 s, and the callback fires at 3.9 s.
        content.addAction(sequence(
                delay(1.2f), moveBy(GdxViewport.WORLD_WIDTH - content.getWidth(), 0, 2.2f),
                delay(0.5f),
                run(new Runnable() {
                    @Override
                    public void run() {

                        infoBlock.setVisible(true);

                        wakeUp();

                        runButton.spawn();
                    }
                })
        ));
    }

    /**
     * s_wake dips 3 px and swings back. tekeli grows from a tenth of its size to full size while
     * tilting 10 degrees and springing back to level.
     */
    private void wakeUp() {
        s_wake.setVisible(true);
        s_wake.addAction(sequence(
                moveBy(0, -3, 0.1f),
                moveBy(0, 3, 0.3f, Interpolation.swingOut)
        ));

        tekeli.setScale(0.1f, 0.1f);
        tekeli.setVisible(true);
        tekeli.addAction(parallel(
                scaleTo(1, 1, 1, Interpolation.elasticOut),
                sequence(
                    rotateBy(10, 0.2f),
                    rotateBy(-10, 1, Interpolation.elasticOut)
                )
        ));
    }
}
