/*
 * Runs a timed chase stage in which the player picks one of three ways in each of nine shuffled
 * presets. populate builds the scene and the first preset, and movingDone then spawns that
 * preset's choice blocks, starts the time bar and starts a looping quake that shakes content and
 * drops stones. A correct tap goes through rightAnswer to nextPreset, which zooms toward the
 * chosen way and fades to black. Behind the black it rebuilds and starts the next preset, or after
 * the ninth it switches to Outro_0. A wrong tap or timeIsUp drops the blocks and ends in gameOver,
 * which shows a message and a button that switches to the Rockfall stage; currentPreset,
 * rightIndex, actions and presetLayer are shared state that initPreset resets for each preset.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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
import com.dravorio.debug.DebugGame;
import com.dravorio.outro.Outro_0;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class CthulhuRun extends SimpleFrame {

    /**
     * Seeded from the clock and used only by dropStone to pick stone x positions; setupPresetOrder
     * shuffles with its own local Random.
     */
    private final Random random = new Random(System.currentTimeMillis());
    private Actor hero;

    /**
     * Nine preset ids, 0 to 8, in play order, filled once by setupPresetOrder.
     */
    private int[] presetArray;
    /**
     * Slot in presetArray of the next preset to build. initPreset increments it after building, so
     * while a preset is on screen it is one past that preset's slot, and it equals
     * presetArray.length (9) during the last one.
     */
    private int currentPreset;
    /**
     * Index of the correct choice block for the current preset: 0 left, 1 center, 2 right.
     * nextPreset also uses it to choose the zoom origin.
     */
    private int rightIndex;

    private TimeBar timeBar;
    private InfoBlock runTitle;
    private InfoBlock presetTitle;
    private InfoBlock largeTitle;
    /**
     * The current preset's three choice blocks in left, center, right order, so actions.get(i) is
     * the block whose clicked() compares against index i; rightAnswer and wrongAnswer blink
     * actions.get(rightIndex) on that basis.
     */
    private Array<ActionBlock> actions;
    private Actor gmTime;
    private Actor gmWrong;
    private ActionBlock nextButton;
    /**
     * Three stones reused by every quake cycle; dropStone repositions and shows one, and its
     * action hides it again.
     */
    private Actor[] stones;
    /**
     * The running quake loop on content, or null when none runs, so quakeStop can be called from
     * both nextPreset and gameOver.
     */
    private Action quakeAction;

    /**
     * Full-world overlay that starts transparent and hidden; nextPreset fades it in to cover the
     * swap between presets or the exit to the outro.
     */
    private SimpleRectangle black;
    /**
     * Number of the rockfall block the next tap must hit. It counts down from 4 to 0 and reaches
     * -1 once block_0 clears, and only populate's initializer sets it, which fits id 8 appearing
     * once in presetArray.
     */
    private int blockNum = 4;

    /**
     * Holds every actor of the current preset. initPreset clears it, and switching its touchable
     * off after an answer freezes all choice blocks and rock blocks at once.
     */
    private Group presetLayer;

    public CthulhuRun(Viewport viewport, MazeNode mazeNode) {
        super(viewport, mazeNode);
    }

    @Override
    public void populate() {
        TextureAtlas atlas_na = GdxAssets.getManager().get("data_na/escape.atlas");
        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");
        TextureAtlas atlas_3 = GdxAssets.getManager().get("data/room_3.txt");

        BitmapFont font = GdxAssets.getFont();

        // Background scaled to 1.25, drawn first in content so everything added later sits above
        // it.
        Actor back = new SimpleActor(atlas_na.findRegion("back"));
        back.setScale(1.25f);
        content.addActor(back);

        Actor torch_0 = new Torch(false);
        torch_0.setPosition(395, 550);
        content.addActor(torch_0);
        Actor torch_1 = new Torch(true);
        torch_1.setPosition(830, 550);
        content.addActor(torch_1);

        // Added to content after the background and torches but before the hero, so the preset's
        // icons and blocks draw under the hero and zoom and shake with content.
        presetLayer = new Group();
        presetLayer.setSize(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT);
        content.addActor(presetLayer);

        // The hero is centered on x 640 and partly below the bottom edge at y -50. The forever
        // sequence sways it 20 px right and back over 1.6 s until gameOver clears its actions, and
        // touch is disabled so taps reach the blocks behind it.
        hero = new SimpleActor(atlas.findRegion("hero"));
        hero.setOrigin(Align.center);
        hero.setPosition(640f - hero.getWidth() / 2f, -50f);
        hero.setScale(1.5f);
        hero.setTouchable(Touchable.disabled);
        content.addActor(hero);
        hero.addAction(forever(sequence(
                moveBy(20, 0, 0.8f, Interpolation.smooth),
                moveBy(-20, 0, 0.8f, Interpolation.smooth)
        )));

        // Created here but added only after the stones, so the bar draws above any falling stone.
        timeBar = new TimeBar(true);
        timeBar.setPosition(640f - timeBar.getWidth() / 2, GdxViewport.BOTTOM + 40);
        timeBar.setScale(0.9f, 0.8f);

        runTitle = new InfoBlock(480, 35, Loc.getString("run_title"), font);
        runTitle.setPosition(30, GdxViewport.TOP - runTitle.getHeight() - 30);
        addActor(runTitle);

        // presetTitle and largeTitle share one spot, 25 px apart in height; preset() shows only
        // one of them, and initPreset restores presetTitle as the default.
        presetTitle = new InfoBlock(520, 35, "", font);
        presetTitle.setPosition(45, GdxViewport.TOP - 110);
        addActor(presetTitle);

        largeTitle = new InfoBlock(520, 60, "", font);
        largeTitle.setPosition(45, GdxViewport.TOP - 110 - 25);
        addActor(largeTitle);

        actions = new Array<>();

        // gmTime and gmWrong share one position and stay hidden until gameOver shows the one that
        // matches how the run ended.
        gmTime = new InfoBlock(660, 70, Loc.getString("time_is_up_alt"), font);
        gmTime.setPosition(640f - gmTime.getWidth() / 2, GdxViewport.BOTTOM + 45);
        gmTime.setVisible(false);
        addActor(gmTime);

        gmWrong = new InfoBlock(660, 70, Loc.getString("wrong_way_alt"), font);
        gmWrong.setPosition(640f - gmWrong.getWidth() / 2, GdxViewport.BOTTOM + 45);
        gmWrong.setVisible(false);
        addActor(gmWrong);

        // Spawned by gameOver; a click switches left to a new Rockfall stage, through DebugGame
        // when Prefs.DEBUG_MODE is set and through GdxGame otherwise.
        nextButton = new ActionBlock(240, 40, Loc.getString("next"), font) {
            @Override
            public void clicked() {
                super.clicked();
                if(Prefs.DEBUG_MODE)
                    DebugGame.self().switchLeft(new Rockfall(CthulhuRun.this.getViewport(), null));
                else
                    GdxGame.self().switchLeft(new Rockfall(CthulhuRun.this.getViewport(), null));
            }
        };
        nextButton.setPosition(GdxViewport.WORLD_WIDTH - nextButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        addActor(nextButton);

        // One stone per dropStone slot, taken from regions 0 to 2 of "stone". They start hidden
        // and are not touchable, so a falling stone does not take taps meant for the blocks.
        stones = new Actor[3];
        for(int i = 0; i < 3; i++) {
            Actor stone = new SimpleActor(atlas_3.findRegion("stone", i));
            stone.setOrigin(Align.center);
            stone.setScale(0.7f);
            stone.setVisible(false);
            stone.setTouchable(Touchable.disabled);
            addActor(stone);
            stones[i] = stone;
        }

        // Add order sets draw order: the bar goes above the stones, and black goes last so that,
        // once faded in, it covers everything.
        addActor(timeBar);
        black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
        black.setVisible(false);
        addActor(black);

        // setupPresetOrder must fill presetArray before initPreset reads presetArray[0]. The first
        // preset is only built here; its blocks spawn and its timer starts in movingDone.
        setupPresetOrder();
        initPreset();

        GdxAssets.playMusic("sound/mus_chase.ogg");

        super.populate();
    }

    /**
     * Builds a cycle of 5.72 s repeated forever: a 3.6 s wait, the rock sound, a 0.72 s shake and
     * three stone drops at 0, 0.6 and 1.4 s after the shake.
     */
    private void quakeStart() {
        // The shake is 18 moves of 0.04 s. Each group of six sums to zero in x (4-8+4-4+8-4) and
        // in y (0+4-4+4+0-4), so after the three groups content is back where it started.
        quakeAction = forever(sequence(
                delay(3.6f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        GdxAssets.playRocks();
                    }
                }),
                moveBy(4, 0, 0.04f),
                moveBy(-8, 4, 0.04f),
                moveBy(4, -4, 0.04f),
                moveBy(-4, 4, 0.04f),
                moveBy(8, 0, 0.04f),
                moveBy(-4, -4, 0.04f),
                moveBy(4, 0, 0.04f),
                moveBy(-8, 4, 0.04f),
                moveBy(4, -4, 0.04f),
                moveBy(-4, 4, 0.04f),
                moveBy(8, 0, 0.04f),
                moveBy(-4, -4, 0.04f),
                moveBy(4, 0, 0.04f),
                moveBy(-8, 4, 0.04f),
                moveBy(4, -4, 0.04f),
                moveBy(-4, 4, 0.04f),
                moveBy(8, 0, 0.04f),
                moveBy(-4, -4, 0.04f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        dropStone(0, 20, 400);
                    }
                }),
                delay(0.6f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        dropStone(1, 450, 800);
                    }
                }),
                delay(0.8f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        dropStone(2, 850, 1100);
                    }
                })
        ));
        // Runs on content, so the whole content group shakes; the reference is kept so quakeStop
        // removes exactly this action.
        content.addAction(quakeAction);
    }

    /**
     * Places a stone at a random x in [left, right) on the top edge: index 0 with 20 and 400 gives
     * 20 + nextInt(380), so x is 20 to 399. right must exceed left, or nextInt throws.
     */
    private void dropStone(int index, int left, int right) {
        stones[index].setPosition(random.nextInt(right - left) + left, GdxViewport.TOP);
        stones[index].setVisible(true);
        // Falls to fully below BOTTOM while turning -90 degrees over 1 s, then hides. The same
        // stone is dropped again only 5.72 s later, so its drops never overlap.
        stones[index].addAction(sequence(
                parallel(moveTo(stones[index].getX(), GdxViewport.BOTTOM - stones[index].getHeight(), 1f),
                        rotateBy(-90, 1f)),
                visible(false)
        ));
    }

    private void quakeStop() {
        if(quakeAction != null) {
            content.removeAction(quakeAction);
            quakeAction = null;
        }
    }

    /**
     * Wraps a centered, wrapped "click" label in a Group sized to the label with a centered
     * origin, so the hint rotates by rotation degrees about its middle at (x, y).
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
        // The container is not touchable, so taps on the hint fall through to the rock blocks
        // below. It lives in presetLayer, so initPreset removes it with the rest of the preset.
        container.setTouchable(Touchable.disabled);
        presetLayer.addActor(container);

        return label;
    }

    /**
     * Builds preset 8 with fixed icons, three "this way" blocks with the center one correct, and
     * five rock blocks over the center way. startPreset skips spawning the center block here, and
     * only block_0's fade spawns it. The timer starts when the side blocks spawn, so all five
     * rocks must be cleared and the center tapped before it runs out.
     */
    private void presetRockfall() {
        rightIndex = 1;
        BitmapFont font = GdxAssets.getFont();
        presetTitle.setText(Loc.getString("run_preset_1"));

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");

        Actor leftIcon = new SimpleActor(atlas.findRegion("icon_III"));
        leftIcon.setOrigin(Align.center);
        leftIcon.setPosition(35, 300);
        leftIcon.rotateBy(15);
        leftIcon.setScale(0.75f);
        presetLayer.addActor(leftIcon);

        Actor centralIcon = new SimpleActor(atlas.findRegion("icon_II"));
        centralIcon.setPosition(585, 700);
        centralIcon.setScale(0.75f);
        presetLayer.addActor(centralIcon);

        Actor rightIcon = new SimpleActor(atlas.findRegion("icon_IV"));
        rightIcon.setOrigin(Align.center);
        rightIcon.setPosition(886, 371);
        rightIcon.rotateBy(-13);
        rightIcon.setScale(0.75f);
        presetLayer.addActor(rightIcon);

        ActionBlock left = new ActionBlock(180, 40, Loc.getString("this_way"), font) {
            @Override
            public void clicked() {
                super.clicked();
                // Stops the time bar, then judges the tap by comparing this block's fixed index 0
                // with rightIndex; the center and right handlers do the same with 1 and 2.
                timeBar.stop();
                if (rightIndex == 0)
                    rightAnswer();
                else
                    wrongAnswer();
            }
        };
        left.setPosition(180, 480);
        presetLayer.addActor(left);
        // Added in left, center, right order so actions.get(1) below is the center block.
        actions.add(left);

        ActionBlock center = new ActionBlock(170, 40, Loc.getString("this_way"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                if (rightIndex == 1)
                    rightAnswer();
                else
                    wrongAnswer();
            }
        };
        center.setPosition(556, 510);
        presetLayer.addActor(center);
        actions.add(center);

        ActionBlock right = new ActionBlock(180, 40, Loc.getString("this_way"), font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                if (rightIndex == 2)
                    rightAnswer();
                else
                    wrongAnswer();
            }
        };
        right.setPosition(970, 480);
        presetLayer.addActor(right);
        actions.add(right);

        // The blocks must be tapped from the top one (block_4) down to block_0 to open the middle way
        final Actor block_0 = new SimpleActor(atlas.findRegion("block", 0));
        block_0.setOrigin(Align.center);
        block_0.setPosition(600, 225);
        block_0.rotateBy(-35);
        block_0.setScale(0.75f);
        presetLayer.addActor(block_0);
        // Two rotated hints over the rock pile; they stay visible until block_0 finishes fading.
        final Actor label_0 = addClickLabel(750, 430, -20);
        final Actor label_1 = addClickLabel(460, 510, 35);

        block_0.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Accepts the tap only when blockNum is 0, after blocks 4, 3, 2 and 1 are gone.
                // blockNum then becomes -1, so no block responds again.
                if(blockNum == 0) {
                    blockNum--;
                    block_0.setTouchable(Touchable.disabled);
                    // Disables touch and fades the last block over 0.3 s. Only after the fade are
                    // both hints hidden and the center choice block spawned.
                    block_0.addAction(sequence(
                            alpha(0, 0.3f),
                            run(new Runnable() {
                                @Override
                                public void run() {
                                    label_0.setVisible(false);
                                    label_1.setVisible(false);
                                    actions.get(1).spawn();
                                }
                            })
                    ));
                    GdxAssets.playTapRock();
                }
            }
        });

        final Actor block_1 = new SimpleActor(atlas.findRegion("block", 0));
        block_1.setOrigin(Align.center);
        block_1.setPosition(540, 250);
        block_1.rotateBy(10);
        block_1.setScale(0.8f);
        presetLayer.addActor(block_1);

        block_1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Taps are ignored unless blockNum is 1. Once cleared, the block disables its own
                // touch, so later taps pass to the blocks beneath even while it fades.
                if(blockNum == 1) {
                    blockNum--;
                    block_1.setTouchable(Touchable.disabled);
                    block_1.addAction(alpha(0, 0.3f));
                    GdxAssets.playTapRock();
                }
            }
        });

        final Actor block_2 = new SimpleActor(atlas.findRegion("block", 1));
        block_2.setOrigin(Align.center);
        block_2.setPosition(645, 275);
        block_2.rotateBy(-10);
        block_2.setScale(0.85f);
        presetLayer.addActor(block_2);

        block_2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(blockNum == 2) {
                    blockNum--;
                    block_2.setTouchable(Touchable.disabled);
                    block_2.addAction(alpha(0, 0.3f));
                    GdxAssets.playTapRock();
                }
            }
        });

        final Actor block_3 = new SimpleActor(atlas.findRegion("block", 2));
        block_3.setOrigin(Align.center);
        block_3.setPosition(635, 270);
        block_3.rotateBy(25);
        block_3.setScale(0.85f);
        presetLayer.addActor(block_3);

        block_3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(blockNum == 3) {
                    blockNum--;
                    block_3.setTouchable(Touchable.disabled);
                    block_3.addAction(alpha(0, 0.3f));
                    GdxAssets.playTapRock();
                }
            }
        });

        final Actor block_4 = new SimpleActor(atlas.findRegion("block", 0));
        block_4.setOrigin(Align.center);
        block_4.setPosition(550, 240);
        block_4.rotateBy(-15);
        block_4.setScale(0.8f);
        presetLayer.addActor(block_4);

        block_4.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // blockNum starts at 4, so block_4 is the only block the first accepted tap can
                // hit.
                if(blockNum == 4) {
                    blockNum--;
                    block_4.setTouchable(Touchable.disabled);
                    block_4.addAction(alpha(0, 0.3f));
                    GdxAssets.playTapRock();
                }
            }
        });
    }

    /**
     * Builds a regular preset from a title, three sign region names (signs must hold three), a
     * label style and the correct index, 0 to 2. When large is true the title goes into the taller
     * largeTitle.
     */
    private void preset(String title, String[] signs, boolean dir, int rightAnswer, boolean large) {
        rightIndex = rightAnswer;

        String[] acts;
        float actHeight;
        // With dir true the blocks read turn left, forward and turn right at 60 px high; otherwise
        // all three read "this way" at 40 px.
        if(dir) {
            acts = new String[] {Loc.getString("turn_left"), Loc.getString("forward"), Loc.getString("turn_right")};
            actHeight = 60;
        } else {
            acts = new String[] {Loc.getString("this_way"), Loc.getString("this_way"), Loc.getString("this_way")};
            actHeight = 40;
        }

        BitmapFont font = GdxAssets.getFont();
        // initPreset has already shown presetTitle and hidden largeTitle, so only the large case
        // has to swap them.
        if(large) {
            presetTitle.setVisible(false);
            largeTitle.setVisible(true);
            largeTitle.setText(title);
        } else {
            presetTitle.setText(title);
        }

        TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");

        // The icons use the same positions, rotations and scale as in presetRockfall; only the
        // regions come from signs.
        Actor leftIcon = new SimpleActor(atlas.findRegion(signs[0]));
        leftIcon.setOrigin(Align.center);
        leftIcon.setPosition(35, 300);
        leftIcon.rotateBy(15);
        leftIcon.setScale(0.75f);
        presetLayer.addActor(leftIcon);

        Actor centralIcon = new SimpleActor(atlas.findRegion(signs[1]));
        centralIcon.setPosition(585, 700);
        centralIcon.setScale(0.75f);
        presetLayer.addActor(centralIcon);

        Actor rightIcon = new SimpleActor(atlas.findRegion(signs[2]));
        rightIcon.setOrigin(Align.center);
        rightIcon.setPosition(886, 371);
        rightIcon.rotateBy(-13);
        rightIcon.setScale(0.75f);
        presetLayer.addActor(rightIcon);

        ActionBlock left = new ActionBlock(180, actHeight, acts[0], font) {
            @Override
            public void clicked() {
                super.clicked();
                // Same judging as the rockfall blocks: stop the bar, then compare this block's
                // index with rightIndex.
                timeBar.stop();
                if (rightIndex == 0)
                    rightAnswer();
                else
                    wrongAnswer();
            }
        };
        left.setPosition(180, 480);
        presetLayer.addActor(left);
        actions.add(left);

        ActionBlock center = new ActionBlock(170, actHeight, acts[1], font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                if (rightIndex == 1)
                    rightAnswer();
                else
                    wrongAnswer();
            }
        };
        center.setPosition(556, 510);
        presetLayer.addActor(center);
        actions.add(center);

        ActionBlock right = new ActionBlock(180, actHeight, acts[2], font) {
            @Override
            public void clicked() {
                super.clicked();
                timeBar.stop();
                if (rightIndex == 2)
                    rightAnswer();
                else
                    wrongAnswer();
            }
        };
        right.setPosition(970, 480);
        presetLayer.addActor(right);
        actions.add(right);
    }

    /**
     * Disables presetLayer so no second tap is judged, blinks the correct block and plays the
     * wrong sound. After 0.8 s it drops the three blocks 0.2 s apart and calls gameOver(false) at
     * 1.4 s.
     */
    private void wrongAnswer() {
        presetLayer.setTouchable(Touchable.disabled);
        actions.get(rightIndex).blink();
        GdxAssets.playSound("sound/chase_wrong.ogg");

        addAction(sequence(
                delay(0.8f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(0).drop();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(1).drop();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(2).drop();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        gameOver(false);
                    }
                })
        ));

    }

    /**
     * Same timing as wrongAnswer, but it ends in nextPreset at 1.4 s. rightIndex must still hold
     * this preset's answer then, because nextPreset picks the zoom origin from it.
     */
    private void rightAnswer() {
        presetLayer.setTouchable(Touchable.disabled);
        actions.get(rightIndex).blink();

        GdxAssets.playSound("sound/chase_correct.ogg");

        addAction(sequence(
                delay(0.8f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(0).drop();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(1).drop();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(2).drop();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        nextPreset();
                    }
                })
        ));
    }

    private void nextPreset() {
        timeBar.addAction(alpha(0, 0.2f));

        // Puts content's origin over the chosen way (x 100, 640 or 1180, at y 480), so scaleBy(3,
        // 3) grows content from scale 1 to 4 in 0.2 s toward that way. initPreset sets the scale
        // back to 1.
        if(rightIndex == 0)
            content.setOrigin(100, 480);
        else if(rightIndex == 1)
            content.setOrigin(640, 480);
        else
            content.setOrigin(1180, 480);
        GdxAssets.playRun();
        content.addAction(scaleBy(3, 3, 0.2f));

        // currentPreset equals presetArray.length (9) only after initPreset has built the ninth
        // preset, so this runs when the last preset was answered right. Music and quake stop
        // before the fade.
        if(currentPreset == presetArray.length) {
            GdxAssets.stopMusic("sound/mus_chase.ogg");
            quakeStop();
        }

        black.setVisible(true);
        if(currentPreset == presetArray.length) {
            // Last preset: fades to black over 0.3 s, unloads the run assets and switches left to
            // Outro_0. black is not faded back out because the stage is left.
            black.addAction(sequence(
                    alpha(1, 0.3f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            GdxAssets.unloadRun();

                            if(Prefs.DEBUG_MODE)
                                DebugGame.self().switchLeft(new Outro_0(getViewport(), null));
                            else
                                GdxGame.self().switchLeft(new Outro_0(getViewport(), null));
                        }
                    })
            ));
        } else {
            // The swap happens under full black: initPreset rebuilds presetLayer and resets the
            // zoom, black fades out and hides, and only then does startPreset spawn blocks and
            // start the timer.
            black.addAction(sequence(
                    alpha(1, 0.3f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            initPreset();
                        }
                    }),
                    alpha(0, 0.3f),
                    visible(false),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            startPreset();
                        }
                    })
            ));

        }
    }

    /**
     * Public entry for running out of time. Like wrongAnswer it freezes presetLayer, but it drops
     * block 0 at once and the others 0.2 s apart, calls gameOver(true) at 0.6 s, and blinks no
     * block.
     */
    public void timeIsUp() {
        presetLayer.setTouchable(Touchable.disabled);
        actions.get(0).drop();

        addAction(sequence(
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(1).drop();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(2).drop();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        gameOver(true);
                    }
                })
        ));
    }

    /**
     * Clears the hero's actions to stop its sway, then fades the time bar over 0.2 s. After a
     * further 0.2 s it shows gmTime when isTime is true or gmWrong otherwise, spawns the next
     * button, hides all three titles and stops the quake.
     */
    private void gameOver(final boolean isTime) {
        hero.clearActions();
        timeBar.addAction(sequence(
                alpha(0, 0.2f),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        if(isTime)
                            gmTime.setVisible(true);
                        else
                            gmWrong.setVisible(true);

                        nextButton.spawn();
                        runTitle.setVisible(false);
                        presetTitle.setVisible(false);
                        largeTitle.setVisible(false);

                        quakeStop();
                    }
                })
        ));
    }

    /**
     * Spawns the choice blocks 0.2 s apart; with the last one it fades the time bar in and starts
     * it. It must follow initPreset, whose increment makes currentPreset - 1 the slot of the
     * preset on screen.
     */
    private void startPreset() {
        actions.get(0).spawn();
        addAction(sequence(
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        // in the rockfall preset the middle way appears only after the blocks are cleared
                        if(presetArray[currentPreset - 1] != 8)
                            actions.get(1).spawn();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        actions.get(2).spawn();
                        timeBar.addAction(alpha(1, 0.2f));
                        timeBar.start(getPresetDuration());
                    }
                })
        ));
    }

    /**
     * currentPreset is already one past the preset on screen, so the first four presets
     * (currentPreset 1 to 4) get 5 s and the fifth to ninth get 6 s.
     */
    private float getPresetDuration() {
        float dur;
        if(currentPreset < 5)
            dur = 5;
        else
            dur = 6;
        return dur;
    }

    /**
     * Fills the nine slots by drawing without replacement. Ids 0, 3, 5, 6 and 7 go in random order
     * into slots 0 to 4, then 1, 2, 4 and 8 into slots 5 to 8, so the rockfall preset 8 always
     * lands in the last four.
     */
    private void setupPresetOrder() {
        Array<Integer> presets = new Array<>();
        Random random = new Random(System.currentTimeMillis());

        presetArray = new int[8 + 1];

        // first five presets in random order
        presets.add(0);
        presets.add(3);
        presets.add(5);
        presets.add(6);
        presets.add(7);

        int i = 0;
        // Each pass draws a random remaining entry and removes it, so every id lands exactly once;
        // i carries on into the second loop, so that loop starts at slot 5.
        while(presets.size > 0) {
            int rI = random.nextInt(presets.size);
            presetArray[i] = presets.get(rI);
            presets.removeIndex(rI);
            i++;
        }

        // remaining four presets in random order
        presets.add(1);
        presets.add(2);
        presets.add(4);

        presets.add(8);

        while(presets.size > 0) {
            int rI = random.nextInt(presets.size);
            presetArray[i] = presets.get(rI);
            presets.removeIndex(rI);
            i++;
        }
    }

    /**
     * Resets per-preset state before building. It restores the default title, sets content's scale
     * back to 1 after nextPreset's zoom, empties actions and presetLayer of the previous preset's
     * actors, and makes presetLayer touchable again after the answer handlers disabled it.
     */
    private void initPreset() {
        presetTitle.setVisible(true);
        largeTitle.setVisible(false);

        content.setScale(1);
        actions.clear();
        presetLayer.clear();
        presetLayer.setTouchable(Touchable.enabled);
        // Maps each id to its title, sign icons, label style, correct index and title size. For
        // example, id 2 uses direction labels with the right block correct, and id 8 builds the
        // rockfall preset.
        switch (presetArray[currentPreset]) {
            case 0:
                preset(Loc.getString("run3_preset_0"), new String[] {"icon_IV", "icon_III", "icon_II"}, true, 0, true);
                break;
            case 1:
                preset(Loc.getString("run3_preset_1"), new String[] {"icon_I", "icon_II", "icon_IV"}, true, 0, false);
                break;
            case 2:
                preset(Loc.getString("run3_preset_2"), new String[] {"icon_II", "icon_IV", "icon_I"}, true, 2, false);
                break;
            case 3:
                preset(Loc.getString("run3_preset_3"), new String[] {"icon_III", "icon_II", "icon_IV"}, true, 1, true);
                break;
            case 4:
                preset(Loc.getString("run3_preset_4"), new String[] {"icon_I", "icon_IV", "icon_II"}, false, 2, false);
                break;
            case 5:
                preset(Loc.getString("run3_preset_5"), new String[] {"icon_III", "icon_IV", "icon_II"}, false, 1, true);
                break;
            case 6:
                preset(Loc.getString("run3_preset_6"), new String[] {"icon_III", "icon_I", "icon_II"}, false, 0, true);
                break;
            case 7:
                preset(Loc.getString("run3_preset_7"), new String[] {"icon_IV", "icon_II", "icon_III"}, true, 2, false);
                break;
            case 8:
                presetRockfall();
                break;
            default:
                break;
        }

        // Incremented after building, so nextPreset can detect the ninth preset by currentPreset
        // == 9, while startPreset and getPresetDuration read one past the slot on screen.
        currentPreset++;
    }

    @Override
    public void movingDone() {
        // populate has already built the first preset; its blocks, timer and quake start only
        // here, after super.movingDone().
        super.movingDone();

        startPreset();
        quakeStart();
    }
}
