/*
 * Checks dropping the two valves in Cthulhu's room onto the safe's grips. The Before method starts
 * a game at the level 3 checkpoint, opens the near view, adds items 13 and 14 to the inventory and
 * opens it, and the tests then drag inventory items through the harness.
 */
package com.dravorio.stages;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.dravorio.GameHarness;
import com.dravorio.actors.Inventory;
import com.dravorio.comix.GdxGame;
import com.dravorio.listeners.ValveDragListener;
import com.dravorio.utils.Prefs;

public class ValveTest {

    private GameHarness harness;
    private CthulhuRoom room;

    @Before
    public void nearViewWithBothValves() {
        harness = new GameHarness();
        harness.menu();
        Prefs.setCheckpoint(Prefs.CP_2);
        harness.click("start");
        room = harness.waitFor(CthulhuRoom.class, 10);
        harness.click("show_more");
        harness.step(2);
        // Items 13 and 14 are the valves; the first drop removes 13.
        Inventory.content.add(13);
        Inventory.content.add(14);
        room.keyUp(Input.Keys.I);
        harness.step(1);
    }

    @After
    public void stop() {
        harness.dispose();
    }

    private Actor valve(int n) {
        // The n-th inventory item with a ValveDragListener.
        return GameHarness.item(room, ValveDragListener.class, n);
    }

    private Actor target(String name) throws Exception {
        return (Actor) GameHarness.field(room, name);
    }

    /** The safe's grip slot in that row and column, where a valve shows once it is in. */
    private Actor slot(int row, int column) throws Exception {
        return ((Actor[][]) GameHarness.field(target("safe"), "grips"))[row][column];
    }

    @Test
    public void droppingBothValvesEnablesTheSafe() throws Exception {
        // The first valve in grip (1, 1) sets valve_0_installed and leaves the inventory without
        // item 13.
        harness.drop(valve(0), slot(1, 1));
        assertTrue(GdxGame.getMazeManager().valve_0_installed);
        assertFalse(Inventory.content.contains(13, false));
        // The inventory is opened again before the second drag.
        room.keyUp(Input.Keys.I);
        harness.step(1);
        Vector2 slot = slot(2, 3).localToStageCoordinates(new Vector2());
        // Grip (2, 3) must match secondValvePos within 0.5 in stage coordinates.
        assertTrue(slot.epsilonEquals(target("secondValvePos").localToStageCoordinates(new Vector2()), 0.5f));
        // Item 0 again, now the remaining valve.
        harness.drop(valve(0), slot(2, 3));
        assertTrue(GdxGame.getMazeManager().valve_1_installed);
        // Both valves move the checkpoint to level 4 and make the safe touchable.
        assertEquals(Prefs.CP_3, Prefs.getCheckpoint());
        assertEquals(Touchable.enabled, target("safe").getTouchable());
    }

    @Test
    public void aDropElsewhereInstallsNothing() {
        Actor valve = valve(0);
        float x = valve.getX(), y = valve.getY();
        // Released at (10, 10), away from every grip, the valve installs nothing, returns to its
        // place and keeps the checkpoint.
        valve.setPosition(10, 10);
        harness.release(valve);
        assertFalse(GdxGame.getMazeManager().valve_0_installed || GdxGame.getMazeManager().valve_1_installed);
        assertEquals(x, valve.getX(), 0.01f);
        assertEquals(y, valve.getY(), 0.01f);
        assertEquals(Prefs.CP_2, Prefs.getCheckpoint());
    }
}
