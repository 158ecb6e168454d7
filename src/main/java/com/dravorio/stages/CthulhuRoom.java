/*
 * Runs a room whose safe needs two valves. populate() builds a zoomable content group, plus
 * buttons and text blocks on the stage. The player switches between a general view and a closer
 * view with lookCloser and generalView. Only in the closer view do checkPos_0 and checkPos_1
 * accept a dragged valve whose hitbox overlaps a hidden target. putPos_0 and putPos_1 then record
 * the valve in the maze manager, which comes from DebugGame or GdxGame depending on
 * Prefs.DEBUG_MODE; once both valves are in, the safe becomes touchable and checkpoint CP_3 is
 * saved. solved() opens the safe into the eye and starts a repeating quake, and the run button
 * queues assets that act() polls before switching to CthulhuRun.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.Eye;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.Safe;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.actors.UITextButton;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.debug.DebugGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeManager;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

import java.util.Random;

public class CthulhuRoom extends UIFrame {
    /**
     * Seeded from the clock so stone drop positions differ between runs; only dropStone uses it.
     */
    private final Random random = new Random(System.currentTimeMillis());
    private InfoBlock safeTitleBlock;
    private ActionBlock lookButton;
    private ActionBlock leftButton;
    private ActionBlock rightButton;
    private ActionBlock backButton;
    private InfoBlock quadsBlock;
    private Group heroGroup;
    private Safe safe;
    private Eye eye;
    /**
     * Cover over the safe whose alpha starts at 0; solved() fades it in to hide the swap of safe
     * for eye, then fades it out again.
     */
    private SimpleRectangle black;

    private Label screamText;
    /**
     * Invisible, grip-sized targets; only their hitboxes are used, by checkPos_0 and checkPos_1,
     * to decide whether a dropped valve lands in its slot.
     */
    private SimpleActor firstValvePos;
    private SimpleActor secondValvePos;

    /**
     * False only from the run button press until the frame where the asset manager finishes
     * loading; while it is false, act() keeps polling. The constructor sets it true so nothing is
     * polled before that.
     */
    private boolean ready;
    /**
     * True while the content is zoomed in on the safe; it gates valve placement and the staggered
     * spawn of the general-view buttons.
     */
    private boolean nearView;

    private InfoBlock riseBlock;
    private UITextButton runButton;
    private Actor loading;
    /**
     * The forever action running on content, kept so quakeStop can remove it; null when no quake
     * runs.
     */
    private Action quakeAction;
    /**
     * Three falling stones, indexed 0 to 2 to match the three dropStone calls in quakeStart.
     */
    private Actor[] stones;
    private Actor scream;

    public CthulhuRoom(Viewport viewport, MazeNode mazeNode) {
        super(viewport, mazeNode);
        ready = true;
    }

    @Override
    public void populate() {
        BitmapFont font = GdxAssets.getFont();

        // AssetManager.get throws if an asset is not loaded, so these three atlases must be loaded
        // before populate runs.
        TextureAtlas atlasRoom3 = GdxAssets.getManager().get("data/room_3.txt");
        TextureAtlas atlasRoom1 = GdxAssets.getManager().get("data/room_1.txt");
        TextureAtlas atlasRoom13 = GdxAssets.getManager().get("data_na/room_13.atlas");

        Actor back = new SimpleActor(atlasRoom13.findRegion("main_back"));
        back.setScale(1.25f);

        // Restoring from the checkpoint: both valves are in place and the side rooms are solved
        if (Prefs.getCheckpoint().equals(Prefs.CP_3)) {
            MazeManager mazeManager;
            // The maze manager comes from DebugGame in debug mode and from GdxGame otherwise; the
            // same choice is repeated wherever valve state is read or written.
            if (Prefs.DEBUG_MODE) {
                mazeManager = DebugGame.getMazeManager();
            } else {
                mazeManager = GdxGame.getMazeManager();
            }
            mazeManager.valve_0_installed = true;
            mazeManager.valve_1_installed = true;

            mazeManager.wheelSolved = true;
            mazeManager.horseSolved = true;
        }

        // Starts untouchable; it becomes touchable only in the closer view once both valves are
        // installed, through lookCloser, putPos_0 or putPos_1.
        safe = new Safe();
        safe.setPosition(320, 266);
        safe.setTouchable(Touchable.disabled);

        // Same size and place as the safe and added to content before it, so it stays hidden under
        // the safe until solved() hides the safe.
        eye = new Eye(safe.getWidth(), safe.getHeight());
        eye.setPosition(safe.getX(), safe.getY());
        eye.setVisible(false);

        // Fully transparent at first and 8 pixels taller than the safe, so when faded in it covers
        // both the safe and the eye beneath it.
        black = new SimpleRectangle(safe.getWidth(), safe.getHeight() + 8,
                                    new Color(0, 0, 0, 0f));
        black.setPosition(safe.getX(), safe.getY());
        black.setTouchable(Touchable.disabled);

        Actor hero = new SimpleActor(atlasRoom3.findRegion("gg_back"));
        heroGroup = new Group();
        heroGroup.setSize(hero.getWidth(), hero.getHeight());
        heroGroup.setPosition(100, 0);
        heroGroup.setScale(0.8f);
        heroGroup.setTouchable(Touchable.disabled);

        leftButton = new ActionBlock(220, 70, Loc.getString("left"), font)
        {
            @Override
            public void clicked() {
                super.clicked();
                if (Prefs.DEBUG_MODE) {
                    DebugGame.self().switchRight(new WheelRoom(getViewport(), null));
                } else {
                    GdxGame.self().switchRight(new WheelRoom(getViewport(), null));
                }
            }
        };
        leftButton.setPosition(30, GdxViewport.BOTTOM+30);
        addActor(leftButton);

        rightButton = new ActionBlock(220, 70, Loc.getString("right"), font)
        {
            @Override
            public void clicked() {
                super.clicked();
                if (Prefs.DEBUG_MODE) {
                    DebugGame.self().switchLeft(new HorseRoom(getViewport(), null));
                } else {
                    GdxGame.self().switchLeft(new HorseRoom(getViewport(), null));
                }
            }
        };
        // Shares the right-edge spot with backButton; they do not show together, because
        // lookCloser hides this button before spawning back and generalView hides back before
        // actionsSpawn shows this one.
        rightButton.setPosition(1250-rightButton.getWidth(), GdxViewport.BOTTOM+30);
        addActor(rightButton);

        lookButton = new ActionBlock(300, 40, Loc.getString("show_more"), font)
        {
            @Override
            public void clicked() {
                super.clicked();
                lookCloser();
            }
        };
        lookButton.setPosition(640-lookButton.getWidth()/2, 480-lookButton.getHeight()/2);
        addActor(lookButton);

        backButton = new ActionBlock(240, 40, Loc.getString("back"), font)
        {
            @Override
            public void clicked() {
                super.clicked();
                generalView();
            }
        };
        backButton.setPosition(1250-backButton.getWidth(), GdxViewport.BOTTOM+30);
        addActor(backButton);

        scream = new SimpleActor(atlasRoom1.findRegion("scream"));
        scream.setPosition(160, 492);
        scream.setScale(0.8f, 0.6f);
        scream.setVisible(false);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        screamText = new Label(Loc.getString("scream"), labelStyle);
        screamText.setWrap(true);
        screamText.setAlignment(Align.center);
        screamText.setSize(scream.getWidth(), scream.getHeight());
        // The scream bubble and its text are children of heroGroup, so they move and scale with
        // the hero during the zooms.
        screamText.setPosition(scream.getX()-30, scream.getY()-14);
        screamText.setVisible(false);

        heroGroup.addActor(hero);
        heroGroup.addActor(scream);
        heroGroup.addActor(screamText);

        content.addActor(back);
        content.addActor(eye);
        content.addActor(safe);
        content.addActor(black);
        content.addActor(heroGroup);
        // A centered origin makes the scaleTo zooms in lookCloser, generalView and moreCloser grow
        // around the middle of the group rather than its corner.
        content.setOrigin(Align.center);

        // The width is set to the height to give a square hitbox.
        firstValvePos = new SimpleActor(atlasRoom3.findRegion("grip"));
        firstValvePos.setWidth(firstValvePos.getHeight());
        // Grip [1][1] of the safe: one step of width + 20 right and one of height + 15 down. With
        // a 50-pixel grip that is 40 + 70 = 110 and 102 + 65 = 167, the cell putPos_0 reveals with
        // showGrip(1, 1).
        firstValvePos.setPosition(safe.getX()+40+
                                          firstValvePos.getWidth()+20,
                                    safe.getY()+safe.getHeight()-102-
                                          firstValvePos.getHeight()-15);
        firstValvePos.setVisible(false);
        content.addActor(firstValvePos);

        secondValvePos = new SimpleActor(atlasRoom3.findRegion("grip"));
        secondValvePos.setWidth(secondValvePos.getHeight());
        // It lies on the safe's grip [2][3]: three steps of width + 20 to the right and two of
        // height + 15 down; with a 50-pixel grip that is 40 + 210 = 250 and 102 + 130 = 232.
        secondValvePos.setPosition(safe.getX()+40+
                                            (secondValvePos.getWidth()+20)*3,
                                    safe.getY()+safe.getHeight()-102-
                                            (secondValvePos.getHeight()+15)*2);
        secondValvePos.setVisible(false);
        content.addActor(secondValvePos);

        // Stones are added to the stage, not to content, so they neither shake with the quake nor
        // scale with the zoom.
        stones = new Actor[3];
        for (int i=0; i<stones.length; ++i) {
            Actor stone = new SimpleActor(atlasRoom3.findRegion("stone", i));
            stone.setOrigin(Align.center);
            stone.setScale(0.7f);
            stone.setVisible(false);
            stone.setTouchable(Touchable.disabled);
            addActor(stone);
            stones[i] = stone;
        }

        // Hint shown in the closer view while a valve is still missing; it is hidden again when
        // the safe becomes ready or the view returns to general.
        quadsBlock = new InfoBlock(720, 35, Loc.getString("quads_0"), font);
        quadsBlock.setPosition(30, GdxViewport.TOP-quadsBlock.getHeight()-30);
        quadsBlock.setVisible(false);
        addActor(quadsBlock);

        super.populate();

        safeTitleBlock = new InfoBlock(920, 85, Loc.getString("safe_title_0"),
                                       font);
        safeTitleBlock.setPosition(7, GdxViewport.TOP-safeTitleBlock.getHeight()-7);
        addActor(safeTitleBlock);

        riseBlock = new InfoBlock(940, 115, Loc.getString("rise"), font);
        riseBlock.setPosition(7, GdxViewport.TOP-riseBlock.getHeight()-7);
        riseBlock.setVisible(false);
        addActor(riseBlock);

        // Pressing this stops the quake, hides the scream prompt and hands over to act() for
        // loading.
        runButton = new UITextButton(atlasRoom1.findRegion("run_button"),
                                     Loc.getString("run"))
        {
            @Override
            public void clicked() {
                super.clicked();
                quakeStop();
                // Clearing the input processor stops all input while the assets load, so nothing
                // else can be pressed before the scene switch.
                Gdx.input.setInputProcessor(null);
                runButton.setVisible(false);
                riseBlock.setVisible(false);
                scream.setVisible(false);
                screamText.setVisible(false);

                loading.setVisible(true);
                GdxAssets.loadRun();
                GdxAssets.loadOutro();
                // From here act() polls the asset manager each frame until the queued run and
                // outro assets are loaded.
                ready = false;
            }
        };
        runButton.setPosition(GdxViewport.WORLD_WIDTH-runButton.getWidth()-30, GdxViewport.BOTTOM+30);
        addActor(runButton);

        // Uses a libGDX color markup tag, which takes effect only if the font has markup enabled.
        loading = new InfoBlock(220, 35, "[BLACK]" + Loc.getString("loading"), font);
        loading.setPosition(30, GdxViewport.BOTTOM+30);
        loading.setVisible(false);
        addActor(loading);
    }

    /**
     * Returns true only when the closer view is shown, valve 0 is not yet installed and the
     * dragged valve's hitbox overlaps firstValvePos as convex polygons. It returns false in every
     * other case, so a drop on a filled slot is refused.
     */
    public boolean checkPos_0(SimpleActor valve) {
        if (nearView) {
            boolean valve_0_installed;
            if (Prefs.DEBUG_MODE) {
                valve_0_installed = DebugGame.getMazeManager().valve_0_installed;
            } else {
                valve_0_installed = GdxGame.getMazeManager().valve_0_installed;
            }
            if (!valve_0_installed) {
                return Intersector.overlapConvexPolygons(firstValvePos.getHitbox(),
                                                         valve.getHitbox());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Same test as checkPos_0, applied to valve 1 and secondValvePos.
     */
    public boolean checkPos_1(SimpleActor valve) {
        if (nearView) {
            boolean valve_1_installed;
            if (Prefs.DEBUG_MODE) {
                valve_1_installed = DebugGame.getMazeManager().valve_1_installed;
            } else {
                valve_1_installed = GdxGame.getMazeManager().valve_1_installed;
            }
            if (!valve_1_installed) {
                return Intersector.overlapConvexPolygons(secondValvePos.getHitbox(),
                                                         valve.getHitbox());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Meant to follow a true checkPos_0; index goes to closeInventory. When valve 1 is already in,
     * this also enables the safe, hides the hint and saves CP_3, whose restore path in populate
     * marks both valves installed again.
     */
    public void putPos_0(int index) {
        closeInventory(index);
        if (Prefs.DEBUG_MODE) {
            DebugGame.getMazeManager().valve_0_installed = true;
        } else {
            GdxGame.getMazeManager().valve_0_installed = true;
        }
        GdxAssets.playSound("sound/mech_place.ogg");
        safe.showGrip(1, 1);
        if (safeIsReady()) {
            safe.setTouchable(Touchable.enabled);
            quadsBlock.setVisible(false);
            Prefs.setCheckpoint(Prefs.CP_3);
        }
    }

    /**
     * Mirror of putPos_0 for valve 1, revealing grip (2, 3), the cell secondValvePos sits on.
     */
    public void putPos_1(int index) {
        closeInventory(index);
        if (Prefs.DEBUG_MODE) {
            DebugGame.getMazeManager().valve_1_installed = true;
        } else {
            GdxGame.getMazeManager().valve_1_installed = true;
        }
        GdxAssets.playSound("sound/mech_place.ogg");
        safe.showGrip(2, 3);
        if (safeIsReady()) {
            safe.setTouchable(Touchable.enabled);
            quadsBlock.setVisible(false);
            Prefs.setCheckpoint(Prefs.CP_3);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // ready is set back to true at once, so the switch to CthulhuRun is scheduled a single
        // time, 0.4 seconds after loading ends.
        if (!ready && GdxAssets.getManager().update()) {
            ready = true;
            addAction(Actions.sequence(Actions.delay(0.4f),
                                       Actions.run(new Runnable() {
                @Override
                public void run() {
                    loading.setVisible(false);
                    if (Prefs.DEBUG_MODE) {
                        DebugGame.self().switchUp(
                                new CthulhuRun(getViewport(), null));
                    } else {
                        GdxGame.self().switchUp(
                                new CthulhuRun(getViewport(), null));
                    }
                }
            })));
        }
    }

    /**
     * Each cycle runs a 3.6 s pause, the rock sound, 18 moves of 0.04 s (0.72 s) and then three
     * stones. The stones fall at 0, 0.6 and 1.4 s after the shake, about 5.72 s per cycle before
     * it repeats.
     */
    private void quakeStart() {
        // Each group of six moves sums to zero in x (4 - 8 + 4 - 4 + 8 - 4) and in y (0 + 4 - 4 +
        // 4 + 0 - 4), so content ends every full shake where it started.
        quakeAction = Actions.forever(Actions.sequence(
                Actions.delay(3.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GdxAssets.playRocks();
                    }
                }),
                Actions.moveBy(4, 0, 0.04f),
                Actions.moveBy(-8, 4, 0.04f),
                Actions.moveBy(4, -4, 0.04f),
                Actions.moveBy(-4, 4, 0.04f),
                Actions.moveBy(8, 0, 0.04f),
                Actions.moveBy(-4, -4, 0.04f),

                Actions.moveBy(4, 0, 0.04f),
                Actions.moveBy(-8, 4, 0.04f),
                Actions.moveBy(4, -4, 0.04f),
                Actions.moveBy(-4, 4, 0.04f),
                Actions.moveBy(8, 0, 0.04f),
                Actions.moveBy(-4, -4, 0.04f),

                Actions.moveBy(4, 0, 0.04f),
                Actions.moveBy(-8, 4, 0.04f),
                Actions.moveBy(4, -4, 0.04f),
                Actions.moveBy(-4, 4, 0.04f),
                Actions.moveBy(8, 0, 0.04f),
                Actions.moveBy(-4, -4, 0.04f),

                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The three stones use separate x bands, 20 to 399, 450 to 799 and 850 to
                        // 1099, so they never fall in the same column.
                        dropStone(0, 20, 400);
                    }
                }),
                Actions.delay(0.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dropStone(1, 450, 800);
                    }
                }),
                Actions.delay(0.8f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dropStone(2, 850, 1100);
                    }
                })
        ));
        content.addAction(quakeAction);
    }

    /**
     * Picks x in [from, to), so to must be greater than from or nextInt throws; dropStone(1, 450,
     * 800) gives x from 450 to 799. x is read back after setPosition, so the fall is straight
     * down. The stone reaches just below BOTTOM in 1 second while turning 90 degrees clockwise,
     * then hides.
     */
    private void dropStone(int stone, int from, int to) {
        stones[stone].setPosition(random.nextInt(to-from)+from, GdxViewport.TOP);
        stones[stone].setVisible(true);
        stones[stone].addAction(Actions.sequence(Actions.parallel(
                        Actions.moveTo(stones[stone].getX(),
                                       GdxViewport.BOTTOM-stones[stone].getHeight(),
                                       1.0f),
                        Actions.rotateBy(-90, 1.0f)),
                        Actions.visible(false)));
    }

    /**
     * Does nothing when no quake is running, so the run button can call it in either state.
     */
    private void quakeStop() {
        if (quakeAction != null) {
            content.removeAction(quakeAction);
            quakeAction = null;
        }
    }

    /**
     * Hides back so the player cannot leave the closer view during the opening, then starts the
     * quake alongside it.
     */
    public void solved() {
        backButton.setVisible(false);

        GdxGame.self().unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER");
        quakeStart();

        // Timeline on the cover: 0.8 s wait, music stop and tomb sound, 0.8 s fade to opaque, swap
        // of safe for eye while covered, another 0.8 s wait, then a 1 s fade out while the eye
        // starts. That is about 3.4 s in all.
        black.addAction(Actions.sequence(Actions.delay(0.8f),
                                         Actions.run(new Runnable() {
            @Override
            public void run() {
                GdxAssets.stopMusic("sound/mus_3.ogg");
                GdxAssets.playSound("sound/tomb_opened.ogg");
            }
        }), Actions.alpha(1, 0.8f),

        Actions.run(new Runnable() {
            @Override
            public void run() {
                safe.setVisible(false);
                eye.setVisible(true);
            }
        }), Actions.delay(0.8f),
                        Actions.parallel(Actions.alpha(0, 1.0f),
                                         Actions.run(new Runnable() {
            @Override
            public void run() {
                eye.start();
            }
        }))));
    }

    /**
     * Undoes lookCloser: nearView goes false first, the -60 hero move cancels its +60 and the
     * scale returns to 1. The general-view buttons are spawned only after the 0.4 s zoom ends.
     */
    private void generalView() {
        GdxAssets.playSound("sound/zoom.ogg");
        closeInventory(0);
        nearView = false;
        backButton.setVisible(false);
        safeTitleBlock.setVisible(true);
        quadsBlock.setVisible(false);
        safe.setTouchable(Touchable.disabled);
        content.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.4f),
                                           Actions.run(new Runnable() {
                                               @Override
                                               public void run() {
                                                   actionsSpawn();
                                               }
                                           })
                          ));
        heroGroup.addAction(Actions.moveBy(-60, 0, 0.4f));
    }

    /**
     * Zooms further than the closer view (1.6 against 1.35) and moves the hero by (100, 10). The
     * scream, rise text and run button appear only once that 0.3 s move ends.
     */
    public void moreCloser() {
        content.addAction(Actions.scaleTo(1.6f, 1.6f, 0.3f));
        heroGroup.addAction(Actions.sequence(
                Actions.moveBy(100, 10, 0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        scream.setVisible(true);
                        screamText.setVisible(true);
                        riseBlock.setVisible(true);
                        runButton.spawn();
                    }
                })
        ));
    }

    /**
     * True only when both valves are recorded as installed, whether by putPos_0, putPos_1 or the
     * CP_3 restore in populate.
     */
    private boolean safeIsReady() {
        boolean valve_0 = Prefs.DEBUG_MODE ? DebugGame.getMazeManager().valve_0_installed
                : GdxGame.getMazeManager().valve_0_installed;
        boolean valve_1 = Prefs.DEBUG_MODE ? DebugGame.getMazeManager().valve_1_installed
                : GdxGame.getMazeManager().valve_1_installed;

        return (valve_0 && valve_1);
    }

    private void lookCloser() {
        // Set before anything else so that any pending actionsSpawn steps see it and skip their
        // buttons.
        nearView = true;
        GdxAssets.playSound("sound/zoom.ogg");
        safeTitleBlock.setVisible(false);
        leftButton.setVisible(false);
        lookButton.setVisible(false);
        rightButton.setVisible(false);
        // backButton and the safe or hint are handled only after the 0.4 s zoom to 1.35 ends. The
        // safe becomes touchable if both valves are in; otherwise the hint is shown.
        content.addAction(Actions.sequence(Actions.scaleTo(1.35f, 1.35f, 0.4f),
                                           Actions.run(new Runnable() {
            @Override
            public void run() {
                backButton.spawn();
                if (safeIsReady()) {
                    safe.setTouchable(Touchable.enabled);
                } else {
                    quadsBlock.setVisible(true);
                }
            }
        })));
        heroGroup.addAction(Actions.moveBy(60, 0, 0.4f));
    }

    /**
     * Left appears at once, look after 0.4 s and right after 0.8 s. nearView is checked when each
     * step runs, so zooming in midway stops the remaining buttons from appearing.
     */
    private void actionsSpawn() {
        if (!nearView) leftButton.spawn();
        addAction(Actions.sequence(Actions.delay(0.4f),
                                   Actions.run(new Runnable() {
            @Override
            public void run() {
                if (!nearView) lookButton.spawn();
            }
        }), Actions.delay(0.4f),
                                   Actions.run(new Runnable() {
            @Override
            public void run() {
                if (!nearView) rightButton.spawn();
            }
        })));
    }

    @Override
    public void ready() {
        // The general-view buttons are spawned after the superclass has handled ready.
        super.ready();
        actionsSpawn();
    }

    @Override
    public void movingDone() {
        super.movingDone();
    }
}
