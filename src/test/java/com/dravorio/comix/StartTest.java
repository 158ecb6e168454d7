/*
 * Plays the real game in GameHarness, with no Platform, from loading through the intro and the
 * menu into the first room; each test builds a new harness, which clears saved preferences, and
 * disposes its assets afterwards.
 */
package com.dravorio.comix;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dravorio.GameHarness;
import com.dravorio.intro.Intro_0;
import com.dravorio.intro.Intro_1;
import com.dravorio.intro.Intro_4;
import com.dravorio.stages.Enter;
import com.dravorio.stages.Level_1_Room_0;
import com.dravorio.stages.Menu;
import com.dravorio.utils.Prefs;

public class StartTest {

    private GameHarness harness;

    @Before
    public void start() {
        harness = new GameHarness();
    }

    @After
    public void stop() {
        harness.dispose();
    }

    @Test
    public void loaderHandsOverToTheIntro() {
        harness.waitFor(Intro_0.class, 10);
        // At the hand-over to the intro, the menu's data is loaded and the logo's is not.
        assertTrue(GdxAssets.getManager().isLoaded("data/menu.txt"));
        assertFalse(GdxAssets.getManager().isLoaded("data/logo.txt"));
    }

    @Test
    public void nextThroughTheIntroReachesTheMenu() {
        harness.waitFor(Intro_0.class, 10);
        // Four Nexts, each followed by two seconds, lead from Intro_0 to Intro_4.
        for (int i = 0; i < 4; i++) {
            harness.click("next");
            harness.step(2);
        }
        harness.waitFor(Intro_4.class, 3);
        harness.click("next");
        harness.waitFor(Menu.class, 3);
    }

    @Test
    public void skipReachesTheMenu() {
        harness.waitFor(Intro_0.class, 10);
        harness.click("next");
        harness.waitFor(Intro_1.class, 3);
        harness.click("skip");
        harness.waitFor(Menu.class, 3);
    }

    @Test
    public void startOpensEnterAndTheFirstRoom() {
        harness.waitFor(Intro_0.class, 10);
        harness.click("skip");
        harness.waitFor(Menu.class, 3);
        harness.click("start");
        harness.waitFor(Enter.class, 10);
        harness.click("enter");
        Level_1_Room_0 room = harness.waitFor(Level_1_Room_0.class, 5);
        // Start on a fresh save begins in room 1 at checkpoint CP_0.
        assertEquals(1, room.node.roomNumber);
        assertEquals(Prefs.CP_0, Prefs.getCheckpoint());
    }
}
