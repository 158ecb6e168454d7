/*
 * Plays the game from the menu into the maze through GameHarness and checks rooms, hazard tips,
 * treasures, the inventory, the map, each ending and the doors of both levels. A test calls start,
 * which builds a fresh harness and keeps the shown frame in the stage field. The helpers read the
 * current RoomFrame from that field, find exits on its node and store the frame that follows each
 * tap. way runs a breadth-first search over the maze from the current room, and walkTo follows it
 * with go, which closes any help popups before each move.
 */
package com.dravorio.stages;

import static org.junit.Assert.*;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.dravorio.GameHarness;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.ExpandableActionBlock;
import com.dravorio.actors.RoomIcon;
import com.dravorio.actors.Inventory;
import com.dravorio.actors.RoomTitle;
import com.dravorio.actors.Spark;
import com.dravorio.actors.UIButton;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.listeners.BlockDragListener;
import com.dravorio.listeners.QuadDragListener;
import com.dravorio.popups.HelpPopup;
import com.dravorio.popups.TreasurePopup;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class MazeTest {

    /**
     * Predicate that way uses to pick the room to reach.
     */
    interface Goal {
        boolean is(MazeNode node);
    }

    /**
     * Built anew by start for each game; the After method disposes it.
     */
    private GameHarness harness;
    /**
     * The frame the test is on, replaced by start, go, shoot, ended and the tests; room() casts
     * it, so helpers that call room() need a RoomFrame here.
     */
    private Stage stage;

    /** From the Menu's Start to room 1 of the checkpoint's level. */
    private RoomFrame start(String checkpoint) {
        harness = new GameHarness();
        harness.menu();
        // Stored while the menu shows and before Start is clicked, so the level that follows is
        // the checkpoint's.
        Prefs.setCheckpoint(checkpoint);
        harness.click("start");
        // Only the first checkpoint passes through the Enter screen and needs its extra click; the
        // others go straight to a room frame.
        if (checkpoint.equals(Prefs.CP_0)) {
            harness.waitFor(Enter.class, 10);
            harness.click("enter");
        }
        stage = harness.waitFor(RoomFrame.class, 10);
        return room();
    }

    @After
    public void stop() {
        harness.dispose();
    }

    private RoomFrame room() {
        // Throws ClassCastException when the current frame is not a room, such as an ending
        // screen.
        return (RoomFrame) stage;
    }

    private static HashMap<Integer, MazeNode> maze() {
        // Rooms keyed by room number, from the game's shared MazeManager.
        return GdxGame.getMazeManager().getMaze();
    }

    /**
     * Closes the tutorial, taps the current room's exit to the target, and its "Go to" choice
     * where a smell is near, and returns the frame that follows.
     */
    private Stage go(int target) {
        closeTutorial();
        RoomFrame room = room();
        ExpandableActionBlock exit = exit(target);
        harness.tap(exit);
        // In a room whose node has nearMonster set, the exit expands into choices, and the test
        // taps the one whose text is the localized "go" format filled with the target, for example
        // that format with 7 for room 7.
        if (room.node.nearMonster) harness.tap(GameHarness.find(exit, String.format(Loc.getString("go"), target), ActionBlock.class));
        // harness.next(room) waits for the frame that replaces this room, which may be a hazard or
        // ending screen rather than a room.
        stage = harness.next(room);
        return stage;
    }

    /** The current room's exit to the target. */
    private ExpandableActionBlock exit(int target) {
        RoomFrame room = room();
        // links and actions are parallel arrays, so the action at index i is the exit to links[i].
        for (int i = 0; i < room.node.links.length; i++) {
            if (room.node.links[i].roomNumber == target) return room.actions[i];
        }
        // Fails the test when the target is not linked to the current room.
        throw new AssertionError("no exit to " + target);
    }

    /** The shortest way from the current room to the goal through empty rooms. */
    private LinkedList<Integer> way(Goal goal) {
        // Maps each discovered room to the room it was reached from; the start maps to 0, but the
        // path walk-back stops at the start before reading that entry.
        HashMap<Integer, Integer> from = new HashMap<Integer, Integer>();
        ArrayDeque<MazeNode> queue = new ArrayDeque<MazeNode>();
        int start = room().node.roomNumber;
        queue.add(maze().get(start));
        from.put(start, 0);
        while (!queue.isEmpty()) {
            MazeNode node = queue.poll();
            // The start never counts as the goal, so a goal the current room already meets returns
            // the nearest other room.
            if (goal.is(node) && node.roomNumber != start) {
                LinkedList<Integer> way = new LinkedList<Integer>();
                // Builds the path from goal back to start, leaving the start out: start 1 and goal
                // 9 found through 4 give from {4→1, 9→4} and the list [4, 9].
                for (int n = node.roomNumber; n != start; n = from.get(n)) way.addFirst(n);
                return way;
            }
            // Rooms with a nonzero type are not expanded, so the path passes only through empty
            // rooms, though its last room may be a hazard when the goal selects one; the start is
            // always expanded.
            if (node.nodeType != 0 && node.roomNumber != start) continue;
            for (MazeNode next : node.links) {
                if (!from.containsKey(next.roomNumber)) {
                    from.put(next.roomNumber, node.roomNumber);
                    queue.add(next);
                }
            }
        }
        // The goal cannot be reached through empty rooms.
        throw new AssertionError("no way");
    }

    private Stage walkTo(Goal goal) {
        // go updates stage on every step, so the result is the frame after the last room, which
        // can be an ending.
        for (int n : way(goal)) go(n);
        return stage;
    }

    private String title() {
        for (Actor actor : stage.getActors()) {
            if (actor instanceof RoomTitle) {
                // The room title's last child is the label that holds the text.
                return ((com.badlogic.gdx.scenes.scene2d.ui.Label) ((RoomTitle) actor).getChildren().peek()).getText().toString();
            }
        }
        // null when the frame has no RoomTitle.
        return null;
    }

    /** The ending has recorded itself as the first found, and its screen says so. */
    private Stage ended(Stage ending) {
        stage = ending;
        // Expects exactly one opened ending, so it only fits the first ending a game reaches.
        assertEquals(1, Prefs.getOpenedEndingCount());
        assertTrue(GameHarness.shows(stage, String.format(Loc.getString("end"), 1)));
        return ending;
    }

    private void closeTutorial() {
        // One step lets a popup that opens on entering be added before the check; the loop then
        // clicks "done" until no HelpPopup remains.
        harness.step(1);
        while (GameHarness.find(stage.getRoot(), null, HelpPopup.class) != null) {
            harness.click("done");
            harness.step(1);
        }
    }

    @Test
    public void exitsLeadToTheLinkedRoomsAndBack() {
        // Four moves in a row: out from the start room, back to room 1 and out twice; the walk
        // flag stays false until the fourth.
        start(Prefs.CP_0);
        assertEquals(Loc.getString("start_room"), title());
        // The first room on the way to the nearest empty room is a neighbour of the start.
        int first = way(n -> n.nodeType == 0).getFirst();
        go(first);
        assertEquals(String.format(Loc.getString("room"), first), title());
        assertTrue(room().node.visited);
        assertFalse(harness.walked);
        go(1);
        assertEquals(1, room().node.roomNumber);
        // Excluding first sends this move to a different neighbour of room 1.
        go(way(n -> n.nodeType == 0 && n.roomNumber != first).getFirst());
        assertFalse(harness.walked);
        // Excluding room 1 keeps this move from stepping back, and harness.walked shows it is set
        // by this fourth move.
        go(way(n -> n.nodeType == 0 && n.roomNumber != 1).getFirst());
        assertTrue(harness.walked);
    }

    @Test
    public void hazardTipsShowAndTeachOnce() {
        start(Prefs.CP_0);
        // Stops at the nearest empty room next to a pit, bats or the monster.
        walkTo(n -> n.nodeType == 0 && (n.nearPit || n.nearBats || n.nearMonster));
        MazeNode node = room().node;
        // The flags line up with keys: a pit gives "draft", bats "noise" and the monster "smell".
        boolean[] near = {node.nearPit, node.nearBats, node.nearMonster};
        String[] keys = {"draft", "noise", "smell"};
        harness.step(1);
        HelpPopup help = GameHarness.find(stage.getRoot(), null, HelpPopup.class);
        assertNotNull(help);
        // Each tip shows exactly when its flag is set, and the key names the failing one.
        for (int i = 0; i < 3; i++) assertEquals(keys[i], near[i], GameHarness.shows(stage, Loc.getString(keys[i])));
        closeTutorial();
        int here = node.roomNumber;
        // Leaves for the room last come from and returns, so the second visit must show no tip.
        go(GdxGame.getMazeManager().getLastRoom());
        closeTutorial();
        go(here);
        harness.step(1);
        assertNull(GameHarness.find(stage.getRoot(), null, HelpPopup.class));
    }

    private void takeTreasure(int type) {
        // Walks to the nearest room holding that treasure, taps its spark and takes it.
        walkTo(n -> n.treasureType == type);
        closeTutorial();
        harness.tap(GameHarness.find(stage.getRoot(), null, Spark.class));
        take();
    }

    /** Takes what the popup shows, with a second quick tap on Take as it shrinks. */
    private void take() {
        harness.step(1);
        assertNotNull(GameHarness.find(stage.getRoot(), null, TreasurePopup.class));
        ActionBlock take = GameHarness.find(stage.getRoot(), Loc.getString("take"), ActionBlock.class);
        harness.tap(take);
        harness.touch(take);
        harness.step(1);
    }

    @Test
    public void treasuresAreGrantedAndTheInventoryOpensAndCloses() {
        start(Prefs.CP_0);
        walkTo(n -> n.treasureType == MazeNode.TREASURE_BLOCK);
        closeTutorial();
        room().keyUp(Input.Keys.I);
        harness.step(1);
        // The spark closes the open inventory, and I closes it again while it slides back.
        harness.tap(GameHarness.find(stage.getRoot(), null, Spark.class));
        room().keyUp(Input.Keys.I);
        take();
        // Root X back at 0 shows the stage is no longer shifted by the inventory.
        assertFalse(room().isInventoryOpen());
        assertEquals(0, stage.getRoot().getX(), 0.01f);
        assertEquals(1, Inventory.content.size);
        // The taken treasure is item 1 in the shared Inventory.content.
        assertTrue(Inventory.content.contains(1, false));
        int art = 0;
        // The highest treasure type in the maze is the one the test treats as the artifact;
        // TREASURE_ART_0 + 3 would map to artifact index 3.
        for (MazeNode node : maze().values()) art = Math.max(art, node.treasureType);
        takeTreasure(art);
        assertTrue(Prefs.isArtifactFound(art - MazeNode.TREASURE_ART_0));
        room().keyUp(Input.Keys.I);
        harness.step(1);
        assertTrue(room().isInventoryOpen());
        room().keyUp(Input.Keys.TAB);
        harness.step(1);
        assertFalse(room().isInventoryOpen());
        harness.tap(button(2));
        harness.step(1);
        assertTrue(room().isInventoryOpen());
    }

    /** UIFrame's buttons: exit, map and inventory. */
    private UIButton button(int n) {
        Array<UIButton> buttons = new Array<UIButton>();
        // Buttons are gathered in actor order, which gives the indexes listed above.
        for (Actor actor : stage.getActors()) if (actor instanceof UIButton) buttons.add((UIButton) actor);
        return buttons.get(n);
    }

    @Test
    public void theMapShowsTheMazeAndFiftySecondsOnItEndInDeepOne() {
        start(Prefs.CP_0);
        takeTreasure(MazeNode.TREASURE_MAP);
        int here = room().node.roomNumber;
        harness.tap(button(1));
        Stage map = harness.next(stage);
        assertTrue(map instanceof Map);
        int icons = 0;
        for (Actor actor : ((Map) map).content.getChildren()) if (actor instanceof RoomIcon) icons++;
        // One RoomIcon for each of the 20 rooms.
        assertEquals(20, icons);
        harness.click("back");
        stage = harness.next(map);
        // Back returns to the same room the map was opened from.
        assertEquals(here, room().node.roomNumber);
        // M opens and closes the map, and SPACE opens it as well.
        room().keyUp(Input.Keys.M);
        map = harness.next(stage);
        map.keyUp(Input.Keys.M);
        stage = harness.next(map);
        room().keyUp(Input.Keys.SPACE);
        map = harness.next(stage);
        // 51 steps outlast the fifty seconds the test name gives, and BACK then leads to the
        // DeepOne ending.
        harness.step(51);
        map.keyUp(Input.Keys.BACK);
        assertTrue(ended(harness.next(map)) instanceof DeepOne);
    }

    @Test
    public void aPitEndsTheGameAndRestartBuildsTheNextVariant() throws Exception {
        start(Prefs.CP_0);
        String before = layout();
        Stage pit = walkTo(n -> n.nodeType == MazeNode.NODE_TYPE_PIT);
        // Walking into a pit room shows the Pit ending as the first ending.
        assertTrue(ended(pit) instanceof Pit);
        harness.click("restart");
        stage = harness.next(pit);
        assertEquals(1, room().node.roomNumber);
        // Restart moves the stage variant to 2 and rebuilds a maze with a different type layout.
        assertEquals(2, Prefs.getStageVar());
        assertNotEquals(before, layout());
        // The pit's fade-out of the dungeon track leaves the restarted track alone.
        harness.live(2);
        // The track must play on at full volume, within 0.01.
        Music dungeon = GdxAssets.getManager().get("sound/dungeon.ogg", Music.class);
        assertTrue(dungeon.isPlaying());
        assertEquals(1, dungeon.getVolume(), 0.01f);
    }

    private String layout() {
        // Concatenates every room's type in map order, so two mazes can be compared.
        StringBuilder out = new StringBuilder();
        for (MazeNode node : maze().values()) out.append(node.nodeType);
        return out.toString();
    }

    private Run run() {
        // The bats room shows a Shoggot screen; three steps pass before "run" is clicked, and one
        // more after the Run screen appears.
        Stage shoggot = walkTo(n -> n.nodeType == MazeNode.NODE_TYPE_BATS);
        assertTrue(shoggot instanceof Shoggot);
        harness.step(3);
        harness.click("run");
        Run run = (Run) harness.next(shoggot);
        harness.step(1);
        return run;
    }

    @Test
    public void nineRightChoicesEscapeTheShoggotToARandomRoom() throws Exception {
        start(Prefs.CP_0);
        Run run = run();
        for (int i = 0; i < 9; i++) {
            // 2.5 units between choices give each next choice time to appear before it is clicked.
            GameHarness.choice(run, true).clicked();
            harness.step(2.5f);
        }
        stage = harness.next(run);
        // Escaping lands in a room titled with the random-room text, which is marked visited.
        assertEquals(Loc.getString("random_room"), title());
        assertTrue(room().node.visited);
    }

    @Test
    public void aWrongChoiceOrTheTimeRunningOutEndsInTheCatch() throws Exception {
        start(Prefs.CP_0);
        Run run = run();
        // A single wrong choice, then "turn_back", leads to the ShoggotCatch ending.
        GameHarness.choice(run, false).clicked();
        harness.step(2);
        harness.click("turn_back");
        Stage caught = harness.next(run);
        assertTrue(ended(caught) instanceof ShoggotCatch);
        harness.click("restart");
        stage = harness.next(caught);
        assertEquals(1, room().node.roomNumber);
        run = run();
        // Ten steps without any choice also end in the catch.
        harness.step(10);
        harness.click("turn_back");
        assertTrue(harness.next(run) instanceof ShoggotCatch);
    }

    /** The room next to Dagon's on the shortest way there, and Dagon's room. */
    private int[] besideDagon() {
        LinkedList<Integer> way = way(n -> n.nodeType == MazeNode.NODE_TYPE_MONSTER);
        // Dagon's room is dropped from the way so the walk stops on the room next to it.
        int dagon = way.removeLast();
        for (int n : way) go(n);
        closeTutorial();
        return new int[] {room().node.roomNumber, dagon};
    }

    private Stage shoot(int target) {
        RoomFrame room = room();
        ExpandableActionBlock exit = exit(target);
        harness.tap(exit);
        // The expanded exit offers a shoot choice; the Shot screen follows and "next" leaves it.
        harness.tap(GameHarness.find(exit, Loc.getString("shoot"), ActionBlock.class));
        Stage shot = harness.next(room);
        assertTrue(shot instanceof Shot);
        harness.click("next");
        stage = harness.next(shot);
        return stage;
    }

    @Test
    public void enteringDagonsRoomEndsTheGame() {
        start(Prefs.CP_0);
        Stage dagon = walkTo(n -> n.nodeType == MazeNode.NODE_TYPE_MONSTER);
        // Walking into the monster room ends the game with the Dagon ending and its text.
        assertTrue(ended(dagon) instanceof Dagon);
        assertTrue(GameHarness.shows(stage, Loc.getString("dagon_room")));
    }

    @Test
    public void aHitKillsDagonAndAMissEndsTheGame() {
        start(Prefs.CP_0);
        int[] rooms = besideDagon();
        assertTrue(GameHarness.shows(stage, Loc.getString("smell")));
        // A hit moves into Dagon's room with the dead title, and no room smells of the monster any
        // more.
        shoot(rooms[1]);
        assertEquals(rooms[1], room().node.roomNumber);
        assertEquals(Loc.getString("title_dagon_dead"), title());
        for (MazeNode node : maze().values()) assertFalse(node.nearMonster);
        // Disposes the first game so start can build a fresh one; the After method then disposes
        // the second.
        harness.dispose();
        start(Prefs.CP_0);
        rooms = besideDagon();
        int miss = 0;
        // Keeps the last linked room that is not Dagon's.
        for (MazeNode node : room().node.links) if (node.roomNumber != rooms[1]) miss = node.roomNumber;
        // A miss leads to the Dagon ending with its alternate text.
        assertTrue(shoot(miss) instanceof Dagon);
        assertTrue(GameHarness.shows(stage, Loc.getString("dagon_room_alt")));
    }

    @Test
    public void levelOnesDoorOpensWithTheSolvedPuzzleAndTheBlock() throws Exception {
        start(Prefs.CP_0);
        // The block is taken first because the door needs it later.
        takeTreasure(MazeNode.TREASURE_BLOCK);
        walkTo(n -> n.exitRoom);
        closeTutorial();
        harness.click("show_more");
        Stage puzzle = harness.next(stage);
        // The puzzle's private board and blocks are read by reflection.
        int[][] board = (int[][]) GameHarness.field(puzzle, "board");
        Actor[] blocks = (Actor[]) GameHarness.field(puzzle, "blocks");
        for (Actor block : blocks) harness.tap(block);
        harness.step(1);
        // The board after tapping every block must be the same after leaving and reopening the
        // puzzle.
        String moved = java.util.Arrays.deepToString(board);
        harness.click("back");
        stage = harness.next(puzzle);
        harness.click("show_more");
        puzzle = harness.next(stage);
        assertEquals(moved, java.util.Arrays.deepToString((int[][]) GameHarness.field(puzzle, "board")));
        harness.click("back");
        stage = harness.next(puzzle);
        // One move from solved: tile 7 next to the empty corner.
        GdxGame.getMazeManager().saveStatePuzzle_15(new int[][] {{0, 1, 2}, {3, 4, 5}, {6, -1, 7}});
        harness.click("show_more");
        puzzle = harness.next(stage);
        // Tapping block 7 moves it into the empty corner and solves the board.
        harness.tap(((Actor[]) GameHarness.field(puzzle, "blocks"))[7]);
        harness.step(1);
        ((UIFrame) puzzle).keyUp(Input.Keys.I);
        harness.step(1);
        // Dropping the first inventory item on finalBlock unlocks the exit and uses up item 1.
        harness.drop(GameHarness.item(puzzle, BlockDragListener.class, 0), (Actor) GameHarness.field(puzzle, "finalBlock"));
        assertTrue(GdxGame.getMazeManager().isExitUnlocked());
        assertFalse(Inventory.content.contains(1, false));
        harness.click("back");
        stage = harness.next(puzzle);
        harness.click("down");
        // "down" leads to level 2's first room and stores the level 2 checkpoint.
        stage = harness.next(stage);
        assertTrue(stage instanceof Level_2_Room_2);
        assertEquals(Prefs.CP_1, Prefs.getCheckpoint());
        assertEquals(Loc.getString("start_room_2"), title());
    }

    /** Starts the first point, then stops each of the six spinning points inside its window. */
    private void hackTheChest(ChestRoom chestRoom) throws Exception {
        // The chest and its eyes are private, so they are reached by reflection.
        Object chest = GameHarness.field(chestRoom, "chest");
        Object[] eyes = (Object[]) GameHarness.field(chest, "eyes");
        chestRoom.hack();
        for (int check = 0; check < 6; check++) {
            // Each eye's skill check is fetched after the previous stop, then 0.3 units pass
            // before its point is read.
            Object skill = eyes[check].getClass().getMethod("getSkillCheck").invoke(eyes[check]);
            harness.step(0.3f);
            Actor point = (Actor) GameHarness.field(skill, "point");
            float left = (Float) GameHarness.field(skill, "leftBorder"), right = (Float) GameHarness.field(skill, "rightBorder");
            // Waits up to 90 frames for the point's rotation to fall between the right and left
            // borders; right 40 and left 80 stop at any rotation from 40 to 80.
            for (int frame = 0; frame < 90; frame++) {
                float rotation = point.getRotation() % 360;
                if (rotation >= right && rotation <= left) break;
                harness.step(GameHarness.FRAME);
            }
            // Stops the current point once it is inside its window or the 90 frames have run out.
            chestRoom.hack();
        }
    }

    @Test
    public void levelTwosChestAndGateLeadDownToCthulhu() throws Exception {
        start(Prefs.CP_1);
        assertEquals(Loc.getString("start_room_2"), title());
        takeTreasure(MazeNode.TREASURE_BLOCK_A);
        // The level 2 chest is in the room of type 1 and subtype 3.
        walkTo(n -> n.roomType == 1 && n.roomSubType == 3);
        closeTutorial();
        harness.tap(GameHarness.find(stage.getRoot(), null, Spark.class));
        ChestRoom chestRoom = (ChestRoom) harness.next(stage);
        harness.step(2);
        hackTheChest(chestRoom);
        harness.click("look");
        harness.click("take");
        harness.step(1);
        // Opening the chest and taking its content adds item 12.
        assertTrue(Inventory.content.contains(12, false));
        assertTrue(GdxGame.getMazeManager().chestOpened);
        harness.click("back");
        stage = harness.next(chestRoom);
        walkTo(n -> n.exitRoom);
        closeTutorial();
        harness.tap(GameHarness.find(stage.getRoot(), null, Spark.class));
        Gate_2_Puzzle gate = (Gate_2_Puzzle) harness.next(stage);
        Actor[] blocks = (Actor[]) GameHarness.field(gate, "blocks");
        // The inventory is reopened before each drop, and item 0 is dropped each time, first on
        // block 0 and then on block 2.
        for (boolean blockA : new boolean[] {true, false}) {
            gate.keyUp(Input.Keys.I);
            harness.step(1);
            harness.drop(GameHarness.item(gate, QuadDragListener.class, 0), blocks[blockA ? 0 : 2]);
        }
        assertTrue(GdxGame.getMazeManager().blockAInst && GdxGame.getMazeManager().blockBInst);
        // From the turns 2, 7, 1, 5 every block is back at 0 after these 13 turns.
        for (int num : new int[] {0, 0, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3}) {
            harness.tap(blocks[num]);
            harness.step(0.3f);
        }
        assertTrue(GdxGame.getMazeManager().isExitUnlocked());
        harness.click("back");
        stage = harness.next(gate);
        harness.click("down");
        // "down" leads to CthulhuRoom and stores the level 3 checkpoint.
        assertTrue(harness.next(stage) instanceof CthulhuRoom);
        assertEquals(Prefs.CP_2, Prefs.getCheckpoint());
    }
}
