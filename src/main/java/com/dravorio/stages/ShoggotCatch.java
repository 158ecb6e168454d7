/*
 * Plays the ending in which the creature catches the hero, and offers a restart. populate records
 * this ending as opened, titles it with the opened-ending count, and lays out the backdrop and two
 * sub-frames. It also adds a slowly drifting pistol and scream, plus a restart button and a hidden
 * black cover. ready animates the two sub-frames in turn and reveals the restart button only after
 * the second one lands. A restart click fades the cover to black, then unloads the run assets and
 * restarts the game.
 */
package com.dravorio.stages;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.BlackBars;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class ShoggotCatch extends SimpleFrame {


    private Group subFrame_0;
    private Group subFrame_1;

    private ActionBlock againButton;

    public ShoggotCatch(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {

        // Both atlases are fetched from the asset manager rather than loaded here, so they must
        // already be loaded.
        TextureAtlas room_4_na = GdxAssets.getManager().get("data_na/escape.atlas");
        TextureAtlas room = GdxAssets.getManager().get("data/escape.txt");

        BitmapFont font = GdxAssets.getFont();

        Actor back = new SimpleActor(room_4_na.findRegion("game_over_back"));
        back.setScale(1.25f);
        content.addActor(back);

        addSubFrame_0(room_4_na);
        addSubFrame_1(room_4_na);

        Actor pistol = new SimpleActor(room.findRegion("pistol"));
        pistol.setPosition(20, 250);
        pistol.setOrigin(Align.center);
        pistol.rotateBy(-20);
        pistol.setScale(0.9f);
        content.addActor(pistol);

        // Over 10 s the pistol drifts 20 px left and 30 px up, grows from 0.9 to 1.1 and turns
        // back 15 degrees, ending at -5 degrees.
        pistol.addAction(parallel(
                moveBy(-20, 30, 10.0f),
                scaleTo(1.1f, 1.1f, 10),
                rotateBy(15, 10)
        ));

        Actor aaaa = new SimpleActor(room.findRegion("AAAA"));
        aaaa.setPosition(40, 420);
        aaaa.setOrigin(Align.center);
        aaaa.setScale(0.9f);
        content.addActor(aaaa);

        // The scream grows to full size and rises 40 px over 8 s, slightly faster than the pistol.
        aaaa.addAction(parallel(
                scaleTo(1, 1, 8),
                moveBy(-10, 40, 8)
        ));

        InfoBlock infoBlock = new InfoBlock(980, 35, Loc.getString("shoggot_catch"), font);
        infoBlock.setPosition(30, GdxViewport.BOTTOM + 45f);
        addActor(infoBlock);

        // The ending is opened before the count is read, so the title's count can include this
        // ending.
        Prefs.openEnding(Prefs.END_SHOGGOT);

        InfoBlock endTitle = new InfoBlock(520, 35, String.format(Loc.getString("end"), Prefs.getOpenedEndingCount()), font);
        endTitle.setPosition(30, GdxViewport.TOP - endTitle.getHeight() - 30);
        addActor(endTitle);

        // Starts fully transparent and hidden; it only becomes visible when a restart is clicked.
        final SimpleRectangle black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
        black.setVisible(false);

        againButton = new ActionBlock(240, 40, Loc.getString("restart"), font) {
            @Override
            public void clicked() {
                super.clicked();

                black.setVisible(true);

                // The cover fades to opaque over 0.8 s, and only then are the run assets unloaded
                // and the game restarted, so the teardown happens behind a black screen.
                black.addAction(sequence(
                        alpha(1, 0.8f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                GdxAssets.unloadRun();
                                GdxGame.self().restartGame();
                            }
                        })
                ));
            }
        };
        againButton.setPosition(GdxViewport.WORLD_WIDTH - againButton.getWidth() - 30, GdxViewport.TOP - 30 - againButton.getHeight());
        addActor(againButton);

        // Added after the button so it covers every actor here, the button included, once faded
        // in.
        addActor(black);

        // Stops the chase music and layers the ending sting and the death music.
        GdxAssets.stopMusic("sound/mus_chase.ogg");
        GdxAssets.playSound("sound/ending_shoggot.ogg");
        GdxAssets.playSound("sound/mus_death.ogg");

        super.populate();
    }

    private void addSubFrame_0(TextureAtlas room_4) {

        subFrame_0 = new Group();

        Actor frame = new SimpleActor(room_4.findRegion("sub_frame", 0));
        subFrame_0.setSize(frame.getWidth(), frame.getHeight());

        subFrame_0.setPosition(40, 550);

        BlackBars borders = new BlackBars(subFrame_0.getWidth(), subFrame_0.getHeight());

        subFrame_0.addActor(frame);
        subFrame_0.addActor(borders);
        content.addActor(subFrame_0);

        // The origin is set after setSize because Align.center is computed from the current size;
        // that makes the spin and grow in ready pivot about the frame's middle.
        subFrame_0.setOrigin(Align.center);
        subFrame_0.setScale(0.1f);
        subFrame_0.setVisible(false);
    }

    private void addSubFrame_1(TextureAtlas room_4) {

        subFrame_1 = new Group();

        Actor frame = new SimpleActor(room_4.findRegion("sub_frame", 1));
        subFrame_1.setSize(frame.getWidth(), frame.getHeight());

        subFrame_1.setPosition(1250 - subFrame_1.getWidth(), GdxViewport.BOTTOM + 30);

        BlackBars borders = new BlackBars(subFrame_1.getWidth(), subFrame_1.getHeight());

        subFrame_1.addActor(frame);
        subFrame_1.addActor(borders);
        content.addActor(subFrame_1);

        // alpha(0) is a zero-duration action, so the frame is transparent from its first update.
        // The 30 px drop is undone by the rise in ready.
        subFrame_1.addAction(alpha(0));
        subFrame_1.moveBy(0, -30);
    }

    @Override
    public void ready() {
        super.ready();

        GdxGame.self().unlockAchievement("YOUR_ACHIEVEMENT_ID");

        // -366 degrees is one full turn plus 6, so the frame settles tilted 6 degrees clockwise at
        // full size after 1.5 s.
        subFrame_0.addAction(parallel(
                visible(true),
                rotateBy(-366, 1.5f, Interpolation.swingOut),
                scaleTo(1, 1, 1.5f, Interpolation.swingOut)
        ));

        // After 2.2 s the second frame fades in over 0.6 s and rises 30 px over 0.8 s, so the
        // restart button appears about 3 s after ready.
        subFrame_1.addAction(sequence(
                delay(2.2f),
                parallel(
                    alpha(1, 0.6f),
                    moveBy(0, 30, 0.8f, Interpolation.swingOut)
                ),
                run(new Runnable() {
                    @Override
                    public void run() {
                        againButton.spawn();
                    }
                })
        ));
    }
}
