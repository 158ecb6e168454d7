/*
 * A chest actor with a lid, teeth and six eyes, each eye paired with a SkillCheck, laid out in two
 * rows of three. The lid and the upper teeth live in two groups given identical actions so they
 * move as one, while two teeth stay fixed. currentCheck picks the eye whose skill check check()
 * starts, with a direction and duration chosen per index. miss resets the index, blinks every eye,
 * shakes the chest and restarts the idle loop. Touching an eye calls hack on the ChestRoom stage,
 * and openEyes and open play the opening sequences.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;
import com.dravorio.stages.ChestRoom;

import java.util.Random;

public class Chest extends Group {

    /**
     * Index of the eye whose skill check runs next. It is set from outside and reset to 0 by miss,
     * and it must stay in 0..5 or the eyes lookup throws.
     */
    public int currentCheck;

    private Group top;
    private Group toothGroup;
    private ChestEye[] eyes;

    /**
     * Seeded from the current time; it picks which eye blinks in the idle loop.
     */
    final Random random;

    public Chest() {
        random = new Random(System.currentTimeMillis());
        top = new Group();
        toothGroup = new Group();
        eyes = new ChestEye[6];

        TextureAtlas atlas = GdxAssets.getManager().get("data/room_2.txt");
        Actor bottom = new SimpleActor(atlas.findRegion("chest_bottom"));
        setSize(bottom.getWidth(), bottom.getHeight());

        Actor topBack = new SimpleActor(atlas.findRegion("chest_top"));
        top.setSize(topBack.getWidth(), topBack.getHeight());
        top.addActor(topBack);
        // The lid is centred horizontally at height 355, and its top origin makes scale changes
        // pivot on its top edge.
        top.setPosition(getWidth() / 2 - top.getWidth() / 2, 355);
        top.setOrigin(Align.top);

        // toothGroup copies the lid's size, position and origin so the same actions keep the teeth
        // aligned with the lid.
        toothGroup.setSize(top.getWidth(), top.getHeight());
        toothGroup.setPosition(top.getX(), top.getY());
        toothGroup.setOrigin(Align.top);

        // tooth_0 and tooth_1 are added to the chest itself and stay still, while tooth_2 to
        // tooth_4 sit in toothGroup and move with the lid.
        Actor tooth_0 = new SimpleActor(atlas.findRegion("tooth", 0));
        tooth_0.setPosition(379, 401);
        Actor tooth_1 = new SimpleActor(atlas.findRegion("tooth", 1));
        tooth_1.setPosition(685, 406);
        Actor tooth_2 = new SimpleActor(atlas.findRegion("tooth", 2));
        tooth_2.setPosition(152, -8);
        toothGroup.addActor(tooth_2);
        Actor tooth_3 = new SimpleActor(atlas.findRegion("tooth", 3));
        tooth_3.setPosition(326, 30);
        toothGroup.addActor(tooth_3);
        Actor tooth_4 = new SimpleActor(atlas.findRegion("tooth", 4));
        tooth_4.setPosition(454, 3);
        toothGroup.addActor(tooth_4);

        // Draw order: the lid behind the bottom, then the fixed teeth, then the eyes and skill
        // checks, with toothGroup added last on top.
        addActor(top);
        addActor(bottom);
        addActor(tooth_0);
        addActor(tooth_1);

        // The grid starts at x 330, y 235 and steps 150 right and 135 down. Eyes 0-2 sit at
        // (330,235), (480,235), (630,235), and eyes 3-5 at the same x values with y 100, filled
        // row by row.
        int index = 0;
        float sY = 235;

        for (int i = 0; i < 2; i++) {
            float sX = 330;
            for (int j = 0; j < 3; j++) {
                SkillCheck skillCheck = new SkillCheck();
                final ChestEye eye = new ChestEye(skillCheck);
                eye.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        ((ChestRoom) getStage()).hack();
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                eye.setPosition(sX, sY);
                // The skill check is a sibling at the same spot rather than a child, so the eye
                // rotations below do not turn it.
                skillCheck.setPosition(sX, sY);

                eyes[index] = eye;
                addActor(eye);
                addActor(skillCheck);
                index++;

                sX += 150;
            }
            sY -= 135;
        }


        // Eye 0 keeps its default rotation.
        eyes[1].rotateBy(70f);
        eyes[2].rotateBy(-170f);
        eyes[3].rotateBy(-100f);
        eyes[4].rotateBy(160f);
        eyes[5].rotateBy(10f);

        // Per-eye values handed to each skill check through setCheckPos.
        eyes[0].getSkillCheck().setCheckPos(-223f);
        eyes[1].getSkillCheck().setCheckPos(-175f);
        eyes[2].getSkillCheck().setCheckPos(-263f);
        eyes[3].getSkillCheck().setCheckPos(93f);
        eyes[4].getSkillCheck().setCheckPos(-223f);
        eyes[5].getSkillCheck().setCheckPos(270f);


        addActor(toothGroup);
    }


    /**
     * The checks for eyes 3 and 5 run backward; all others run forward.
     */
    private boolean isForward() {
        return currentCheck != 3 && currentCheck != 5;
    }


    /**
     * Durations per index: 0 and 2 get 1.2, 1, 3 and 4 get 0.7, 5 gets 0.8, and any other index
     * falls back to 1.2.
     */
    private float getDuration() {
        float f;
        switch (currentCheck) {
            case 0:
                f = 1.2f;
                break;
            case 1:
                f = 0.7f;
                break;
            case 2:
                f = 1.2f;
                break;
            case 3:
                f = 0.7f;
                break;
            case 4:
                f = 0.7f;
                break;
            case 5:
                f = 0.8f;
                break;
            default:
                f = 1.2f;
        }
        return f;
    }

    public void check() {
        // Clears the chest's own actions, which stops the idle loop and any shake, but not the lid
        // or eye actions.
        clearActions();
        eyes[currentCheck].getSkillCheck().check(isForward(), getDuration());
    }

    public void miss() {
        // A miss sends the sequence back to eye 0. Every eye stays closed for 0.8 s, the lid
        // twitches, the chest shakes twice and the idle loop starts again.
        currentCheck = 0;
        for (int i = 0; i < eyes.length; i++) {
            eyes[i].blink(0.8f);
        }
        ar();
        leftRightLong();
        idle();
        GdxAssets.playSound("sound/chest_wrong.ogg");
    }

    public void idle() {
        // A 6 s loop that runs until clearActions: at 2 s one eye blinks, at 5 s another blinks,
        // and at 6 s the lid twitches. nextInt(5)+1 yields 1..5, so eye 0 never blinks here.
        addAction(Actions.forever(Actions.sequence(
                Actions.delay(2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GdxAssets.playBlink();
                        eyes[random.nextInt(eyes.length - 1) + 1].blink(0.35f);
                    }
                }),
                Actions.delay(3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GdxAssets.playBlink();
                        eyes[random.nextInt(eyes.length - 1) + 1].blink(0.35f);
                    }
                }),
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GdxAssets.playChestLid();
                        ar();
                    }
                })
        )));
    }

    public void open() {
        // The lid and teeth rise 40 units and stretch 4% vertically over 0.6 s. Nothing here
        // reverses this.
        GdxAssets.playSound("sound/chest_opened.ogg");
        top.addAction(
                Actions.parallel(
                        Actions.moveBy(0, 40, 0.6f, Interpolation.swingOut),
                        Actions.scaleBy(0, 0.04f, 0.6f, Interpolation.swingOut)
                ));
        toothGroup.addAction(
                Actions.parallel(
                        Actions.moveBy(0, 40, 0.6f, Interpolation.swingOut),
                        Actions.scaleBy(0, 0.04f, 0.6f, Interpolation.swingOut)
                ));
    }

    private void ar() {
        // The lid and teeth rise 15 units and stretch 5% over 0.4 s, then return over 0.2 s. The
        // net change is zero, so the lid ends where it started.
        top.addAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.moveBy(0, 15, 0.4f, Interpolation.swingOut),
                                Actions.scaleBy(0, 0.05f, 0.4f, Interpolation.swingOut)
                        ),
                        Actions.parallel(
                                Actions.moveBy(0, -15, 0.2f, Interpolation.swingIn),
                                Actions.scaleBy(0, -0.05f, 0.2f, Interpolation.swingIn)
                        )));
        toothGroup.addAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.moveBy(0, 15, 0.4f, Interpolation.swingOut),
                                Actions.scaleBy(0, 0.05f, 0.4f, Interpolation.swingOut)
                        ),
                        Actions.parallel(
                                Actions.moveBy(0, -15, 0.2f, Interpolation.swingIn),
                                Actions.scaleBy(0, -0.05f, 0.2f, Interpolation.swingIn)
                        )));
    }

    private void leftRight() {
        // Offsets of -5, +10 and -5 cancel out, so the chest ends where it started after 0.3 s.
        // leftRightLong repeats this twice over 0.6 s.
        addAction(
                Actions.sequence(
                        Actions.moveBy(-5, 0, 0.1f),
                        Actions.moveBy(10, 0, 0.1f),
                        Actions.moveBy(-5, 0, 0.1f)));
    }

    private void leftRightLong() {
        addAction(
                Actions.sequence(
                        Actions.moveBy(-5, 0, 0.1f),
                        Actions.moveBy(10, 0, 0.1f),
                        Actions.moveBy(-5, 0, 0.1f),

                        Actions.moveBy(-5, 0, 0.1f),
                        Actions.moveBy(10, 0, 0.1f),
                        Actions.moveBy(-5, 0, 0.1f)));
    }

    public void openEyes() {
        // Opens the eyes in the order 4, 2, 0, 1, 3, 5, each 0.2 s apart, 1.0 s in all; eye 2 adds
        // a shake and eye 0 a lid twitch. The sequence runs on the chest, so a check() before it
        // ends cancels the remaining steps.
        float timeout = 0.2f;
        addAction(
                Actions.sequence(
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                eyes[4].open();
                            }
                        }),
                        Actions.delay(timeout),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                eyes[2].open();
                                leftRight();
                            }
                        }),
                        Actions.delay(timeout),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                eyes[0].open();
                                ar();
                            }
                        }),
                        Actions.delay(timeout),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                eyes[1].open();
                            }
                        }),
                        Actions.delay(timeout),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                eyes[3].open();
                            }
                        }),
                        Actions.delay(timeout),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                eyes[5].open();
                            }
                        })
                ));
    }
}
