package com.dravorio.stages;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.dravorio.GameHarness;
import com.dravorio.actors.Inventory;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxGame;
import com.dravorio.listeners.ValveDragListener;
import com.dravorio.utils.Prefs;

public class ValveTest {

    private GameHarness harness;
    private CthulhuRoom room;

    @Before
    public void nearViewWithBothValves() {
        harness = new GameHarness();
        harness.waitFor(com.dravorio.intro.Intro_0.class, 10);
        Prefs.setCheckpoint(Prefs.CP_2);
        harness.click("skip");
        harness.waitFor(Menu.class, 3);
        harness.click("start");
        room = harness.waitFor(CthulhuRoom.class, 10);
        harness.click("show_more");
        harness.step(2);
        Inventory.content.add(13);
        Inventory.content.add(14);
        room.keyUp(Input.Keys.I);
        harness.step(1);
    }

    @After
    public void stop() {
        harness.dispose();
    }

    private SimpleActor valve(int n) {
        int found = 0;
        for (Actor actor : room.getActors()) {
            for (EventListener listener : actor.getListeners()) {
                if (listener instanceof ValveDragListener && found++ == n) return (SimpleActor) actor;
            }
        }
        throw new AssertionError("no valve " + n);
    }

    /** Drops the valve with its centre on the target's centre. */
    private void drop(SimpleActor valve, Actor target) {
        Vector2 centre = valve.getParent().stageToLocalCoordinates(target.localToStageCoordinates(
                new Vector2(target.getWidth() / 2, target.getHeight() / 2)));
        valve.setPosition(centre.x - valve.getWidth() / 2, centre.y - valve.getHeight() / 2);
        InputEvent event = new InputEvent();
        event.setListenerActor(valve);
        for (EventListener listener : valve.getListeners()) {
            ((ValveDragListener) listener).dragStop(event, 0, 0, 0);
        }
        harness.step(1);
    }

    private Actor target(String name) throws Exception {
        Field field = CthulhuRoom.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Actor) field.get(room);
    }

    @Test
    public void droppingBothValvesEnablesTheSafe() throws Exception {
        drop(valve(0), target("firstValvePos"));
        assertTrue(GdxGame.getMazeManager().valve_0_installed);
        assertFalse(Inventory.content.contains(13, false));
        room.keyUp(Input.Keys.I);
        harness.step(1);
        drop(valve(0), target("secondValvePos"));
        assertTrue(GdxGame.getMazeManager().valve_1_installed);
        assertEquals(Prefs.CP_3, Prefs.getCheckpoint());
        Field safe = CthulhuRoom.class.getDeclaredField("safe");
        safe.setAccessible(true);
        assertEquals(Touchable.enabled, ((Actor) safe.get(room)).getTouchable());
    }

    @Test
    public void aDropElsewhereInstallsNothing() {
        SimpleActor valve = valve(0);
        float x = valve.getX(), y = valve.getY();
        InputEvent event = new InputEvent();
        event.setListenerActor(valve);
        valve.setPosition(10, 10);
        ((ValveDragListener) valve.getListeners().first()).dragStop(event, 0, 0, 0);
        harness.step(1);
        assertFalse(GdxGame.getMazeManager().valve_0_installed || GdxGame.getMazeManager().valve_1_installed);
        assertEquals(x, valve.getX(), 0.01f);
        assertEquals(y, valve.getY(), 0.01f);
        assertEquals(Prefs.CP_2, Prefs.getCheckpoint());
    }
}
