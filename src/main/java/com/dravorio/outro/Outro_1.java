/*
 * Shows the second outro scene in two steps, both driven by one next button. populate builds two
 * stacked backgrounds with only the first visible, a top text block and three hidden mantra lines.
 * It also builds a framed face parked below the bottom edge and a full-screen black rectangle,
 * then starts the beach music. The first click uses the black rectangle to fade to black, swap the
 * background and text, fade back, and slide in the face frame and the mantras one after another.
 * The second click moves on to Outro_2 and changes the music. The goNext flag is the only state
 * shared between the two clicks.
 */
package com.dravorio.outro;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.BlackBars;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.debug.DebugGame;
import com.dravorio.stages.SimpleFrame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class Outro_1 extends SimpleFrame {

    private ActionBlock nextButton;

    /**
     * False until the first click. It selects which of the two click branches runs.
     */
    private boolean goNext;

    public Outro_1(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {

        TextureAtlas atlas_na = GdxAssets.getManager().get("data_na/outro_0.atlas", TextureAtlas.class);

        // Back
        Actor back_1 = new SimpleActor(atlas_na.findRegion("back", 1));
        back_1.setScale(1.25f);
        content.addActor(back_1);

        Actor back_2 = new SimpleActor(atlas_na.findRegion("back", 2));
        back_2.setScale(1.25f);
        // Hidden until the swap in the middle of the fade, when back_1 is hidden in its place.
        back_2.setVisible(false);
        content.addActor(back_2);

        // ------ MENU ------ //

        BitmapFont font = GdxAssets.getFont();

        // Text
        InfoBlock infoBlock = new InfoBlock(1220, 120, Loc.getString("outro_1"), font);
        // At 1220 wide starting at x 30, the block ends at x 1250, the same right edge the next
        // button is aligned to.
        infoBlock.setPosition(30f, GdxViewport.TOP - 30f - infoBlock.getHeight());

        InfoBlock mantra_0 = new InfoBlock(300, 35, Loc.getString("mantra_0"), font);
        // Each mantra sits 10 units below the block above it, so the three lines form a column
        // under the text block.
        mantra_0.setPosition(720f, infoBlock.getY() - 10f - mantra_0.getHeight());
        mantra_0.setVisible(false);

        InfoBlock mantra_1 = new InfoBlock(250, 35, Loc.getString("mantra_1"), font);
        mantra_1.setPosition(820f, mantra_0.getY() - 10f - mantra_1.getHeight());
        mantra_1.setVisible(false);

        // Starts fully transparent as well as hidden. The first click makes it visible and
        // animates its alpha.
        Actor black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
        black.setVisible(false);

        Group frameGroup = new Group();
        Actor face = new SimpleActor(atlas_na.findRegion("crazy"));
        // The group takes the face's size so BlackBars frames exactly that area.
        frameGroup.setSize(face.getWidth(), face.getHeight());
        frameGroup.setPosition(GdxViewport.WORLD_WIDTH - face.getWidth() - 50f, GdxViewport.BOTTOM + 50f);
        BlackBars borders = new BlackBars(frameGroup.getWidth(), frameGroup.getHeight());
        frameGroup.addActor(face);
        frameGroup.addActor(borders);

        InfoBlock mantra_2 = new InfoBlock(300, 35, Loc.getString("mantra_2"), font);
        // mantra_2 is centred horizontally over the face frame, using the frame's position before
        // it is moved down.
        mantra_2.setPosition(frameGroup.getX() + frameGroup.getWidth() / 2f - mantra_2.getWidth() / 2f,
                mantra_1.getY() - 10f - mantra_2.getHeight());
        mantra_2.setVisible(false);

        // Drops the frame by its height plus the 50-unit margin: y = BOTTOM + 50 − (h + 50) =
        // BOTTOM − h, so its top edge sits on GdxViewport.BOTTOM. The slide-in later moves it back
        // up by the same amount.
        frameGroup.moveBy(0f, -frameGroup.getHeight() - 50f);
        frameGroup.setVisible(false);

        // Shifts each mantra 20 units right, so its −20 slide-in ends at the computed position.
        mantra_0.moveBy(20f, 0f);
        mantra_1.moveBy(20f, 0f);
        mantra_2.moveBy(20f, 0f);

        addActor(frameGroup);
        addActor(infoBlock);
        addActor(mantra_0);
        addActor(mantra_1);
        addActor(mantra_2);

        // Button
        nextButton = new ActionBlock(240, 40, Loc.getString("next"), font) {
            @Override
            public void clicked() {
                super.clicked();

                // goNext is set at the start of the first click. Any later click, including one
                // during the fades, therefore takes this branch.
                if (goNext) {
                    if (Prefs.DEBUG_MODE) {
                        DebugGame.self().switchLeft(new Outro_2(Outro_1.this.getViewport(), null));
                    } else {
                        GdxGame.self().switchLeft(new Outro_2(Outro_1.this.getViewport(), null));
                    }

                    GdxAssets.stopMusic("sound/beach.ogg");
                    GdxAssets.playMusic("sound/mus_final.ogg");
                } else {
                    goNext = true;

                    black.setVisible(true);
                    // Fades in over 0.5 s, swaps the text and backgrounds while fully black, fades
                    // out over 0.5 s and hides the overlay. It then starts the 1 s frame slide and
                    // releases the mantras about 0.8 s apart, roughly 1.8, 2.6 and 3.4 s after the
                    // click.
                    black.addAction(Actions.sequence(
                            Actions.alpha(1f, 0.5f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    infoBlock.setText(Loc.getString("outro_2"));

                                    back_1.setVisible(false);
                                    back_2.setVisible(true);
                                }
                            }),
                            Actions.alpha(0f, 0.5f),
                            Actions.visible(false),

                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    frameGroup.addAction(Actions.sequence(
                                            Actions.visible(true),
                                            Actions.moveBy(0, frameGroup.getHeight() + 50f, 1f, Interpolation.swingOut)));
                                }
                            }),

                            Actions.delay(0.8f),

                            Actions.addAction(Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    mantra_0.addAction(Actions.sequence(
                                            Actions.visible(true),
                                            Actions.moveBy(-20f, 0, 0.6f, Interpolation.swingOut)
                                    ));
                                }
                            })),

                            Actions.delay(0.8f),

                            Actions.addAction(Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    mantra_1.addAction(Actions.sequence(
                                            Actions.visible(true),
                                            Actions.moveBy(-20f, 0, 0.6f, Interpolation.swingOut)
                                    ));
                                }
                            })),

                            Actions.delay(0.8f),

                            Actions.addAction(Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    mantra_2.addAction(Actions.sequence(
                                            Actions.visible(true),
                                            Actions.moveBy(-20f, 0, 0.6f, Interpolation.swingOut)
                                    ));
                                }
                            }))));

                    // Plays on the first click only, as the transition begins.
                    GdxAssets.playSound("sound/madness.ogg");
                }
            }
        };
        // The right edge is fixed at x 1250 rather than derived from WORLD_WIDTH.
        nextButton.setPosition(1250f - nextButton.getWidth(), GdxViewport.BOTTOM + 30f);
        addActor(nextButton);

        // Added after every other actor, so it is the last child and covers the whole scene,
        // button included, while it is opaque.
        addActor(black);

        GdxAssets.playMusic("sound/beach.ogg");

        super.populate();
    }

    @Override
    public void ready() {
        super.ready();

        // Requests the achievement through GdxGame each time this scene becomes ready, before the
        // button spawns.
        GdxGame.self().unlockAchievement("YOUR_ACHIEVEMENT_ID_1");

        nextButton.spawn();
    }
}
