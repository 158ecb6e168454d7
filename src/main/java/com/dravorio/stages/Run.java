/*
 * Runs a timed chase made of nine choice puzzles. populate builds the fixed scene and the HUD,
 * shuffles nine preset ids into presetArray and builds the first preset; movingDone then starts
 * it. Each preset fills presetLayer with three ActionBlocks (left, center and right in actions)
 * and sets rightIndex. A click stops the TimeBar and calls rightAnswer or wrongAnswer, and the
 * public timeIsUp handles an expired timer. A right answer zooms the content toward the chosen
 * exit and fades to black, then either rebuilds through initPreset and startPreset or, after the
 * ninth preset, leaves for a random room; a wrong answer or a timeout drops the blocks and
 * gameOver shows a message with a turn-back button.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.actors.TimeBar;
import com.dravorio.actors.Torch;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

import java.util.Random;

/**
 * A scene2d frame for the chase. The zoom in nextPreset scales only the content group, so the
 * actors added straight to the frame with addActor (time bar, titles, messages, the turn-back
 * button and the black cover) keep their size and position.
 */
public class Run extends SimpleFrame {
    /**
     * A full-screen rectangle that starts hidden with zero alpha. nextPreset shows it and fades it
     * to opaque to hide the swap between presets or the exit. It is added last, so it draws over
     * every other child of the frame.
     */
    private SimpleRectangle black;
    /**
     * A taller title that altPreset shows in place of presetTitle when its large flag is true;
     * initPreset hides it again at the start of every preset.
     */
    private InfoBlock largeTitle;
    private InfoBlock presetTitle;
    private InfoBlock runTitle;
    /**
     * Hidden until gameOver spawns it. Clicking it switches left to a new ShoggotCatch frame with
     * a null checkpoint.
     */
    private ActionBlock turnBack;
    /**
     * Bobs from side to side while the chase goes on; gameOver clears its actions to freeze it.
     */
    private Actor hero;
    /**
     * gmWrong and gmTime share one spot near the bottom, and gameOver makes only one of them
     * visible, picked by isTime.
     */
    private Actor gmWrong;
    private Actor gmTime;
    private TimeBar timeBar;
    /**
     * A group inside content that holds every actor of the current preset. initPreset clears it,
     * and its touchable flag turns off clicks on the whole preset at once after an answer or a
     * timeout.
     */
    private Group presetLayer;
    /**
     * The current preset's three choice blocks in left, center, right order, so indices 0, 1 and 2
     * match rightIndex and the staggered spawn and drop calls. Every preset builder adds exactly
     * three blocks, and those calls read indices 0 to 2 without a check.
     */
    private Array<ActionBlock> actions;
    /**
     * Counts the presets built so far. initPreset reads presetArray at this slot and then adds
     * one, so while a preset is playing this holds its 1-based position. The first preset sees 1
     * and the ninth sees 9.
     */
    private int currentPreset;
    /**
     * The actions index of the correct block. wrongAnswer blinks that block and nextPreset zooms
     * toward its side; rightAnswer only runs from that block, so for a right answer it is also the
     * clicked block.
     */
    private int rightIndex;
    /**
     * Nine preset ids in play order: ids 0 to 8 from setupPresetOrder, or ids 9 to 17 from
     * setupPresetOrder_v2.
     */
    private int[] presetArray;

    public Run(Viewport viewport, MazeNode checkPoint) {
        super(viewport, checkPoint);
    }

    @Override
    public void populate() {
        // The background comes from one atlas, while the hero, door, lock, grass and sign icons
        // come from data/escape.txt; both are fetched from the GdxAssets manager.
        TextureAtlas backAtlas = GdxAssets.getManager().get("data_na/escape.atlas");
        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");
        BitmapFont font = GdxAssets.getFont();
        Actor back = new SimpleActor(backAtlas.findRegion("back"));
        back.setScale(1.25f);
        content.addActor(back);
        Actor torch_0 = new Torch(false);
        torch_0.setPosition(395f, 550f);
        content.addActor(torch_0);
        Actor torch_1 = new Torch(true);
        torch_1.setPosition(830f, 550f);
        content.addActor(torch_1);
        // Sized to the whole world and added after the torches but before the hero, so preset
        // actors draw above the background and torches and below the hero.
        presetLayer = new Group();
        presetLayer.setSize(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT);
        content.addActor(presetLayer);
        hero = new SimpleActor(atlas.findRegion("hero"));
        // The centered origin makes the 1.5 scale grow around the sprite's middle. The x value
        // puts the unscaled width centered on 640, the same middle x that nextPreset uses as its
        // center zoom origin.
        hero.setOrigin(Align.center);
        hero.setPosition(640f - hero.getWidth() / 2f, 40f);
        hero.setScale(1.5f);
        content.addActor(hero);
        // The bob moves 20 right and then 20 left, 0.8 s each with smooth easing, forever. The net
        // move is zero, so the hero never drifts.
        hero.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(20, 0, 0.8f, Interpolation.smooth),
                Actions.moveBy(-20, 0, 0.8f, Interpolation.smooth))));
        // Added to the frame and not to content, so the zoom between presets leaves it alone.
        // startPreset fades it in and starts it, and a right answer or gameOver fades it out.
        timeBar = new TimeBar(false);
        timeBar.setPosition(640f - timeBar.getWidth() / 2f, GdxViewport.BOTTOM + 40);
        timeBar.setScale(0.9f, 0.8f);
        addActor(timeBar);
        runTitle = new InfoBlock(480f, 35f, Loc.getString("run_title"), font);
        runTitle.setPosition(30f, GdxViewport.TOP- runTitle.getHeight() - 30);
        addActor(runTitle);
        presetTitle = new InfoBlock(500f, 35f, "", font);
        presetTitle.setPosition(45f, GdxViewport.TOP - 110);
        addActor(presetTitle);
        // Sits 25 units below presetTitle at the same x and is taller, so the two fill one slot;
        // initPreset and altPreset keep only one of them visible.
        largeTitle = new InfoBlock(500f, 60f, "", font);
        largeTitle.setPosition(45f, GdxViewport.TOP - 110 - 25);
        addActor(largeTitle);
        actions = new Array<>();
        // Both game-over messages are built now and hidden; gameOver reveals one after the time
        // bar has faded.
        gmTime = new InfoBlock(680f, 100f, Loc.getString("time_is_up"), font);
        gmTime.setPosition(640f - gmTime.getWidth() / 2f, GdxViewport.BOTTOM + 45);
        gmTime.setVisible(false);
        addActor(gmTime);
        gmWrong = new InfoBlock(660f, 70f, Loc.getString("wrong_way"), font);
        gmWrong.setPosition(640f - gmWrong.getWidth() / 2f, GdxViewport.BOTTOM + 45);
        gmWrong.setVisible(false);
        addActor(gmWrong);
        // The anonymous subclass keeps the base ActionBlock click behaviour by calling super
        // first, then leaves the chase.
        turnBack = new ActionBlock(240f, 40f, Loc.getString("turn_back"), font) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().switchLeft(new ShoggotCatch(GdxGame.getViewport(), null));
            }
        };
        turnBack.setPosition(GdxViewport.WORLD_WIDTH - turnBack.getWidth() - 100f, GdxViewport.BOTTOM + 30);
        addActor(turnBack);
        // The fill colour has zero alpha, so the first Actions.alpha tween in nextPreset starts
        // from fully transparent even after the rectangle becomes visible.
        black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0,0,0,0));
        black.setVisible(false);
        addActor(black);
        // The same checkpoint test in getPresetDuration picks the time table, so the preset pool
        // and its durations always come from the same branch.
        if (Prefs.getCheckpoint().equals(Prefs.CP_1)) {
            setupPresetOrder_v2();
        } else {
            setupPresetOrder();
        }
        // Builds only the first preset and moves currentPreset to 1; no block is spawned and no
        // timer runs until movingDone calls startPreset.
        initPreset();
        GdxAssets.playMusic("sound/mus_chase.ogg");
        super.populate();
    }

    // Each group of presets is shuffled on its own; the groups keep their order.
    private void setupPresetOrder_v2() {
        // Example: slots 0 to 2 get 11, 13 and 17 in some order, then slots 3 to 8 get 9, 10, 12,
        // 14, 15 and 16. i runs from 0 to 8 and fills all nine slots.
        Array<Integer> presets = new Array<>();
        // Seeded with the current time, so each run gets a different order.
        Random random = new Random(System.currentTimeMillis());
        presetArray = new int[9];
        int i = 0;
        int index;
        presets.add(11);
        presets.add(13);
        presets.add(17);
        while (presets.size > 0) {
            // Taking a random remaining index and removing it shuffles the group evenly. Each loop
            // empties presets, so the list can be refilled for the next group.
            index = random.nextInt(presets.size);
            presetArray[i++] = presets.get(index);
            presets.removeIndex(index);
        }
        presets.add(9);
        presets.add(10);
        presets.add(12);
        presets.add(14);
        presets.add(15);
        presets.add(16);
        while (presets.size > 0) {
            index = random.nextInt(presets.size);
            presetArray[i++] = presets.get(index);
            presets.removeIndex(index);
        }
    }

    /**
     * Uses the same shuffle for ids 0 to 8 in three groups: slots 0 and 1 from {0, 7}, slots 2 to
     * 6 from {2, 3, 4, 5, 8}, and slots 7 and 8 from {1, 6}. Ids 1 and 6 are the presets with tap
     * puzzles, and getPresetDuration gives those last two slots 7 s and 9 s.
     */
    private void setupPresetOrder() {
        Array<Integer> presets = new Array<>();
        Random random = new Random(System.currentTimeMillis());
        presetArray = new int[9];
        int i = 0;
        int index;
        presets.add(0);
        presets.add(7);
        while (presets.size > 0) {
            index = random.nextInt(presets.size);
            presetArray[i++] = presets.get(index);
            presets.removeIndex(index);
        }
        presets.add(2);
        presets.add(3);
        presets.add(4);
        presets.add(5);
        presets.add(8);
        while (presets.size > 0) {
            index = random.nextInt(presets.size);
            presetArray[i++] = presets.get(index);
            presets.removeIndex(index);
        }
        presets.add(1);
        presets.add(6);
        while (presets.size > 0) {
            index = random.nextInt(presets.size);
            presetArray[i++] = presets.get(index);
            presets.removeIndex(index);
        }
    }

    /**
     * Wraps the hint label in a group sized to the label with a centered origin, so the rotation
     * turns around its middle. The group is not touchable, so taps pass through to the lock or
     * grass below. The label is returned so the caller can hide it, and the container stays in
     * presetLayer until initPreset clears it.
     */
    private Label addClickLabel(float x, float y, float rotation) {
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = GdxAssets.getFont();
        Label label = new Label(Loc.getString("click"), labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setFontScale(0.9f);
        Group container = new Group();
        container.setSize(label.getWidth(), label.getHeight());
        container.setOrigin(Align.center);
        container.addActor(label);
        container.setPosition(x, y);
        container.setRotation(rotation);
        container.setTouchable(Touchable.disabled);
        presetLayer.addActor(container);
        return label;
    }

    /**
     * A direction choice with no pictures; only the right turn (index 2) calls rightAnswer. Every
     * block stops the timer before judging, so the countdown ends with the choice.
     */
    private void preset_0() {
        BitmapFont font = GdxAssets.getFont();
        presetTitle.setText(Loc.getString("run_preset_0"));
        ActionBlock left = new ActionBlock(180f, 60f, Loc.getString("turn_left"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        // Every preset uses the same block spots: left at (180, 480), center at (556, 510) and
        // right at (970, 480). nextPreset's zoom origins at x 100, 640 and 1180 line up with these
        // three sides.
        left.setPosition(180f, 480f);
        presetLayer.addActor(left);
        actions.add(left);
        ActionBlock center = new ActionBlock(170f, 60f, Loc.getString("forward"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        center.setPosition(556f, 510f);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180f, 60f, Loc.getString("turn_right"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                rightAnswer();
            }
        };
        right.setPosition(970f, 480f);
        presetLayer.addActor(right);
        actions.add(right);
        // Must name the block whose clicked calls rightAnswer, because wrongAnswer blinks
        // actions.get(rightIndex) to show the right way.
        rightIndex = 2;
    }

    /**
     * Three identical "this_way" blocks with the center one correct, plus a locked door that opens
     * after repeated taps on the lock.
     */
    private void preset_1() {
        BitmapFont font = GdxAssets.getFont();
        presetTitle.setText(Loc.getString("run_preset_1"));
        ActionBlock left = new ActionBlock(180f, 40f, Loc.getString("this_way"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        left.setPosition(180f, 480f);
        presetLayer.addActor(left);
        actions.add(left);
        ActionBlock center = new ActionBlock(170f, 40f, Loc.getString("this_way"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                rightAnswer();
            }
        };
        center.setPosition(556f, 510f);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180f, 40f, Loc.getString("this_way"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        right.setPosition(970f, 480f);
        presetLayer.addActor(right);
        actions.add(right);
        rightIndex = 1;

        // Img

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");
        // The door and lock are added after the blocks, so they draw over them. The door is placed
        // near the center block's spot.
        Actor door = new SimpleActor(atlas.findRegion("door"));
        door.setPosition(542f, 343f);
        presetLayer.addActor(door);

        final Actor lock = new SimpleActor(atlas.findRegion("lock"));
        lock.setPosition(687f, 439f);
        presetLayer.addActor(lock);

        // Mini puzzle: the lock opens the door after enough taps

        final Label text_0 = addClickLabel(700f, 530f, -20f);
        final Label text_1 = addClickLabel(610f, 510f, 35f);

        lock.addListener(new ClickListener() {
            // Starts at 0. Each of the first eight taps shakes the lock and adds one; the ninth
            // tap, with the counter at 8, opens it.
            private int clickCounter;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (clickCounter == 8) {
                    // Removing the listener makes later taps do nothing once the opening has
                    // started.
                    lock.clearListeners();
                    // The lock fades out over 0.2 s and is hidden; only then does the door fade
                    // out over 0.3 s and hide. Once hidden, these actors no longer catch touches.
                    lock.addAction(Actions.sequence(
                            Actions.alpha(0f, 0.2f),
                            Actions.visible(false),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    door.addAction(Actions.sequence(
                                            Actions.alpha(0f, 0.3f),
                                            Actions.visible(false)));
                                }
                            })));
                    GdxAssets.playSound("sound/door.ogg");
                    text_0.setVisible(false);
                    text_1.setVisible(false);
                } else {
                    // The last tap plays the door sound instead; only the shaking taps play the
                    // lock tap sound.
                    GdxAssets.playTapLock();
                    // Clearing any running shake and resetting to the starting spot stops quick
                    // repeated taps from leaving the lock shifted. The shake of -5, +10 and -5
                    // over 0.16 s nets zero.
                    lock.clearActions();
                    lock.setPosition(687f, 439f);
                    lock.addAction(Actions.sequence(
                            Actions.moveBy(-5, 0, 0.04f),
                            Actions.moveBy(10, 0, 0.08f),
                            Actions.moveBy(-5, 0, 0.04f)));
                    clickCounter++;
                }
            }
        });
    }

    /**
     * Three animal sign icons over the three exits with direction blocks; the left turn (index 0)
     * is correct.
     */
    private void preset_2() {
        BitmapFont font = GdxAssets.getFont();
        presetTitle.setText(Loc.getString("run_preset_2"));

        // Img

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");
        Actor leftIcon = new SimpleActor(atlas.findRegion("icon_shark"));
        // The side icons rotate around a centered origin so they tilt in place; the central icon
        // stays upright at its set corner.
        leftIcon.setOrigin(Align.center);
        leftIcon.setPosition(46f, 307f);
        leftIcon.rotateBy(10);
        presetLayer.addActor(leftIcon);
        Actor centralIcon = new SimpleActor(atlas.findRegion("icon_elephant"));
        centralIcon.setPosition(583f, 698f);
        presetLayer.addActor(centralIcon);
        Actor rightIcon = new SimpleActor(atlas.findRegion("icon_rhino"));
        rightIcon.setOrigin(Align.center);
        rightIcon.setPosition(895f, 381f);
        rightIcon.rotateBy(-14);
        presetLayer.addActor(rightIcon);

        ActionBlock left = new ActionBlock(180f, 60f, Loc.getString("turn_left"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                rightAnswer();
            }
        };
        left.setPosition(180f, 480f);
        presetLayer.addActor(left);
        actions.add(left);
        ActionBlock center = new ActionBlock(170f, 60f, Loc.getString("forward"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        center.setPosition(556f, 510f);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180f, 60f, Loc.getString("turn_right"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        right.setPosition(970f, 480f);
        presetLayer.addActor(right);
        actions.add(right);
        rightIndex = 0;
    }

    /**
     * Same layout as preset_2 with other animals and "this_way" blocks; the right block (index 2)
     * is correct.
     */
    private void preset_3() {
        BitmapFont font = GdxAssets.getFont();
        presetTitle.setText(Loc.getString("run_preset_3"));

        // Img

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");
        Actor leftIcon = new SimpleActor(atlas.findRegion("icon_rhino"));
        leftIcon.setOrigin(Align.center);
        leftIcon.setPosition(45f, 308f);
        leftIcon.rotateBy(15);
        presetLayer.addActor(leftIcon);
        Actor centralIcon = new SimpleActor(atlas.findRegion("icon_shark"));
        centralIcon.setPosition(581f, 698f);
        presetLayer.addActor(centralIcon);
        Actor rightIcon = new SimpleActor(atlas.findRegion("icon_eagle"));
        rightIcon.setOrigin(Align.center);
        rightIcon.setPosition(909f, 378f);
        rightIcon.rotateBy(-14);
        presetLayer.addActor(rightIcon);

        ActionBlock left = new ActionBlock(180f, 40f, Loc.getString("this_way"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        left.setPosition(180f, 480f);
        presetLayer.addActor(left);
        actions.add(left);
        ActionBlock center = new ActionBlock(170f, 40f, Loc.getString("this_way"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        center.setPosition(556f, 510f);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180f, 40f, Loc.getString("this_way"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                rightAnswer();
            }
        };
        right.setPosition(970f, 480f);
        presetLayer.addActor(right);
        actions.add(right);
        rightIndex = 2;
    }

    /**
     * Animal icons with "this_way" blocks; only the center block (index 1) calls rightAnswer.
     */
    private void preset_4() {
        BitmapFont font = GdxAssets.getFont();
        presetTitle.setText(Loc.getString("run_preset_4"));

        // Img

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");
        Actor leftIcon = new SimpleActor(atlas.findRegion("icon_eagle"));
        leftIcon.setOrigin(Align.center);
        leftIcon.setPosition(59f, 305f);
        leftIcon.rotateBy(15);
        presetLayer.addActor(leftIcon);
        Actor centralIcon = new SimpleActor(atlas.findRegion("icon_shark"));
        centralIcon.setPosition(581f, 698f);
        presetLayer.addActor(centralIcon);
        Actor rightIcon = new SimpleActor(atlas.findRegion("icon_elephant"));
        rightIcon.setOrigin(Align.center);
        rightIcon.setPosition(905f, 380f);
        rightIcon.rotateBy(-14);
        presetLayer.addActor(rightIcon);

        ActionBlock left = new ActionBlock(180f, 40f, Loc.getString("this_way"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        left.setPosition(180f, 480f);
        presetLayer.addActor(left);
        actions.add(left);
        ActionBlock center = new ActionBlock(170f, 40f, Loc.getString("this_way"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                rightAnswer();
            }
        };
        center.setPosition(556f, 510f);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180f, 40f, Loc.getString("this_way"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        right.setPosition(970f, 480f);
        presetLayer.addActor(right);
        actions.add(right);
        rightIndex = 1;
    }

    /**
     * Animal icons with direction blocks; the left turn (index 0) is correct.
     */
    private void preset_5() {
        BitmapFont font = GdxAssets.getFont();
        presetTitle.setText(Loc.getString("run_preset_5"));

        // Img

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");
        Actor leftIcon = new SimpleActor(atlas.findRegion("icon_elephant"));
        leftIcon.setOrigin(Align.center);
        leftIcon.setPosition(52f, 309f);
        leftIcon.rotateBy(14);
        presetLayer.addActor(leftIcon);
        Actor centralIcon = new SimpleActor(atlas.findRegion("icon_eagle"));
        centralIcon.setPosition(591f, 696f);
        presetLayer.addActor(centralIcon);
        Actor rightIcon = new SimpleActor(atlas.findRegion("icon_shark"));
        rightIcon.setOrigin(Align.center);
        rightIcon.setPosition(896f, 379f);
        rightIcon.rotateBy(-15);
        presetLayer.addActor(rightIcon);

        ActionBlock left = new ActionBlock(180f, 60f, Loc.getString("turn_left"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                rightAnswer();
            }
        };
        left.setPosition(180f, 480f);
        presetLayer.addActor(left);
        actions.add(left);
        ActionBlock center = new ActionBlock(170f, 60f, Loc.getString("forward"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        center.setPosition(556f, 510f);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180f, 60f, Loc.getString("turn_right"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        right.setPosition(970f, 480f);
        presetLayer.addActor(right);
        actions.add(right);
        rightIndex = 0;
    }

    /**
     * Animal icons hidden under grass that the player taps away, with direction blocks; forward
     * (index 1) is correct.
     */
    private void preset_6() {
        BitmapFont font = GdxAssets.getFont();
        presetTitle.setText(Loc.getString("run_preset_6"));

        // Img

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");
        Actor leftIcon = new SimpleActor(atlas.findRegion("icon_shark"));
        leftIcon.setOrigin(Align.center);
        leftIcon.setPosition(46f, 307f);
        leftIcon.rotateBy(10);
        presetLayer.addActor(leftIcon);
        Actor centralIcon = new SimpleActor(atlas.findRegion("icon_eagle"));
        centralIcon.setPosition(591f, 696f);
        presetLayer.addActor(centralIcon);
        Actor rightIcon = new SimpleActor(atlas.findRegion("icon_rhino"));
        rightIcon.setOrigin(Align.center);
        rightIcon.setPosition(895f, 381f);
        rightIcon.rotateBy(-14);
        presetLayer.addActor(rightIcon);

        Actor leftGrass = new SimpleActor(atlas.findRegion("grass"));
        leftGrass.setOrigin(Align.center);
        // Centers the grass on the icon. x is the icon's x plus half the icon's width minus half
        // the grass width, and y is worked out the same way. The grass then gets the icon's 10
        // degree tilt.
        leftGrass.setPosition(
                leftIcon.getX() + leftIcon.getWidth() / 2f - leftGrass.getWidth() / 2f,
                leftIcon.getY() + leftIcon.getHeight() / 2f - leftGrass.getHeight() / 2f);
        leftGrass.rotateBy(10);
        presetLayer.addActor(leftGrass);
        // The centered position is saved so each shake can restart from it.
        final float leftGrassX = leftGrass.getX();
        final float leftGrassY = leftGrass.getY();

        leftGrass.addListener(new ClickListener() {
            private int clickCounter;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The plant tap sound plays on every tap, the ninth included.
                GdxAssets.playTapPlant();
                // As with the lock, eight taps shake the grass and the ninth fades it out over 0.2
                // s and hides it, uncovering the icon.
                if (clickCounter == 8) {
                    leftGrass.clearListeners();
                    leftGrass.addAction(Actions.sequence(
                            Actions.alpha(0f, 0.2f),
                            Actions.visible(false)));
                } else {
                    leftGrass.clearActions();
                    leftGrass.setPosition(leftGrassX, leftGrassY);
                    // A vertical shake of -4, +8 and -4 that nets zero.
                    leftGrass.addAction(Actions.sequence(
                            Actions.moveBy(0, -4, 0.04f),
                            Actions.moveBy(0, 8, 0.08f),
                            Actions.moveBy(0, -4, 0.04f)));
                    clickCounter++;
                }
            }
        });

        // The center grass gets no origin or rotation, matching the upright central icon under it.
        Actor centerGrass = new SimpleActor(atlas.findRegion("grass"));
        centerGrass.setPosition(
                centralIcon.getX() + centralIcon.getWidth() / 2f - centerGrass.getWidth() / 2f,
                centralIcon.getY() + centralIcon.getHeight() / 2f - centerGrass.getHeight() / 2f);
        presetLayer.addActor(centerGrass);

        final float centerGrassX = centerGrass.getX();
        final float centerGrassY = centerGrass.getY();

        centerGrass.addListener(new ClickListener() {
            private int clickCounter;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GdxAssets.playTapPlant();
                if (clickCounter == 8) {
                    centerGrass.clearListeners();
                    centerGrass.addAction(Actions.sequence(
                            Actions.alpha(0f, 0.2f),
                            Actions.visible(false)));
                } else {
                    centerGrass.clearActions();
                    centerGrass.setPosition(centerGrassX, centerGrassY);
                    centerGrass.addAction(Actions.sequence(
                            Actions.moveBy(0, -4, 0.04f),
                            Actions.moveBy(0, 8, 0.08f),
                            Actions.moveBy(0, -4, 0.04f)));
                    clickCounter++;
                }
            }
        });

        Actor rightGrass = new SimpleActor(atlas.findRegion("grass"));
        rightGrass.setOrigin(Align.center);
        rightGrass.setPosition(
                rightIcon.getX() + rightIcon.getWidth() / 2f - rightGrass.getWidth() / 2f,
                rightIcon.getY() + rightIcon.getHeight() / 2f - rightGrass.getHeight() / 2f);
        rightGrass.rotateBy(-14);
        presetLayer.addActor(rightGrass);
        final float rightGrassX = rightGrass.getX();
        final float rightGrassY = rightGrass.getY();

        rightGrass.addListener(new ClickListener() {
            private int clickCounter;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GdxAssets.playTapPlant();
                if (clickCounter == 8) {
                    rightGrass.clearListeners();
                    rightGrass.addAction(Actions.sequence(
                            Actions.alpha(0f, 0.2f),
                            Actions.visible(false)));
                } else {
                    rightGrass.clearActions();
                    rightGrass.setPosition(rightGrassX, rightGrassY);
                    rightGrass.addAction(Actions.sequence(
                            Actions.moveBy(0, -4, 0.04f),
                            Actions.moveBy(0, 8, 0.08f),
                            Actions.moveBy(0, -4, 0.04f)));
                    clickCounter++;
                }
            }
        });

        ActionBlock left = new ActionBlock(180f, 60f, Loc.getString("turn_left"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        left.setPosition(180f, 480f);
        presetLayer.addActor(left);
        actions.add(left);
        ActionBlock center = new ActionBlock(170f, 60f, Loc.getString("forward"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                rightAnswer();
            }
        };
        center.setPosition(556f, 510f);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180f, 60f, Loc.getString("turn_right"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        right.setPosition(970f, 480f);
        presetLayer.addActor(right);
        actions.add(right);
        rightIndex = 1;

        // Labels

        addClickLabel(40f, 400f, -20f);
        addClickLabel(582f, 660f, 25f);
        addClickLabel(850f, 470f, 15f);
    }

    /**
     * A direction choice with no pictures; forward (index 1) is correct.
     */
    private void preset_7() {
        BitmapFont font = GdxAssets.getFont();
        presetTitle.setText(Loc.getString("run_preset_7"));
        ActionBlock left = new ActionBlock(180f, 60f, Loc.getString("turn_left"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        left.setPosition(180f, 480f);
        presetLayer.addActor(left);
        actions.add(left);
        ActionBlock center = new ActionBlock(170f, 60f, Loc.getString("forward"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                rightAnswer();
            }
        };
        center.setPosition(556f, 510f);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180f, 60f, Loc.getString("turn_right"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        right.setPosition(970f, 480f);
        presetLayer.addActor(right);
        actions.add(right);
        rightIndex = 1;
    }

    /**
     * Animal icons with "this_way" blocks; the left block (index 0) is correct.
     */
    private void preset_8() {
        BitmapFont font = GdxAssets.getFont();
        presetTitle.setText(Loc.getString("run_preset_8"));

        // Img

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");

        Actor leftIcon = new SimpleActor(atlas.findRegion("icon_elephant"));
        leftIcon.setOrigin(Align.center);
        leftIcon.setPosition(52f, 309f);
        leftIcon.rotateBy(14);
        presetLayer.addActor(leftIcon);

        Actor centralIcon = new SimpleActor(atlas.findRegion("icon_rhino"));
        centralIcon.setPosition(578f, 698f);
        presetLayer.addActor(centralIcon);

        Actor rightIcon = new SimpleActor(atlas.findRegion("icon_shark"));
        rightIcon.setOrigin(Align.center);
        rightIcon.setPosition(896f, 379f);
        rightIcon.rotateBy(-15);
        presetLayer.addActor(rightIcon);

        ActionBlock left = new ActionBlock(180f, 40f, Loc.getString("this_way"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                rightAnswer();
            }
        };
        left.setPosition(180f, 480f);
        presetLayer.addActor(left);
        actions.add(left);
        ActionBlock center = new ActionBlock(170f, 40f, Loc.getString("this_way"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        center.setPosition(556f, 510f);
        presetLayer.addActor(center);
        actions.add(center);
        ActionBlock right = new ActionBlock(180f, 40f, Loc.getString("this_way"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                wrongAnswer();
            }
        };
        right.setPosition(970f, 480f);
        presetLayer.addActor(right);
        actions.add(right);
        rightIndex = 0;
    }

    /**
     * Builds presets 9 to 17 from data. signs holds atlas region names for the left, center and
     * right icons, dir picks turn labels over three "this_way" labels, rightAnswer is the correct
     * index, and large moves the title to largeTitle. Each block checks its own index against
     * rightIndex when clicked, so one set of handlers serves every layout.
     */
    private void altPreset(String title, String[] signs, boolean dir, int rightAnswer, boolean large) {
        BitmapFont font;
        String[] acts;
        float actHeight;

        // Set before the blocks exist; the handlers read it at click time.
        rightIndex = rightAnswer;

        if (dir) {
            acts = new String[] { Loc.getString("turn_left"), Loc.getString("forward"), Loc.getString("turn_right") };
            // Direction blocks are 60 high and "this_way" blocks are 40, the same sizes the fixed
            // presets use.
            actHeight = 60f;
        } else {
            acts = new String[] { Loc.getString("this_way"), Loc.getString("this_way"), Loc.getString("this_way") };
            actHeight = 40f;
        }

        font = GdxAssets.getFont();
        // initPreset has already made presetTitle visible and hidden largeTitle, so only the large
        // case needs to swap them.
        if (large) {
            presetTitle.setVisible(false);
            largeTitle.setVisible(true);
            largeTitle.setText(title);
        } else {
            presetTitle.setText(title);
        }

        // Img

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");

        Actor leftIcon = new SimpleActor(atlas.findRegion(signs[0]));
        leftIcon.setOrigin(Align.center);
        leftIcon.setPosition(58f, 301f);
        leftIcon.rotateBy(14);
        // The icons here are shrunk to 0.9 and placed a little differently from the animal icons.
        leftIcon.setScale(0.9f);
        presetLayer.addActor(leftIcon);

        Actor centralIcon = new SimpleActor(atlas.findRegion(signs[1]));
        centralIcon.setPosition(595f, 693f);
        centralIcon.setScale(0.9f);
        presetLayer.addActor(centralIcon);

        Actor rightIcon = new SimpleActor(atlas.findRegion(signs[2]));
        rightIcon.setOrigin(Align.center);
        rightIcon.setPosition(911f, 370f);
        rightIcon.rotateBy(-14);
        rightIcon.setScale(0.9f);
        presetLayer.addActor(rightIcon);

        ActionBlock left = new ActionBlock(180f, actHeight, acts[0], font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                if (rightIndex == 0) {
                    rightAnswer();
                } else {
                    wrongAnswer();
                }
            }
        };
        left.setPosition(180f, 480f);
        presetLayer.addActor(left);
        actions.add(left);

        ActionBlock center = new ActionBlock(170f, actHeight, acts[1], font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                if (rightIndex == 1) {
                    rightAnswer();
                } else {
                    wrongAnswer();
                }
            }
        };
        center.setPosition(556f, 510f);
        presetLayer.addActor(center);
        actions.add(center);

        ActionBlock right = new ActionBlock(180f, actHeight, acts[2], font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                if (rightIndex == 2) {
                    rightAnswer();
                } else {
                    wrongAnswer();
                }
            }
        };
        right.setPosition(970f, 480f);
        presetLayer.addActor(right);
        actions.add(right);
    }

    /**
     * Turning off touch on presetLayer blocks a second answer during the animation. The correct
     * block blinks to show the right way. Timeline: drops at 0.8, 1.0 and 1.2 s, and
     * gameOver(false) at 1.4 s.
     */
    private void wrongAnswer() {
        presetLayer.setTouchable(Touchable.disabled);
        actions.get(rightIndex).blink();
        GdxAssets.playSound("sound/chase_wrong.ogg");
        addAction(Actions.sequence(
                Actions.delay(0.8f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(0).drop();
                    }}), Actions.delay(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(1).drop();
                    }}), Actions.delay(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(2).drop();
                    }}), Actions.delay(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        gameOver(false);
                    }})));
    }

    /**
     * Same timeline as wrongAnswer with a different sound, ending in nextPreset at 1.4 s instead
     * of gameOver.
     */
    private void rightAnswer() {
        presetLayer.setTouchable(Touchable.disabled);
        actions.get(rightIndex).blink();
        GdxAssets.playSound("sound/chase_correct.ogg");
        addAction(Actions.sequence(
                Actions.delay(0.8f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(0).drop();
                    }}), Actions.delay(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(1).drop();
                    }}), Actions.delay(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(2).drop();
                    }}), Actions.delay(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        nextPreset();
                    }})));
    }

    /**
     * Zooms into the chosen exit and moves on. The origin x is 100, 640 or 1180 by rightIndex, at
     * y 480. scaleBy(3, 3) raises the content scale from 1 to 4 over 0.2 s, and initPreset's
     * setScale(1) undoes this behind the black cover.
     */
    private void nextPreset() {
        timeBar.addAction(Actions.alpha(0f, 0.2f));
        if (rightIndex == 0) {
            content.setOrigin(100f, 480f);
        } else if (rightIndex == 1) {
            content.setOrigin(640f, 480f);
        } else {
            content.setOrigin(1180f, 480f);
        }
        GdxAssets.playRun();
        content.addAction(Actions.scaleBy(3, 3, 0.2f));
        // currentPreset equals presetArray.length (9) only after the ninth preset has been built,
        // so this test marks the final exit.
        if (currentPreset == presetArray.length) {
            GdxAssets.stopMusic("sound/mus_chase.ogg");
        }
        black.setVisible(true);
        if (currentPreset == presetArray.length) {
            // Final exit: the cover fades to opaque over 0.3 s, then the run assets are unloaded
            // and a random room starts. The cover is never faded back.
            black.addAction(Actions.sequence(
                    Actions.alpha(1, 0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            GdxAssets.unloadRun();
                            GdxGame.self().startRandomRoom();
                        }
                    })));
        } else {
            // While the screen is fully black, initPreset rebuilds the layer and resets the zoom.
            // The cover then fades out over 0.3 s and is hidden so it stops covering the scene,
            // and only then does startPreset spawn the blocks and start the timer.
            black.addAction(Actions.sequence(
                    Actions.alpha(1, 0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            initPreset();
                        }
                    }), Actions.alpha(0, 0.3f),
                    Actions.visible(false),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            startPreset();
                        }
                    })));
        }
    }

    /**
     * Public entry for a timeout. There is no blink because no choice was made. The first block
     * drops at once, the others at 0.2 and 0.4 s, and gameOver(true) runs at 0.6 s.
     */
    public void timeIsUp() {
        presetLayer.setTouchable(Touchable.disabled);
        actions.get(0).drop();
        addAction(Actions.sequence(
                Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                actions.get(1).drop();
            }}), Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                actions.get(2).drop();
            }}), Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                gameOver(true);
            }})));
    }

    /**
     * isTime is final so the Runnable can capture it. The time bar fades for 0.2 s and then waits
     * 0.2 s, so the message, the turn-back button and the hidden titles all appear 0.4 s after the
     * call.
     */
    private void gameOver(final boolean isTime) {
        hero.clearActions();
        timeBar.addAction(Actions.sequence(
                Actions.alpha(0f, 0.2f),
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (isTime) {
                            gmTime.setVisible(true);
                        } else {
                            gmWrong.setVisible(true);
                        }
                        turnBack.spawn();
                        runTitle.setVisible(false);
                        presetTitle.setVisible(false);
                        largeTitle.setVisible(false);
                    }
                })));
    }

    /**
     * Spawns the blocks at 0, 0.2 and 0.4 s. The timer fades in and starts only with the third
     * block, so the full duration counts from when all choices are on screen.
     */
    private void startPreset() {
        actions.get(0).spawn();
        addAction(Actions.sequence(
                Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                actions.get(1).spawn();
            }}), Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                actions.get(2).spawn();
                timeBar.addAction(Actions.alpha(1f, 0.2f));
                timeBar.start(getPresetDuration());
            }})));
    }

    /**
     * currentPreset has already been advanced by initPreset, so it is the 1-based position here.
     * Outside CP_1: 1 → 9 s, 2 to 4 → 6 s, 5 and 6 → 5 s, 7 and 8 → 7 s, and 9 falls back to 9 s.
     * In CP_1: 1 and 2 → 7 s, and 3 to 9 → 6 s.
     */
    private float getPresetDuration() {
        float dur = 9f;
        if (Prefs.getCheckpoint().equals(Prefs.CP_1)) {
            if (currentPreset < 3) {
                dur = 7f;
            } else {
                dur = 6f;
            }
        } else {
            if ((currentPreset > 1) && (currentPreset < 5)) {
                dur = 6f;
            } else if ((currentPreset > 4) && (currentPreset < 7)) {
                dur = 5f;
            } else if ((currentPreset == 7) || (currentPreset == 8)) {
                dur = 7f;
            }
        }
        return dur;
    }

    /**
     * Puts the shared state back before every preset: the normal title slot, a content scale of 1
     * after nextPreset's zoom, an empty block list, an empty layer and touch turned back on after
     * the last answer turned it off.
     */
    private void initPreset() {
        presetTitle.setVisible(true);
        largeTitle.setVisible(false);
        content.setScale(1f);
        actions.clear();
        presetLayer.clear();
        presetLayer.setTouchable(Touchable.enabled);
        // Ids 0 to 8 have their own builder methods; ids 9 to 17 go through altPreset with their
        // title key, signs, label type, correct index and title size.
        switch (presetArray[currentPreset]) {
            case 0:
                preset_0();
                break;
            case 1:
                preset_1();
                break;
            case 2:
                preset_2();
                break;
            case 3:
                preset_3();
                break;
            case 4:
                preset_4();
                break;
            case 5:
                preset_5();
                break;
            case 6:
                preset_6();
                break;
            case 7:
                preset_7();
                break;
            case 8:
                preset_8();
                break;
            case 9:
                altPreset(Loc.getString("run2_preset_0"), new String[]{"icon_fire", "icon_earth", "icon_air"}, true, 0, true);
                break;
            case 10:
                altPreset(Loc.getString("run2_preset_1"), new String[]{"icon_earth", "icon_fire", "icon_water"}, false, 2, false);
                break;
            case 11:
                altPreset(Loc.getString("run2_preset_2"), new String[]{"icon_fire", "icon_earth", "icon_water"}, false, 1, true);
                break;
            case 12:
                altPreset(Loc.getString("run2_preset_3"), new String[]{"icon_water", "icon_air", "icon_fire"}, true, 2, false);
                break;
            case 13:
                altPreset(Loc.getString("run2_preset_4"), new String[]{"icon_air", "icon_water", "icon_fire"}, true, 0, false);
                break;
            case 14:
                altPreset(Loc.getString("run2_preset_5"), new String[]{"icon_water", "icon_air", "icon_earth"}, false, 1, false);
                break;
            case 15:
                altPreset(Loc.getString("run2_preset_6"), new String[]{"icon_air", "icon_earth", "icon_water"}, false, 2, false);
                break;
            case 16:
                altPreset(Loc.getString("run2_preset_7"), new String[]{"icon_earth", "icon_water", "icon_air"}, false, 0, false);
                break;
            case 17:
                altPreset(Loc.getString("run2_preset_8"), new String[]{"icon_water", "icon_fire", "icon_earth"}, true, 1, false);
                break;
        }
        // Advanced after building, so nextPreset can compare it with presetArray.length to detect
        // the last preset without reading past the array.
        currentPreset++;
    }

    @Override
    public void movingDone() {
        super.movingDone();
        startPreset();
    }
}
