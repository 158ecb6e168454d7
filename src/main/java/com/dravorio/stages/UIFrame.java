/*
 * Adds a shared overlay of exit, map and inventory buttons, a dimming layer for popups, and
 * keyboard shortcuts on top of SimpleFrame; subclasses get it by calling populate(). Opening a
 * popup or moving the inventory first sets the input processor to null, and input returns to this
 * stage only when the fade or slide ends, so no tap or key lands mid-animation. The inventory
 * opens by sliding the whole root group left and closes by sliding it back. exitDialog and
 * helpPopup stay set until the fade in onDialogClose ends, which is how exitTap tells an open exit
 * dialog from a closed one.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.Inventory;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.actors.UIButton;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.popups.ExitPopup;
import com.dravorio.popups.HelpPopup;
import com.dravorio.utils.MazeNode;

public class UIFrame extends SimpleFrame {
    private ExitPopup exitDialog;
    private HelpPopup helpPopup;
    private UIButton mapButton;

    private Inventory inventory;
    private boolean inventoryClosing;
    private SimpleRectangle black;

    public UIFrame(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    @Override
    public void populate() {
        TextureAtlas atlas = GdxAssets.getManager().get("data/room_1.txt");

        // TOP-RIGHT
        Actor exitButton = new UIButton(atlas.findRegion("b_exit"), 0.45f) {
            @Override
            public void clicked() {
                super.clicked();
                exitTap();
            }
        };
        exitButton.setPosition(1120, GdxViewport.TOP - 180);
        addActor(exitButton);

        // Starts hidden and appears through refreshMapIcon when the treasure map is already held,
        // or through spawnMapIcon; with a null node a click does nothing.
        mapButton = new UIButton(atlas.findRegion("b_map"), 0.46f) {
            @Override
            public void clicked() {
                super.clicked();
                if (node != null) {
                    GdxGame.self().goToMap(node.roomNumber);
                }
            }
        };
        mapButton.setPosition(1122, GdxViewport.TOP - 290);
        mapButton.setVisible(false);
        addActor(mapButton);

        Actor envButton = new UIButton(atlas.findRegion("b_inventory"), 0.45f) {
            @Override
            public void clicked() {
                super.clicked();
                inventoryTap();
            }
        };
        envButton.setPosition(1026, GdxViewport.TOP - 180);
        addActor(envButton);

        // Full-world rectangle with alpha 0, added after the buttons so it lies over them when
        // shown; onDialogOpen and onDialogClose fade it in and out.
        black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
        black.setVisible(false);
        addActor(black);

        refreshMapIcon();

        // Runs after the UI actors are added, so any actors it adds to the stage come after them
        // in the root's child order.
        super.populate();
    }

    private void exitTap() {
        // A second tap while the exit dialog is up closes it instead of opening another, because
        // exitDialog is cleared only when the fade in onDialogClose finishes.
        if (exitDialog != null) {
            exitDialog.close();
        } else {
            Gdx.input.setInputProcessor(null);
            // An open inventory slides shut, so the root is back in place under the popup.
            closeInventory(0);
            exitDialog = new ExitPopup();
            // Centres the popup on the point (640, 480); a 400x300 popup, for example, goes to
            // (440, 330).
            exitDialog.setPosition(640 - exitDialog.getWidth()/2, 480 - exitDialog.getHeight()/2);
            exitDialog.show();
            onDialogOpen();
            getRoot().addActor(exitDialog);
        }
    }

    private void inventoryTap() {
        // Input stays off for the whole slide; the Runnable at the end of the slide, or the one in
        // closeInventory, turns it back on.
        Gdx.input.setInputProcessor(null);
        GdxAssets.playSound("sound/inventory.ogg");

        if (inventory == null) {
            inventory = new Inventory();
            // Starts at x = 1266, and then the whole root moves left by width - 14; with a
            // 300-wide inventory the root shifts by 286, the inventory's left edge shows at 980,
            // and every other actor moves left with it.
            inventory.setPosition(1266, 0);
            getRoot().addActor(inventory);

            getRoot().addAction(Actions.sequence(
                    Actions.moveBy(-inventory.getWidth()+14, 0, 0.5f, Interpolation.smooth),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            inventory.onOpen();
                            Gdx.input.setInputProcessor(UIFrame.this);
                        }
                    })
            ));
        } else {
            // Also reached while a close is already sliding; closeInventory then does nothing, and
            // input stays null until that pending close restores it.
            closeInventory(0);
        }
    }

    private void refreshMapIcon() {
        // Only ever shows the button and never hides it; a null node skips the check, since the
        // map button needs a room number.
        if (node == null) return;
        if (Inventory.content.contains(MazeNode.TREASURE_MAP, false)) {
            mapButton.setVisible(true);
        }
    }

    public void spawnMapIcon() {
        // Shrinks by 0.4 at once and grows back by 0.4 over 0.4 s, so the final scale equals the
        // starting one (1 to 0.6 and back to 1), with swingOut overshooting on the way.
        mapButton.scaleBy(-0.4f, -0.4f);
        mapButton.setVisible(true);
        mapButton.addAction(Actions.scaleBy(0.4f, 0.4f, 0.4f, Interpolation.swingOut));
    }

    public boolean isInventoryOpen() {
        // Stays true through both slides, because the reference is set before the open slide and
        // cleared only at the end of the close slide.
        return inventory != null;
    }

    /**
     * removeContent is handed to Inventory.onClose when the slide back ends. A call while the
     * slide back runs does nothing, so the stage moves back once.
     */
    public void closeInventory(final int removeContent) {
        if (inventory != null && !inventoryClosing) {
            inventoryClosing = true;
            // Adds back the same width - 14 that the open slide took away, so the two moves cancel
            // and the root returns to where it started.
            getRoot().addAction(Actions.sequence(
                    Actions.moveBy(inventory.getWidth()-14, 0, 0.5f, Interpolation.smooth),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // This runs 0.5s later.
                            inventoryClosing = false;
                            if (inventory != null) {
                                inventory.onClose(removeContent);
                                inventory.clear();
                                inventory.remove();
                                inventory = null;
                            }
                            Gdx.input.setInputProcessor(UIFrame.this);
                        }
                    })
            ));
        }
    }

    public void onDialogOpen() {
        // Alpha is reset to 0 first, so each fade in starts from transparent.
        black.setColor(new Color(0, 0, 0, 0));
        black.setVisible(true);
        black.addAction(Actions.alpha(0.6f, 0.3f));
    }

    public void onDialogClose() {
        black.addAction(Actions.sequence(
                Actions.alpha(0f, 0.3f),
                Actions.visible(false),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Both references are cleared whichever popup closed, and input returns
                        // only now, after the 0.3 s fade.
                        exitDialog = null;
                        helpPopup = null;
                        Gdx.input.setInputProcessor(UIFrame.this);
                    }
                })
        ));
    }

    public void tutorial(Array<String> tips) {
        // An empty tip list opens nothing and leaves input untouched.
        if (tips.size == 0) return;
        Gdx.input.setInputProcessor(null);
        closeInventory(0);
        // HelpPopup takes a plain array, so the libGDX Array is copied into one, keeping its
        // order.
        String[] stips = new String[tips.size];
        for (int i = 0; i < tips.size; i++) stips[i] = tips.get(i);

        helpPopup = new HelpPopup(stips);
        helpPopup.setPosition(640 - helpPopup.getWidth()/2, 480 - helpPopup.getHeight()/2);
        helpPopup.show();
        onDialogOpen();
        getRoot().addActor(helpPopup);
    }

    @Override
    public boolean keyUp(int keycode) {
        // Handled keys report true; unhandled keys, and M or Space without the map, return
        // whatever SimpleFrame.keyUp returns.
        boolean out = true;

        switch (keycode) {
            case Input.Keys.I:
            case Input.Keys.TAB:
                inventoryTap();
                break;

            case Input.Keys.Q:
            case Input.Keys.ESCAPE:
                exitTap();
                break;

            case Input.Keys.M:
            case Input.Keys.SPACE:
                // Checks the inventory directly rather than the map button's visibility, so the
                // key works even before the icon has appeared.
                if (node != null && Inventory.content.contains(MazeNode.TREASURE_MAP, false)) {
                    GdxGame.self().goToMap(node.roomNumber);
                } else {
                    out = super.keyUp(keycode);
                }
                break;

            case Input.Keys.BACK:
                // Back closes the help popup first; with no help popup open it toggles the exit
                // dialog like Escape does.
                if (helpPopup != null) {
                    helpPopup.close();
                } else exitTap();
                break;

            default:
                out = super.keyUp(keycode);
                break;
        }

        return out;
    }
}
