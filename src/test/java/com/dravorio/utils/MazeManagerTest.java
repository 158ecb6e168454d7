/*
 * Checks MazeManager without any screen, under a headless application started once for the class.
 * maze stores a checkpoint and variant in Prefs and then builds a manager, so every maze here is
 * fixed by those two values. The tests cover the layout rules of all eight mazes, that variants
 * differ, moving and going back, clearing the monster marks, restart and the walk timing.
 */
package com.dravorio.utils;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.dravorio.actors.Inventory;

public class MazeManagerTest {

    @BeforeClass
    public static void startApp() {
        // A headless application sets up the Gdx globals that Prefs and the manager need.
        new HeadlessApplication(new ApplicationAdapter() {});
    }

    private static MazeManager maze(String checkpoint, int variant) {
        Prefs.setCheckpoint(checkpoint);
        Prefs.debugStageVar(variant);
        // Built after both prefs are set, since the layout depends on them.
        return new MazeManager();
    }

    @Test
    public void everyMazeKeepsTheRules() {
        // Artifacts gathered across all eight mazes.
        Set<Integer> artifacts = new HashSet<Integer>();
        for (String checkpoint : new String[] {Prefs.CP_0, Prefs.CP_1}) {
            boolean level2 = checkpoint.equals(Prefs.CP_1);
            for (int variant = 1; variant <= 4; variant++) {
                MazeManager manager = maze(checkpoint, variant);
                int exits = 0, dagons = 0, pits = 0, shoggots = 0, chests = 0;
                Set<Integer> treasures = new HashSet<Integer>();
                assertEquals(20, manager.getMaze().size());
                for (int n = 1; n <= 20; n++) {
                    MazeNode node = manager.getMaze().get(n);
                    assertEquals(n, node.roomNumber);
                    boolean nearPit = false, nearBats = false, nearMonster = false;
                    for (MazeNode link : node.links) {
                        // Every link must also be linked back.
                        assertTrue(java.util.Arrays.asList(link.links).contains(node));
                        nearPit |= link.nodeType == MazeNode.NODE_TYPE_PIT;
                        nearBats |= link.nodeType == MazeNode.NODE_TYPE_BATS;
                        nearMonster |= link.nodeType == MazeNode.NODE_TYPE_MONSTER;
                    }
                    // The near flags must match the types of the neighbours.
                    assertEquals(nearPit, node.nearPit);
                    assertEquals(nearBats, node.nearBats);
                    assertEquals(nearMonster, node.nearMonster);
                    // A chest room exists only on level 2.
                    boolean chest = level2 && node.roomType == 1 && node.roomSubType == 3;
                    if (node.exitRoom) {
                        exits++;
                        assertEquals(level2 ? 0 : 1, node.roomType);
                        assertEquals(5, node.roomSubType);
                    }
                    if (chest) chests++;
                    if (node.treasureType != 0) {
                        treasures.add(node.treasureType);
                        assertNotNull(node.sparkPos);
                    }
                    // Hazard rooms hold no start, exit, chest or treasure.
                    if (node.nodeType != MazeNode.NODE_TYPE_EMPTY) {
                        assertFalse(node.startRoom || node.exitRoom || chest || node.treasureType != 0);
                    }
                    if (node.nodeType == MazeNode.NODE_TYPE_MONSTER) {
                        dagons++;
                        assertEquals(level2 ? 0 : 1, node.roomType);
                        assertEquals(4, node.roomSubType);
                    }
                    if (node.nodeType == MazeNode.NODE_TYPE_PIT) pits++;
                    if (node.nodeType == MazeNode.NODE_TYPE_BATS) shoggots++;
                }
                MazeNode start = manager.getMaze().get(1);
                assertTrue(start.startRoom);
                assertEquals(level2 ? 2 : 0, start.roomType);
                assertEquals(1, exits);
                assertEquals(1, dagons);
                assertEquals(2, pits);
                assertEquals(2, shoggots);
                assertEquals(level2 ? 1 : 0, chests);
                // Each maze holds the block (block A on level 2), the map and exactly one
                // artifact.
                assertTrue(treasures.remove(level2 ? MazeNode.TREASURE_BLOCK_A : MazeNode.TREASURE_BLOCK));
                assertTrue(treasures.remove(MazeNode.TREASURE_MAP));
                assertEquals(1, treasures.size());
                artifacts.addAll(treasures);
                assertWinnable(manager);
            }
        }
        // Across the eight mazes every artifact from TREASURE_ART_0 to TREASURE_ART_7 appears
        // once.
        assertEquals(8, artifacts.size());
        for (int art = MazeNode.TREASURE_ART_0; art <= MazeNode.TREASURE_ART_7; art++) {
            assertTrue(artifacts.contains(art));
        }
    }

    private static void assertWinnable(MazeManager manager) {
        // Collects the rooms reached from room 1 through empty rooms; a list works because
        // contains over 20 rooms is cheap.
        ArrayList<MazeNode> reached = new ArrayList<MazeNode>();
        reached.add(manager.getMaze().get(1));
        for (int i = 0; i < reached.size(); i++) {
            for (MazeNode link : reached.get(i).links) {
                if (link.nodeType == MazeNode.NODE_TYPE_EMPTY && !reached.contains(link)) reached.add(link);
            }
        }
        for (MazeNode node : manager.getMaze().values()) {
            // The exit and each treasure must be reachable without entering a hazard.
            if (node.exitRoom || node.treasureType != 0) assertTrue(reached.contains(node));
        }
    }

    @Test
    public void variantsChangeTheLayout() {
        String first = layout(maze(Prefs.CP_0, 1));
        // The same variant gives the same layout, and another variant a different one.
        assertEquals(first, layout(maze(Prefs.CP_0, 1)));
        assertNotEquals(first, layout(maze(Prefs.CP_0, 2)));
    }

    private static String layout(MazeManager manager) {
        StringBuilder out = new StringBuilder();
        for (MazeNode node : manager.getMaze().values()) {
            // An empty room with no treasure and no exit appends "00-".
            out.append(node.nodeType).append(node.treasureType).append(node.exitRoom ? 'e' : '-');
        }
        return out.toString();
    }

    @Test
    public void goBackAndLastRoom() {
        MazeManager manager = maze(Prefs.CP_0, 1);
        // Going from 0 to room 1 returns room 1 and marks it visited.
        MazeNode start = manager.go(0, 1, false);
        assertSame(manager.getMaze().get(1), start);
        assertTrue(start.visited);
        MazeNode next = manager.go(1, start.links[0].roomNumber, false);
        assertEquals(1, manager.getLastRoom());
        // A side screen opened from the room, and back() returns it with its own way back.
        assertNull(manager.go(next.roomNumber, 0, false));
        assertEquals(next.roomNumber, manager.getLastRoom());
        assertSame(next, manager.back());
        assertEquals(1, manager.getLastRoom());

        // A random node is an empty, non-start room with the random title, and it clears the last
        // room.
        MazeNode random = manager.getRandomNode();
        assertEquals(MazeNode.NODE_TYPE_EMPTY, random.nodeType);
        assertEquals(MazeNode.TITLE_RANDOM, random.roomTitle);
        assertFalse(random.startRoom);
        assertEquals(0, manager.getLastRoom());
    }

    @Test
    public void clearMonsterMarksClearsEverySmell() {
        MazeManager manager = maze(Prefs.CP_1, 3);
        // Checked on a level 2 variant.
        manager.clearMonsterMarks();
        for (MazeNode node : manager.getMaze().values()) assertFalse(node.nearMonster);
    }

    @Test
    public void restartResetsFlagsAndInventory() {
        MazeManager manager = maze(Prefs.CP_0, 1);
        // Every flag, the puzzle state, a visit and an inventory item are set so restart has
        // something to clear.
        manager.wheelSolved = manager.horseSolved = manager.chestOpened = true;
        manager.blockAInst = manager.blockBInst = true;
        manager.valve_0_installed = manager.valve_1_installed = true;
        manager.setExitUnlocked(true);
        manager.saveStatePuzzle_15(new int[][] {{0, 1, 2}, {3, 4, 5}, {6, 7, -1}});
        manager.go(0, 1, false);
        Inventory.content.add(1);

        manager.restart();
        assertFalse(manager.wheelSolved || manager.horseSolved || manager.chestOpened);
        assertFalse(manager.blockAInst || manager.blockBInst);
        assertFalse(manager.valve_0_installed || manager.valve_1_installed);
        assertFalse(manager.isExitUnlocked());
        assertNull(manager.getSavedState());
        assertEquals(0, manager.getLastRoom());
        assertEquals(0, Inventory.content.size);
        assertFalse(manager.getMaze().get(1).visited);
    }

    @Test
    public void everyThirdMoveWalks() {
        MazeManager manager = maze(Prefs.CP_0, 1);
        // The first two moves do not walk, and the third does.
        assertFalse(manager.timeToWalk());
        assertFalse(manager.timeToWalk());
        assertTrue(manager.timeToWalk());
    }
}
