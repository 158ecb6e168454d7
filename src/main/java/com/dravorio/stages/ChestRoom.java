/*
 * Runs the chest-hacking room, which holds a background, a Chest actor and back, hack and look
 * buttons. Hacking is gated by buttonLock: hack starts a chest check only while unlocked,
 * checkWrong plays a miss and unlocks one second later, and checkCorrect either advances
 * chest.currentCheck and checks again or opens the chest and schedules the look button. The back
 * and hack buttons are spawned only once movingDone runs.
 */
package com.dravorio.stages;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.Chest;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.popups.TreasurePopup;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

public class ChestRoom extends UIFrame {

    private ActionBlock backButton;
    private ActionBlock lookButton;

    private ActionBlock hackButton;
    private Chest chest;

    /**
     * Set while a check is running so that further hack presses are ignored. checkWrong clears it
     * after a delay, but checkCorrect never does, so it stays set once the chest opens.
     */
    private boolean buttonLock;

    public ChestRoom(final Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        final BitmapFont font = GdxAssets.getFont();
        final TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_11.atlas");

        Actor back = new SimpleActor(atlas.findRegion("back_chest"));
        back.setScale(1.25f);
        chest = new Chest();
        // Centers the chest horizontally at x = 640 and puts its vertical center at y = 380, which
        // is 100 units below 480.
        chest.setPosition(640 - chest.getWidth() / 2, 480 - chest.getHeight() / 2 - 100);

        content.addActor(back);
        content.addActor(chest);

        backButton = new ActionBlock(240, 40, Loc.getString("back"), font) {
            public void clicked() {
                super.clicked();

                GdxGame.self().returnFromChest();
            }

        };
        backButton.setPosition(30, GdxViewport.BOTTOM + 30);
        addActor(backButton);

        // Reacts on touchDown instead of clicked, so a hack starts as soon as the button is
        // pressed.
        hackButton = new ActionBlock(240, 40, Loc.getString("hack"), font) {
            @Override
            public void touchDown() {
                super.touchDown();

                hack();
            }
        };
        hackButton.setPosition(870, 345);
        addActor(hackButton);

        lookButton = new ActionBlock(240, 40, Loc.getString("look"), font) {
            public void clicked() {
                super.clicked();
                closeInventory(0);
                final TreasurePopup popup = new TreasurePopup(12);
                popup.setPosition(640 - popup.getWidth() / 2, 480 - popup.getHeight() / 2);
                popup.show();
                onDialogOpen();
                // The popup is added to the root last, so it draws above the room's actors.
                getRoot().addActor(popup);
                // Hidden after use so this button cannot open the popup a second time.
                lookButton.setVisible(false);
            }
        };
        lookButton.setPosition(640 - lookButton.getWidth() / 2, 580);
        addActor(lookButton);

        super.populate();

        InfoBlock infoBlock = new InfoBlock(900, 65, Loc.getString("chest_title"), font);
        infoBlock.setPosition(7, GdxViewport.TOP - infoBlock.getHeight() - 7);
        addActor(infoBlock);
    }

    public void hack() {
        if (!buttonLock) {
            buttonLock = true;
            chest.check();
        }
    }

    public void setButtonLock(boolean buttonLock) {
        this.buttonLock = buttonLock;
    }

    public void checkCorrect() {
        // A correct answer with currentCheck below 5 adds one and runs the next check, and the
        // first one that finds it at 5 or more opens the chest. For example, starting from 3: 3
        // becomes 4, then 4 becomes 5, and the next correct answer opens the chest.
        if (chest.currentCheck < 5) {
            chest.currentCheck++;
            chest.check();
        } else {
            hackButton.setVisible(false);
            chest.open();

            // The look button spawns 0.8 seconds after the chest starts to open.
            addAction(sequence(delay(0.8f), run(new Runnable() {
                @Override
                public void run() {
                    lookButton.spawn();
                }
            })));

            GdxGame.self().unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER");
        }
    }

    public void checkWrong() {
        chest.miss();
        // The lock lifts one second after the miss, so presses made during the miss are dropped.
        addAction(sequence(delay(1.0f), run(new Runnable() {
            @Override
            public void run() {
                buttonLock = false;
            }
        })));
    }

    @Override
    public void movingDone() {
        super.movingDone();

        chest.openEyes();
        chest.idle();

        // The back button spawns 1.3 seconds after movingDone and the hack button 0.2 seconds
        // later, at 1.5 seconds; the look button is not spawned here.
        addAction(sequence(
                delay(1.3f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        backButton.spawn();
                    }
                }),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        hackButton.spawn();
                    }
                })
        ));
    }
}
