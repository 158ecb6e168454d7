/*
 * Builds a room screen from a MazeNode. populate() makes one ExpandableActionBlock per link, a
 * title chosen from the node's flags and the checkpoint, and a stack of hazard tips under it, then
 * calls UIFrame.populate(). ready() spawns the exits, adds a clickable treasure spark and queues
 * first-time tutorials. Subclasses must call super.populate() before placing actions, since the
 * array is created here.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ExpandableActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.RoomTitle;
import com.dravorio.actors.Spark;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.debug.DebugGame;
import com.dravorio.popups.TreasurePopup;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeManager;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

/**
 * A maze room: an exit to each linked room, the room's title, the tips for nearby hazards and the
 * room's treasure. Subclasses draw the room and position actions[0..2].
 */
public class RoomFrame extends UIFrame {

    /**
     * Both arrays are indexed like the near array in populate(): pit, then bats, then monster.
     */
    private static final String[] TIP_KEYS = {"draft", "noise", "smell"};
    private static final String[] TUTORIALS = {Prefs.T_DRAFT, Prefs.T_NOISE, Prefs.T_SMELL};

    ExpandableActionBlock[] actions;
    InfoBlock[] roomTips;
    RoomTitle roomTitle;
    /**
     * Holds the hazard flags from populate(), which ready() reads to pick tutorials.
     */
    private boolean[] tipShown;

    public RoomFrame(Viewport viewport, MazeNode node) {
        super(viewport, node);
    }

    /**
     * Debug mode takes the maze from DebugGame and normal play from GdxGame; the same split
     * decides where clickedGo() sends the move.
     */
    private static MazeManager mazeManager() {
        return Prefs.DEBUG_MODE ? DebugGame.getMazeManager() : GdxGame.getMazeManager();
    }

    @Override
    public void populate() {
        BitmapFont font = GdxAssets.getFont();
        // The last room is read before the exits are built so the link leading back there gets the
        // back_to_room label.
        int lastRoom = mazeManager().getLastRoom();

        actions = new ExpandableActionBlock[node.links.length];
        for (int i = 0; i < actions.length; i++) {
            final int target = node.links[i].roomNumber;
            final boolean isBack = target == lastRoom;
            // If room 7 is the last room, its link gets back_to_room formatted with 7; every other
            // link gets room formatted with its own number.
            String label = String.format(Loc.getString(isBack ? "back_to_room" : "room"), target);
            actions[i] = new ExpandableActionBlock(200, 60, label, font,
                    !Prefs.DEBUG_MODE && node.nearMonster, target) {
                @Override
                public void clicked() {
                    super.clicked();
                    // An expandable block first closes every exit, itself included, and then
                    // expands, so the other exits fold up; a block that cannot expand moves
                    // straight on.
                    if (canExpand) {
                        for (ExpandableActionBlock other : actions) other.close();
                        expand();
                    } else {
                        clickedGo();
                    }
                }

                @Override
                public void clickedGo() {
                    // isBack is passed along so the game can tell a return to the last room from a
                    // move forward.
                    if (Prefs.DEBUG_MODE) DebugGame.self().go(node.roomNumber, target, isBack);
                    else GdxGame.self().go(node.roomNumber, target, isBack);
                }

                @Override
                public void clickedShoot() {
                    GdxGame.self().shootToRoom(node.roomNumber, target);
                }
            };
            addActor(actions[i]);
        }

        String title;
        // The Dagon title comes first, then the random-room title, then the start room, whose text
        // depends on whether the checkpoint is CP_1; any other room shows its number.
        if (node.roomTitle == MazeNode.TITLE_DAGON) {
            title = Loc.getString("title_dagon_dead");
        } else if (node.roomTitle == MazeNode.TITLE_RANDOM) {
            title = Loc.getString("random_room");
        } else if (node.startRoom) {
            title = Loc.getString(Prefs.getCheckpoint().equals(Prefs.CP_1) ? "start_room_2" : "start_room");
        } else {
            title = String.format(Loc.getString("room"), node.roomNumber);
        }
        roomTitle = new RoomTitle(title, font);
        roomTitle.setPosition(7, GdxViewport.TOP - roomTitle.getHeight() - 7);
        addActor(roomTitle);

        boolean[] near = {node.nearPit, node.nearBats, node.nearMonster};
        roomTips = new InfoBlock[near.length];
        tipShown = near;
        float y = roomTitle.getY();
        // Only visible tips take a slot, so the tips stack downward without gaps: with pit and
        // monster but no bats, pit sits 52 below the title's y and monster 104 below it.
        for (int i = 0; i < near.length; i++) {
            roomTips[i] = new InfoBlock(300, 45, Loc.getString(TIP_KEYS[i]), font);
            roomTips[i].setVisible(near[i]);
            if (near[i]) {
                y -= roomTips[i].getHeight() + 7;
                roomTips[i].setPosition(7, y);
            }
            // Hidden tips are still added at the default position, so roomTips always has one
            // entry per hazard.
            addActor(roomTips[i]);
        }

        super.populate();
    }

    @Override
    public void ready() {
        super.ready();
        for (ExpandableActionBlock action : actions) action.spawn();

        // treasureType 0 means no treasure. The click resets it to 0, so a later visit to this
        // node shows no spark.
        if (node.treasureType != 0) {
            TextureAtlas atlas = GdxAssets.getManager().get("data/room_1.txt");
            final Spark spark = new Spark(atlas);
            spark.setPosition(node.sparkPos.x, node.sparkPos.y);
            spark.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    closeInventory(0);
                    TreasurePopup popup = new TreasurePopup(node.treasureType);
                    // The popup is centred on (640, 480).
                    popup.setPosition(640 - popup.getWidth() / 2, 480 - popup.getHeight() / 2);
                    popup.show();
                    onDialogOpen();
                    getRoot().addActor(popup);
                    node.treasureType = 0;
                    spark.remove();
                }
            });
            content.addActor(spark);
        }

        final Array<String> tips = new Array<String>();
        // At most two tutorials are queued per room, in pit, bats, monster order. Each is marked
        // complete as soon as it is queued, so a later room skips it.
        for (int i = 0; i < TUTORIALS.length && tips.size < 2; i++) {
            if (tipShown[i] && !Prefs.isTCompleted(TUTORIALS[i])) {
                tips.add(Loc.getString("tip_" + TIP_KEYS[i]));
                Prefs.tComplete(TUTORIALS[i]);
            }
        }
        // Input is handed to the frame right after ready(), so the tutorial, which takes input
        // away, starts a moment later.
        if (tips.size > 0) {
            addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    tutorial(tips);
                }
            })));
        }
    }
}
