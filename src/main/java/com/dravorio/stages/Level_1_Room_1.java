/*
 * Builds one room of the first level as a scene2d stage. populate picks one of six decor layouts
 * from node.roomSubType, adds a hidden black overlay and a hidden loading label, calls
 * RoomFrame.populate, and then positions the inherited actions. Only subtype 5 creates the
 * lookCloser button, which opens the puzzle or, once the exit is unlocked, runs nextLevel.
 * nextLevel zooms and fades to black, swaps level 1 assets for level 2 assets and clears ready.
 * act then polls the asset manager every frame until loading ends and starts the game.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.Pot;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.debug.DebugGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class Level_1_Room_1 extends RoomFrame {
    /**
     * Full-screen overlay created in populate and kept hidden until nextLevel fades it in, so
     * nextLevel depends on populate having run.
     */
    private SimpleRectangle black;
    /**
     * Label shown by the fade's run step while level 2 assets load, and hidden again by act once
     * the manager reports completion.
     */
    private Actor loading;
    /**
     * Assigned only in decorSubType_5, so it stays null for every other subtype; ready checks for
     * that before spawning it.
     */
    private ActionBlock lookCloser;
    /**
     * True while nothing is loading; the fade callback in nextLevel sets it false, and act sets it
     * back to true when the asset manager finishes.
     */
    private boolean ready = true;

    public Level_1_Room_1(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    /**
     * Subtype 0 layout: background, a Pot and the hero. The atlases are fetched from the manager,
     * not loaded here, so they must already be loaded before populate runs.
     */
    private void decorSubType_0() {
        TextureAtlas atlas_na = GdxAssets.getManager().get("data_na/room_1.atlas");

        TextureAtlas atlas_1 = GdxAssets.getManager().get("data/room_1.txt");

        Actor back = new SimpleActor(atlas_na.findRegion("back"));
        back.setScale(1.25f);

        Pot pot = new Pot();
        pot.setPosition(760, 370);
        pot.setScale(0.7f);

        Actor hero = new SimpleActor(atlas_1.findRegion("gg"));
        hero.setPosition(460, 410);
        hero.setOrigin(55, 55);
        // Sways the hero forever: -6 degrees over 3 seconds, then +6 over 3 seconds, around origin
        // (55,55). Each 6-second cycle nets zero rotation, so the angle moves between 0 and -6
        // without drifting.
        hero.addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.rotateBy(-6, 3f),
                                Actions.rotateBy(6, 3f)
                        )
                )
        );
        // Add order is draw order: the background goes first so the pot and hero draw over it.
        content.addActor(back);
        content.addActor(pot);
        content.addActor(hero);
    }

    private void decorSubType_1() {
        TextureAtlas atlas_na = GdxAssets.getManager().get("data_na/room_1.atlas");
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_0.txt");
        TextureAtlas atlas_1 = GdxAssets.getManager().get("data/room_1.txt");

        // Flips a new TextureRegion rather than the atlas region itself, so the shared "back"
        // region stays unmirrored for the other layouts.
        TextureRegion backRegion = new TextureRegion(atlas_na.findRegion("back"));
        backRegion.flip(true, false);
        Actor back = new SimpleActor(backRegion);
        back.setScale(1.25f);

        Actor hero = new SimpleActor(atlas_1.findRegion("gg"));
        hero.setPosition(500, 370);
        hero.setOrigin(55, 55);
        hero.addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.rotateBy(-6, 3f),
                                Actions.rotateBy(6, 3f)
                        )
                )
        );

        // Centring the origin makes the 0.9 scale shrink the sprite around its middle instead of
        // toward its bottom-left corner at the given position.
        Actor trash_0 = new SimpleActor(atlas.findRegion("trash", 0));
        trash_0.setPosition(360, 200);
        trash_0.setOrigin(Align.center);
        trash_0.setScale(0.9f);

        Actor trash_1 = new SimpleActor(atlas.findRegion("trash", 1));
        trash_1.setPosition(170, 440);
        trash_1.setOrigin(Align.center);
        trash_1.setScale(0.9f);

        content.addActor(back);
        content.addActor(trash_0);
        content.addActor(trash_1);
        content.addActor(hero);
    }

    private void decorSubType_2() {
        TextureAtlas atlas_na = GdxAssets.getManager().get("data_na/room_1.atlas");
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_0.txt");
        TextureAtlas atlas_1 = GdxAssets.getManager().get("data/room_1.txt");

        Actor back = new SimpleActor(atlas_na.findRegion("back"));
        back.setScale(1.25f);

        Actor hero = new SimpleActor(atlas_1.findRegion("gg"));
        hero.setPosition(460, 410);
        hero.setOrigin(55, 55);
        hero.addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.rotateBy(-6, 3f),
                                Actions.rotateBy(6, 3f)
                        )
                )
        );

        // With no origin or scale set, this piece draws at full size with its bottom-left corner
        // at (740,340).
        Actor trash_0 = new SimpleActor(atlas.findRegion("trash", 5));
        trash_0.setPosition(740, 340);

        Actor trash_1 = new SimpleActor(atlas.findRegion("trash", 5));
        trash_1.setPosition(265, 495);
        trash_1.setOrigin(Align.center);
        // The centred origin set above makes this -220 degree turn pivot on the sprite's middle.
        trash_1.rotateBy(-220);
        trash_1.setScale(0.9f);

        // In libGDX, index -1 matches an atlas region that has no numeric index.
        Actor column = new SimpleActor(atlas.findRegion("column", -1));
        column.setPosition(0, 135);

        content.addActor(back);
        content.addActor(trash_0);
        content.addActor(trash_1);
        content.addActor(column);
        content.addActor(hero);
    }

    private void decorSubType_3() {
        TextureAtlas atlas_na = GdxAssets.getManager().get("data_na/room_1.atlas");
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_0.txt");
        TextureAtlas atlas_1 = GdxAssets.getManager().get("data/room_1.txt");

        Actor back = new SimpleActor(atlas_na.findRegion("back"));
        back.setScale(1.25f);

        Actor hero = new SimpleActor(atlas_1.findRegion("gg"));
        hero.setPosition(460, 410);
        hero.setOrigin(55, 55);
        hero.addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.rotateBy(-6, 3f),
                                Actions.rotateBy(6, 3f)
                        )
                )
        );

        // The background is added before the trash pile so the pile draws over it; the hero is
        // added last and draws above everything.
        content.addActor(back);

        Actor trash_0 = new SimpleActor(atlas.findRegion("trash", 3));
        trash_0.setPosition(550, 690);
        content.addActor(trash_0);

        Actor trash_1 = new SimpleActor(atlas.findRegion("trash", 3));
        trash_1.setPosition(630, 705);
        content.addActor(trash_1);

        // Mirrored through a new region, as in subtype 1, so the atlas's "trash" frame 3 is left
        // unflipped for the unflipped copies.
        TextureRegion tRegion = new TextureRegion(atlas.findRegion("trash", 3));
        tRegion.flip(true, false);
        Actor trash_6 = new SimpleActor(tRegion);
        trash_6.setPosition(915, 620);
        content.addActor(trash_6);

        Actor trash_2 = new SimpleActor(atlas.findRegion("trash", 4));
        trash_2.setPosition(685, 665);
        content.addActor(trash_2);

        Actor trash_3 = new SimpleActor(atlas.findRegion("trash", 4));
        trash_3.setPosition(825, 665);
        content.addActor(trash_3);

        Actor trash_4 = new SimpleActor(atlas.findRegion("trash", 4));
        trash_4.setPosition(970, 660);
        content.addActor(trash_4);

        Actor trash_5 = new SimpleActor(atlas.findRegion("trash", 3));
        trash_5.setPosition(800, 610);
        content.addActor(trash_5);

        Actor trash_7 = new SimpleActor(atlas.findRegion("trash", 4));
        trash_7.setPosition(935, 515);
        content.addActor(trash_7);

        Actor trash_8 = new SimpleActor(atlas.findRegion("trash", 0));
        trash_8.setPosition(730, 440);
        content.addActor(trash_8);

        content.addActor(hero);
    }

    private void decorSubType_4() {
        TextureAtlas atlas_na = GdxAssets.getManager().get("data_na/room_1.atlas");
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_0.txt");
        TextureAtlas atlas_1 = GdxAssets.getManager().get("data/room_1.txt");

        Actor back = new SimpleActor(atlas_na.findRegion("back"));
        back.setScale(1.25f);

        Actor hero = new SimpleActor(atlas_1.findRegion("gg"));
        hero.setPosition(460, 410);
        hero.setOrigin(55, 55);
        hero.addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.rotateBy(-6, 3f),
                                Actions.rotateBy(6, 3f)
                        )
                )
        );

        content.addActor(back);

        // Added right after the background, so the blood lies under all the trash pieces.
        Actor blood = new SimpleActor(atlas.findRegion("blood"));
        blood.setPosition(650, 380);
        content.addActor(blood);

        Actor trash_0 = new SimpleActor(atlas.findRegion("trash", 3));
        trash_0.setPosition(550, 690);
        content.addActor(trash_0);

        Actor trash_1 = new SimpleActor(atlas.findRegion("trash", 3));
        trash_1.setPosition(630, 705);
        content.addActor(trash_1);

        TextureRegion tRegion = new TextureRegion(atlas.findRegion("trash", 3));
        tRegion.flip(true, false);
        Actor trash_6 = new SimpleActor(tRegion);
        trash_6.setPosition(915, 620);
        content.addActor(trash_6);

        Actor trash_2 = new SimpleActor(atlas.findRegion("trash", 4));
        trash_2.setPosition(685, 665);
        content.addActor(trash_2);

        Actor trash_3 = new SimpleActor(atlas.findRegion("trash", 4));
        trash_3.setPosition(825, 665);
        content.addActor(trash_3);

        Actor trash_4 = new SimpleActor(atlas.findRegion("trash", 4));
        trash_4.setPosition(970, 660);
        content.addActor(trash_4);

        Actor trash_5 = new SimpleActor(atlas.findRegion("trash", 3));
        trash_5.setPosition(800, 610);
        content.addActor(trash_5);

        Actor trash_7 = new SimpleActor(atlas.findRegion("trash", 4));
        trash_7.setPosition(935, 515);
        content.addActor(trash_7);

        content.addActor(hero);
    }

    private void decorSubType_5() {
        TextureAtlas atlas_na = GdxAssets.getManager().get("data_na/room_1.atlas");
        TextureAtlas atlas_1 = GdxAssets.getManager().get("data/room_1.txt");

        Actor back = new SimpleActor(atlas_na.findRegion("back"));
        back.setScale(1.25f);

        // Reads the exit state once, from the debug maze manager when Prefs.DEBUG_MODE is set and
        // from the game's manager otherwise. The door sprite and the button type therefore reflect
        // the state at populate time only.
        final boolean exitUnlocked;
        if (Prefs.DEBUG_MODE) {
            exitUnlocked = DebugGame.getMazeManager().isExitUnlocked();
        } else {
            exitUnlocked = GdxGame.getMazeManager().isExitUnlocked();
        }
        final Actor door = new SimpleActor(atlas_1.findRegion(exitUnlocked ? "door_opened" : "door_closed"));
        door.setOrigin(Align.center);
        door.setPosition(825, 490);
        // Because the origin is centred, the -5 degree tilt pivots on the door's middle.
        door.rotateBy(-5);

        Actor hero = new SimpleActor(atlas_1.findRegion("gg"));
        hero.setPosition(460, 410);
        hero.setOrigin(55, 55);
        hero.addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.rotateBy(-6, 3f),
                                Actions.rotateBy(6, 3f)
                        )
                )
        );

        content.addActor(back);
        content.addActor(door);
        content.addActor(hero);

        BitmapFont font = GdxAssets.getFont();
        if (exitUnlocked) {
            // Unlocked exit: the button moves the content origin to the door's centre before
            // nextLevel scales content, so the zoom closes in on the door and not on the corner of
            // the content.
            lookCloser = new ActionBlock(180, 40, Loc.getString("down"), font) {
                @Override
                public void clicked() {
                    super.clicked();

                    Level_1_Room_1.this.content.setOrigin(
                            door.getX() + door.getWidth() / 2,
                            door.getY() + door.getHeight() / 2
                    );
                    nextLevel();
                }
            };
        } else {
            // Locked exit: the button opens the 15-puzzle for this room's number, and the stage
            // itself is left unchanged.
            lookCloser = new ActionBlock(200, 60, Loc.getString("show_more"), font) {
                @Override
                public void clicked() {
                    super.clicked();
                    GdxGame.self().goToPuzzle_15(Level_1_Room_1.this.node.roomNumber);
                }
            };
        }

        lookCloser.setPosition(670, 620);
        // Added to the stage rather than to content, so nextLevel's zoom of content does not scale
        // the button.
        addActor(lookCloser);
    }

    /**
     * Clearing the input processor stops further clicks from starting a second transition while
     * the zoom and fade run.
     */
    private void nextLevel() {
        Gdx.input.setInputProcessor(null);

        Prefs.updateStageVar();
        Prefs.setCheckpoint(Prefs.CP_1);
        GdxGame.self().armInt = true;
        // scaleBy adds 4 to the current scale, so content goes from 1 to 5 over 0.8 seconds, the
        // same length as the black fade below.
        content.addAction(Actions.scaleBy(4, 4, 0.8f));

        // The overlay is made visible and then fades from alpha 0 to 1. Only after it is fully
        // black does the run step show the label and swap the assets.
        black.addAction(
                Actions.sequence(
                        Actions.visible(true),
                        Actions.alpha(1, 0.8f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                loading.setVisible(true);
                                GdxAssets.forceStopMusic("sound/dungeon.ogg");
                                // Level 1 music and assets are unloaded before level 2 assets are
                                // queued. Setting ready false comes last, so act begins polling
                                // only after the new loads are queued.
                                GdxAssets.unloadGameLevel_1();
                                GdxAssets.unloadSoundsLevel_1();
                                GdxAssets.loadSoundsLevel_2();
                                GdxAssets.loadGameLevel_2();
                                ready = false;
                            }
                        })
                )
        );

        // скрываем вид
        for (int i = 0; i < actions.length; i++) {
            actions[i].setVisible(false);
        }
        for (int i = 0; i < roomTips.length; i++) {
            roomTips[i].setVisible(false);
        }
        roomTitle.setVisible(false);
    }

    @Override
    public void act(float delta) {
        // super.act runs first so the zoom, fade and spawn actions advance before the loading
        // check.
        super.act(delta);

        if (!ready) {
            // Each update call advances the queued loads and returns true once the queue is done.
            // Setting ready back to true stops the music and startGame from running again on later
            // frames.
            if (GdxAssets.getManager().update()) {
                ready = true;
                loading.setVisible(false);
                GdxAssets.playMusic("sound/dungeon_2.ogg");
                GdxGame.self().startGame();
            }
        }
    }

    @Override
    public void ready() {
        // The button spawns 0.6 seconds after the room is ready; rooms whose subtype left
        // lookCloser null skip this step.
        super.ready();
        if (lookCloser != null) {
            addAction(Actions.sequence(
                    Actions.delay(0.6f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            lookCloser.spawn();
                        }
                    })
            ));
        }
    }

    @Override
    public void populate() {
        // There is no default case, so a subtype outside 0 to 5 adds no decor and no button, but
        // the overlay, the label and the base setup are still added.
        switch (node.roomSubType) {
            case 0: {
                decorSubType_0();
                break;
            }
            case 1: {
                decorSubType_1();
                break;
            }
            case 2: {
                decorSubType_2();
                break;
            }
            case 3: {
                decorSubType_3();
                break;
            }
            case 4: {
                decorSubType_4();
                break;
            }
            case 5: {
                decorSubType_5();
                break;
            }
        }

        // Alpha starts at 0, so the overlay is fully transparent until nextLevel's alpha action
        // takes it to 1.
        black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
        black.setVisible(false);
        // Added after the decor so that, once faded in, it covers the whole room.
        addActor(black);

        loading = new InfoBlock(220, 35, "[BLACK]" + Loc.getString("loading"), GdxAssets.getFont());
        // Puts the label 30 units in from the left, with its top edge 30 units below
        // GdxViewport.TOP. It is added after black so it draws above the overlay.
        loading.setPosition(30, GdxViewport.TOP - loading.getHeight() - 30);
        loading.setVisible(false);
        addActor(loading);

        // The actions entries are positioned only after this call, so the coordinates below are
        // applied after the base room setup.
        super.populate();

        // Subtype 1 uses the mirrored background, so its three action spots get their own
        // coordinates; all other subtypes share one set.
        if (node.roomSubType == 1) {
            actions[0].setPosition(220, 300);
            actions[1].setPosition(825, 380);
            actions[2].setPosition(890, 580);
        } else {
            actions[0].setPosition(240, 580);
            actions[1].setPosition(350, 330);
            actions[2].setPosition(870, 300);
        }
    }
}
