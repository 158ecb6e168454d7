/*
 * Builds one room of the second level's maze from node.roomSubType, and also handles the move down
 * to the third level. populate() creates a black fade overlay and a hidden loading label, lets
 * RoomFrame populate, and runs one background builder. It then adds a swaying hero and places the
 * three action entries. Subtype 5 is the exit room: while the maze exit is locked it shows a
 * clickable spark, otherwise it opens the gate and offers a button that calls nextLevel().
 * nextLevel() fades to black, swaps the level 2 assets for level 3 and clears ready; act() then
 * polls loading and switches to a CthulhuRoom.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.actors.Spark;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.debug.DebugGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class Level_2_Room_0 extends RoomFrame {

    /**
     * True means no asset load is pending. The runnable in nextLevel() sets it false so act()
     * starts polling, and act() sets it back to true on completion, so the room switch fires only
     * once.
     */
    private boolean ready = true;

    /**
     * Label shown while the level 3 assets load; act() hides it again when loading completes.
     */
    private Actor loading;
    /**
     * Created only in subType_5, where both gates share one position and the closed gate, added
     * later, covers the open one.
     */
    private Actor gateOpen;
    private Actor gateClose;
    /**
     * Non-null only for subtype 5 with the exit unlocked, which is why ready() checks it for null
     * before spawning it.
     */
    private ActionBlock downButton;
    /**
     * Full-world rectangle that starts with alpha 0 and hidden; nextLevel() makes it visible and
     * fades it to opaque.
     */
    private SimpleRectangle black;

    public Level_2_Room_0(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    /**
     * Subtypes 0 to 2 differ only in which indexed "back" region of room_7 they draw at 1.25
     * scale; they add no interactive pieces.
     */
    private void subType_0() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_7.atlas");
        Actor back = new SimpleActor(atlas.findRegion("back", 0));
        back.setScale(1.25F);
        content.addActor(back);
    }

    private void subType_1() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_7.atlas");
        Actor back = new SimpleActor(atlas.findRegion("back", 1));
        back.setScale(1.25F);
        content.addActor(back);
    }

    private void subType_2() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_7.atlas");
        Actor back = new SimpleActor(atlas.findRegion("back", 2));
        back.setScale(1.25F);
        content.addActor(back);
    }

    private void subType_3() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_7.atlas");
        // Flips a new region built from the atlas region rather than the atlas region itself, so
        // subType_5 still draws region 3 unmirrored.
        TextureRegion region = new TextureRegion(atlas.findRegion("back", 3));
        region.flip(true, false);
        Actor back = new SimpleActor(region);
        back.setScale(1.25F);
        content.addActor(back);
    }

    private void subType_4() {
        // дагон
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_7.atlas");
        TextureAtlas itemAtlas = GdxAssets.getManager().get("data/room_2.txt");
        TextureRegion region = new TextureRegion(atlas.findRegion("back", 3));
        region.flip(true, false);
        Actor back = new SimpleActor(region);
        back.setScale(1.25F);

        Actor dagon = new SimpleActor(itemAtlas.findRegion("dagon_dead"));
        // A centred origin makes the 0.95 scale shrink the sprite around its middle instead of its
        // corner.
        dagon.setOrigin(Align.center);
        dagon.setScale(0.95F);
        dagon.setPosition(410, 350);

        content.addActor(back);
        content.addActor(dagon);

        // Runs every time this subtype is built, not only on the first visit.
        GdxGame.self().unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER");
    }

    private void subType_5() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_7.atlas");
        TextureAtlas itemAtlas = GdxAssets.getManager().get("data/room_2.txt");
        Actor back = new SimpleActor(atlas.findRegion("back", 3));
        back.setScale(1.25F);

        gateOpen = new SimpleActor(itemAtlas.findRegion("gate_open"));
        gateOpen.setPosition(600, 460);
        gateClose = new SimpleActor(itemAtlas.findRegion("gate_close"));
        // Sharing the open gate's coordinates lets the unlocked branch reveal the open gate just
        // by hiding this one.
        gateClose.setPosition(gateOpen.getX(), gateOpen.getY());

        content.addActor(back);
        content.addActor(gateOpen);
        content.addActor(gateClose);

        // Debug builds read the exit state from DebugGame's maze manager, other builds from
        // GdxGame's. A locked exit gets the spark and keeps the closed gate; an unlocked one hides
        // it and gets the button.
        if (Prefs.DEBUG_MODE ? !DebugGame.getMazeManager().isExitUnlocked() : !GdxGame.getMazeManager().isExitUnlocked()) {
            addExitSpark();
        } else {
            gateClose.setVisible(false);
            downButton = new ActionBlock(180, 40, Loc.getString("down"), GdxAssets.getFont()) {
                @Override
                public void clicked() {
                    super.clicked();
                    // Moves content's origin to the gate centre before nextLevel(), so that its
                    // scaleBy zoom grows toward the gate.
                    content.setOrigin(gateOpen.getX() + gateOpen.getWidth() / 2, gateOpen.getY() + gateOpen.getHeight() / 2);
                    nextLevel();
                }
            };
            // Centres the 180x40 button on the gate, then lifts it 80 units: x = 600 + gateWidth/2
            // - 90, y = 460 + gateHeight/2 - 20 + 80.
            downButton.setPosition(gateOpen.getX() + gateOpen.getWidth() / 2 - downButton.getWidth() / 2, gateOpen.getY() + gateOpen.getHeight() / 2 - downButton.getHeight() / 2 + 80);
            addActor(downButton);
        }
    }

    private void nextLevel() {
        // Clearing the input processor stops any further clicks from reaching the room during the
        // transition.
        Gdx.input.setInputProcessor(null);
        Prefs.updateStageVar();
        Prefs.setCheckpoint(Prefs.CP_2); // меняем точку возрождения
        GdxGame.self().armInt = true;

        // scaleBy adds to the current scale, so content grows from 1 to 5 over the same 0.8 s that
        // black fades in.
        content.addAction(Actions.scaleBy(4, 4, 0.8f));
        // The asset swap runs only after black has reached full alpha, so the unloading happens
        // behind an opaque screen.
        black.addAction(
                Actions.sequence(
                        Actions.visible(true),
                        Actions.alpha(1f, 0.8f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                loading.setVisible(true);
                                GdxAssets.forceStopMusic("sound/dungeon_2.ogg");
                                GdxAssets.unloadGameLevel_2();
                                GdxAssets.unloadSoundsLevel_2();
                                GdxAssets.unloadMaze();
                                GdxAssets.unloadArtifacts();
                                GdxAssets.loadSoundsLevel_3();
                                GdxAssets.loadLevel_3();
                                // Cleared last, after the level 3 loads are queued, so act() never
                                // polls the manager before there is work for it.
                                ready = false;
                            }
                        })
                )
        );
        // Hides every room UI element so that only the zoom, the overlay and the loading label
        // remain.
        for (int i = 0; i < actions.length; i++) actions[i].setVisible(false);
        for (int i = 0; i < roomTips.length; i++) roomTips[i].setVisible(false);
        roomTitle.setVisible(false);
        downButton.setVisible(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Short-circuiting means update() runs only while a load is pending. Each call advances
        // loading and returns true once everything queued has finished.
        if (!ready && GdxAssets.getManager().update()) {
            ready = true;
            loading.setVisible(false);
            GdxAssets.playMusic("sound/mus_3.ogg");
            // Restarts the maze manager that matches the build mode before opening the
            // CthulhuRoom, which gets no maze node.
            if (Prefs.DEBUG_MODE) {
                DebugGame.getMazeManager().restart();
                DebugGame.self().switchUp(new CthulhuRoom(getViewport(), null));
            } else {
                GdxGame.getMazeManager().restart();
                GdxGame.self().switchUp(new CthulhuRoom(getViewport(), null));
            }
        }
    }

    @Override
    public void ready() {
        super.ready();
        // The button appears 0.6 s after the frame's own ready() and only when subType_5 created
        // it.
        if (downButton != null) addAction(
                Actions.sequence(
                        Actions.delay(0.6f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                downButton.spawn();
                            }
                        })
                )
        );
    }

    private void addExitSpark() {
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_1.txt");
        Actor spark = new Spark(atlas);
        spark.setPosition(440, 185);
        spark.addListener(
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Sends the player to the gate screen together with this room's number.
                        GdxGame.self().goToGate_2(node.roomNumber);
                    }
                }
        );
        content.addActor(spark);
    }

    @Override
    public void populate() {
        // The overlay and the label are built before super.populate() and the subtype builders, so
        // nextLevel() can rely on both existing.
        black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
        black.setVisible(false);
        addActor(black);
        loading = new InfoBlock(220, 35, "[BLACK]" + Loc.getString("loading"), GdxAssets.getFont());
        // Places the label 30 units in from the left edge and 30 below the top.
        loading.setPosition(30, GdxViewport.TOP - loading.getHeight() - 30);
        loading.setVisible(false);
        addActor(loading);
        super.populate();
        // Subtypes outside 0 to 5 match no case, leaving only the hero and the action entries.
        switch (node.roomSubType) {
            case 0: subType_0(); break;
            case 1: subType_1(); break;
            case 2: subType_2(); break;
            case 3: subType_3(); break;
            case 4: subType_4(); break;
            case 5: subType_5(); break;
        }

        TextureAtlas atlas = GdxAssets.getManager().get("data/room_1.txt");
        Actor hero = new SimpleActor(atlas.findRegion("gg"));
        hero.setPosition(575, 430);
        // Rotation pivots at (55, 55). The -8 then +8 degree turns of 2.5 s each cancel out, so
        // the hero rocks without drifting.
        hero.setOrigin(55, 55);
        hero.setScale(0.55f);
        hero.addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.rotateBy(-8f, 2.5f),
                                Actions.rotateBy(8f, 2.5f)
                        )
                )
        );
        content.addActor(hero);

        // Subtype 4 moves the hero to (455, 335) and subtype 5 moves it to (505, 390). The
        // relative rotateBy sets the tilt that the endless rocking then swings around.
        if (node.roomSubType == 4) {
            hero.moveBy(-120, -95);
            hero.rotateBy(60);
        }

        if (node.roomSubType == 5) {
            hero.moveBy(-70, -40);
            hero.rotateBy(50);
        }

        // Subtypes 3 and 4 share the mirrored background and so use the second layout. actions[2]
        // is right-aligned so that its right edge sits at x 1175 or 1195.
        if ((node.roomSubType != 3) && (node.roomSubType != 4)) {
            actions[0].setPosition(95, 365);
            actions[1].setPosition(610, 295);
            actions[2].setPosition(1175 - actions[2].getWidth(), 500);
        } else {
            actions[0].setPosition(105, 535);
            actions[1].setPosition(480, 280);
            actions[2].setPosition(1195 - actions[2].getWidth(), 455);
        }
    }
}
