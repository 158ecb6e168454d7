/*
 * Shows the maze map screen. It draws a background chosen by the save checkpoint, one icon for
 * each room from 1 to 20 with coloured hazard rings, a back button and, when any ring is shown, a
 * hint. Icon types, rings and the highlighted room come from the maze manager, and that manager is
 * the debug one when DEBUG_MODE is set. Leaving through the button, or through one of four keys in
 * keyUp, returns to the game until 50 seconds after ready(). After that it stops the dungeon
 * music, plays the ending sound and switches to DeepOne.
 */
package com.dravorio.stages;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.RoomIcon;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.debug.DebugGame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

import java.util.HashMap;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Map extends SimpleFrame {

    /**
     * This is kept as a field because ready() spawns it, so populate must run before ready or the
     * spawn call gets null.
     */
    private ActionBlock backButton;
    /**
     * This starts false. It is set only by the delayed action that ready() adds, and both exit
     * paths read it.
     */
    private boolean sEndingActivated;

    public Map(Viewport vp, MazeNode node) { super(vp, node); }

    @Override
    public void populate() {
        final BitmapFont font  = GdxAssets.getFont();
        // The CP_1 checkpoint picks the room_12 background. The same test in addRoomIcons picks
        // setIconsPos_v2, so the background and the icon layout change together.
        final TextureAtlas atlas = GdxAssets.getManager().get(Prefs.getCheckpoint().equals(Prefs.CP_1) ? "data_na/room_12.atlas" : "data_na/room_3.atlas"); // Back
        Actor back = new SimpleActor(atlas.findRegion("map_back"));
        back.setScale(1.25F);
        content.addActor(back);
        boolean markup = addRoomIcons();
        // The click handler repeats the keyUp exit logic. Map.this is used so getViewport is taken
        // from the frame rather than from the anonymous button.
        backButton = new ActionBlock(240, 40, Loc.getString("back"), font) {
            @Override
            public void clicked() {
                super.clicked();
                // If ended...
                if (sEndingActivated) {
                    GdxAssets.stopMusic("sound/dungeon.ogg");
                    GdxAssets.stopMusic("sound/dungeon_2.ogg");
                    GdxAssets.playSound("sound/ending_map.ogg");
                    GdxGame.self().switchUpFast(new DeepOne(Map.this.getViewport(), null));
                } else {
                    clearActions();
                    GdxGame.self().returnFromMap();
                }
            }
        };
        // The button's right edge sits 30 units from the world's right edge, and its top sits 30
        // units below TOP.
        backButton.setPosition(GdxViewport.WORLD_WIDTH - backButton.getWidth() - 30, GdxViewport.TOP - 30 - backButton.getHeight());
        addActor(backButton);
        super.populate();
        // markup is true only if at least one non-exit room got a ring, so the hint appears only
        // when there are rings to explain.
        if (markup) {
            InfoBlock hint = new InfoBlock(1020, 65, Loc.getString("map_hint"), font);
            hint.setPosition(7, GdxViewport.BOTTOM + 7);
            addActor(hint);
        }
    }


    // Return needMarkup
    private boolean addRoomIcons () {
        boolean needMarkup = false;
        int lastKnownRoom;
        HashMap<Integer,MazeNode> map;
        // The debug and normal branches read from different managers, but both read the maze and
        // the last room from the same manager.
        if (Prefs.DEBUG_MODE) {
            map = DebugGame.getMazeManager().getMaze();
        } else {
            map = GdxGame.getMazeManager().getMaze();
        }
        if (Prefs.DEBUG_MODE) {
            lastKnownRoom = DebugGame.getMazeManager().getLastRoom();
        } else {
            lastKnownRoom = GdxGame.getMazeManager().getLastRoom();
        }
        // Add room icons
        for (int i = 1; i < 21; i++) {
            MazeNode node = map.get(i);
            int type;
            // Exit status wins over visited. Visited shoggot rooms get the shoggot icon, other
            // visited rooms the visited one, and unvisited rooms the unknown one.
            if (node.exitRoom) {
                type = RoomIcon.TYPE_EXIT;
            } else {
                if (node.visited) {
                    if (node.nodeType == MazeNode.NODE_TYPE_BATS) {
                        type = RoomIcon.TYPE_SHOGGOT;
                    } else {
                        type = RoomIcon.TYPE_VISITED;
                    }
                } else {
                    type = RoomIcon.TYPE_UNKNOWN;
                }
            }
            // An empty name means no ring. Exit rooms keep it empty, so they never count toward
            // needMarkup.
            String markupRegion = "";
            if (!node.exitRoom) {
                // Pairs are tested before single flags, and the order between pairs decides ties.
                // A room next to a pit, bats and a monster matches the first test and gets
                // "blue_gray_circle". A room next to only a pit and a monster gets
                // "blue_green_circle".
                if (node.nearPit && node.nearBats) {
                    markupRegion = "blue_gray_circle";
                    needMarkup = true;
                } else if (node.nearPit && node.nearMonster) {
                    markupRegion = "blue_green_circle";
                    needMarkup = true;
                } else if (node.nearBats && node.nearMonster) {
                    markupRegion = "green_gray_circle";
                    needMarkup = true;
                } else {
                    if (node.nearPit) {
                        markupRegion = "blue_circle";
                        needMarkup = true;
                    } else if (node.nearBats) {
                        markupRegion = "gray_circle";
                        needMarkup = true;
                    } else if (node.nearMonster) {
                        markupRegion = "green_circle";
                        needMarkup = true;
                    }
                }
            }
            // The third argument is true only for the icon whose index equals the last room from
            // the maze manager.
            RoomIcon icon = new RoomIcon(i, type, (i == lastKnownRoom), markupRegion);
            content.addActor(icon);
            if (Prefs.getCheckpoint().equals(Prefs.CP_1))
                setIconsPos_v2(icon, i);
            else
                setIconsPos_v1(icon, i);
        }
        return needMarkup;
    }

    // Set room icon position
    private void setIconsPos_v1(Actor act, int iterator) {
        // Each index has a fixed spot on the room_3 background. Any index outside 1 to 20 leaves
        // the actor where it is.
        switch (iterator) {
            case 1: act.setPosition(610, 670); break;
            case 2: act.setPosition(961, 637); break;
            case 3: act.setPosition(972, 227); break;
            case 4: act.setPosition(295, 230); break;
            case 5: act.setPosition(250, 620); break;
            case 6: act.setPosition(350, 503); break;
            case 7: act.setPosition(460, 600); break;
            case 8: act.setPosition(610, 555); break;
            case 9: act.setPosition(778, 598); break;
            case 10: act.setPosition(880, 504); break;
            case 11: act.setPosition(880, 375); break;
            case 12: act.setPosition(805, 280); break;
            case 13: act.setPosition(610, 272); break;
            case 14: act.setPosition(418, 282); break;
            case 15: act.setPosition(353, 382); break;
            case 16: act.setPosition(483, 377); break;
            case 17: act.setPosition(510, 482); break;
            case 18: act.setPosition(702, 484); break;
            case 19: act.setPosition(728, 379); break;
            case 20: act.setPosition(608, 380); break;
        }
    }

    /**
     * This is the layout for the CP_1 background, with the same indexing rule as setIconsPos_v1.
     */
    private void setIconsPos_v2(Actor act, int iterator) {
        switch (iterator) {
            case 1: act.setPosition(595, 665); break;
            case 2: act.setPosition(770, 660); break;
            case 3: act.setPosition(927, 653); break;
            case 4: act.setPosition(985, 535); break;
            case 5: act.setPosition(970, 335); break;
            case 6: act.setPosition(895, 230); break;
            case 7: act.setPosition(700, 220); break;
            case 8: act.setPosition(475, 225); break;
            case 9: act.setPosition(310, 250); break;
            case 10: act.setPosition(275, 568); break;
            case 11: act.setPosition(398, 645); break;
            case 12: act.setPosition(483, 540); break;
            case 13: act.setPosition(602, 510); break;
            case 14: act.setPosition(718, 550); break;
            case 15: act.setPosition(842, 510); break;
            case 16: act.setPosition(870, 376); break;
            case 17: act.setPosition(728, 386); break;
            case 18: act.setPosition(615, 332); break;
            case 19: act.setPosition(454, 354); break;
            case 20: act.setPosition(366, 472); break;
        }
    }


    @Override
    public void ready() {
        super.ready();
        backButton.spawn();
        // The ending exit becomes active 50 seconds after ready() runs, and until then both exits
        // call returnFromMap.
        addAction(sequence(
                delay(50F),
                run(new Runnable() {
                    @Override
                    public void run() {
                        sEndingActivated = true;
                    }
                })));
    }


    @Override
    public boolean keyUp(int keyCode) {
        // M, SPACE, ESCAPE and the Android BACK key all act like the back button. Unlike the
        // button, this path does not call clearActions before returnFromMap.
        if (keyCode == Input.Keys.M ||
                keyCode == Input.Keys.SPACE ||
                keyCode == Input.Keys.ESCAPE ||
                keyCode == Input.Keys.BACK) {
            // If ended...
            if (sEndingActivated) {
                GdxAssets.stopMusic("sound/dungeon.ogg");
                GdxAssets.stopMusic("sound/dungeon_2.ogg");
                GdxAssets.playSound("sound/ending_map.ogg");
                GdxGame.self().switchUpFast(new DeepOne(getViewport(), null));
            } else {
                GdxGame.self().returnFromMap();
            }
            // Returning true marks the key as handled, and any other key goes to the parent's
            // keyUp.
            return true;
        } else {
            return super.keyUp(keyCode);
        }
    }
}
