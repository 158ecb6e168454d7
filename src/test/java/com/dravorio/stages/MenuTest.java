/*
 * Checks the menu and its options through GameHarness: starting at a checkpoint, quitting,
 * switching language and sound, the artifacts list, clearing data, the platform calls, the room's
 * exit popup and the vote offer. Each test builds its harness through menu, with or without a
 * platform, and the After method disposes it. harness.calls records the platform requests in
 * order, and several tests compare it as a string.
 */
package com.dravorio.stages;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.dravorio.GameHarness;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.Spark;
import com.dravorio.comix.GdxAssets;
import com.dravorio.popups.ClearConfirmPopup;
import com.dravorio.popups.ExitPopup;
import com.dravorio.popups.VotePopup;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class MenuTest {

    private GameHarness harness;

    private Menu menu(boolean platform) {
        // With platform true the phone options and the vote offer appear.
        harness = new GameHarness(platform);
        return harness.menu();
    }

    @After
    public void stop() {
        harness.dispose();
    }

    @Test
    public void startAtTheLevelTwoCheckpointOpensLevelTwo() {
        menu(false);
        // A level 2 checkpoint skips the Enter screen and opens level 2 at room 1.
        Prefs.setCheckpoint(Prefs.CP_1);
        harness.click("start");
        Level_2_Room_2 room = harness.waitFor(Level_2_Room_2.class, 10);
        assertEquals(1, room.node.roomNumber);
    }

    @Test
    public void exitAndBackQuit() {
        Menu menu = menu(false);
        harness.click("exit");
        menu.keyUp(Input.Keys.BACK);
        // The Exit button and the BACK key each record one "exit" call.
        assertEquals("[exit, exit]", harness.calls.toString());
    }

    @Test
    public void languageAndSoundSwitchTheirLabels() {
        menu(false);
        harness.click("options");
        harness.waitFor(Options.class, 5);
        harness.click("lang");
        // One click on "lang" switches to Russian, and every option label is still found through
        // Loc in the new language.
        assertEquals("ru", Prefs.getLanguage());
        assertTrue(GameHarness.shows(harness.current(), "[BLACK]Русский"));
        for (String key : new String[] {"back", "artifacts", "lang", "sound", "clear_data"}) {
            assertNotNull(key, GameHarness.find(harness.current().getRoot(), Loc.getString(key), ActionBlock.class));
        }
        // Sound is turned off before switching back, so its label must show the disabled text in
        // English.
        harness.click("sound");
        harness.click("lang");
        assertEquals("Back", Loc.getString("back"));
        assertTrue(GameHarness.shows(harness.current(), "[BLACK]English"));
        assertFalse(Prefs.soundEnabled());
        assertTrue(GameHarness.shows(harness.current(), Loc.getString("disabled")));
    }

    @Test
    public void artifactsShowsTheFoundOnesWithTheirDescription() {
        menu(false);
        // Artifact 2 is marked found before the list is opened.
        Prefs.foundArtifact(2);
        harness.click("options");
        harness.waitFor(Options.class, 5);
        harness.click("artifacts");
        Artifacts artifacts = harness.waitFor(Artifacts.class, 5);
        // The backdrop and the one found artifact.
        assertEquals(2, artifacts.content.getChildren().size);
        // Child 0 is the backdrop; tapping child 1 shows the artifact's description.
        harness.tap(artifacts.content.getChildren().get(1));
        assertTrue(GameHarness.shows(harness.current(), Loc.getString("art_2_desc")));
        harness.click("back");
        harness.waitFor(Options.class, 5);
        harness.click("back");
        harness.waitFor(Menu.class, 5);
    }

    @Test
    public void clearDataAsksAndResetsOnlyOnYes() {
        menu(false);
        Prefs.setCheckpoint(Prefs.CP_2);
        Prefs.tComplete(Prefs.T_DRAFT);
        harness.click("options");
        harness.waitFor(Options.class, 5);
        harness.click("clear_data");
        // "alt_no" closes the popup and keeps the checkpoint; "alt_yes" resets the checkpoint and
        // the completed tutorial.
        harness.click("alt_no");
        harness.step(1);
        assertNull(GameHarness.find(harness.current().getRoot(), null, ClearConfirmPopup.class));
        assertEquals(Prefs.CP_2, Prefs.getCheckpoint());
        harness.click("clear_data");
        harness.click("alt_yes");
        harness.step(1);
        assertEquals(Prefs.CP_0, Prefs.getCheckpoint());
        assertFalse(Prefs.isTCompleted(Prefs.T_DRAFT));
    }

    @Test
    public void phoneOptionsReachThePlatform() {
        menu(true);
        harness.click("options");
        harness.waitFor(Options.class, 5);
        harness.click("achievements");
        harness.click("ads");
        harness.click("restore");
        // Each phone option records its own call in click order.
        assertEquals("[displayAchievements, purchase, restorePurchases]", harness.calls.toString());
        assertFalse(GameHarness.shows(harness.current(), Loc.getString("disabled")));
        // The purchase callback marks ads disabled and the label changes to the disabled text.
        harness.game.onPurchasedCallback();
        assertTrue(Prefs.isAdsDisabled());
        assertTrue(GameHarness.shows(harness.current(), Loc.getString("disabled")));
    }

    /** Plays into room 1 and opens the exit popup with the key. */
    private Level_1_Room_0 room(boolean platform) {
        menu(platform);
        harness.click("start");
        harness.waitFor(Enter.class, 10);
        harness.click("enter");
        Level_1_Room_0 room = harness.waitFor(Level_1_Room_0.class, 5);
        // Three steps let the room settle before its keys are pressed.
        harness.step(3);
        return room;
    }

    @Test
    public void theRoomsExitPopupEndsTheGameOnYes() throws Exception {
        Level_1_Room_0 room = room(false);
        // Q, ESCAPE and BACK each open the exit popup, and "no" closes it.
        for (int key : new int[] {Input.Keys.Q, Input.Keys.ESCAPE, Input.Keys.BACK}) {
            room.keyUp(key);
            harness.step(1);
            assertNotNull(GameHarness.find(room.getRoot(), null, ExitPopup.class));
            harness.click("no");
            harness.step(1);
            assertNull(GameHarness.find(room.getRoot(), null, ExitPopup.class));
        }
        Music dungeon = GdxAssets.getManager().get("sound/dungeon.ogg", Music.class);
        room.keyUp(Input.Keys.Q);
        harness.click("yes");
        harness.waitFor(Menu.class, 5);
        // Quitting with "yes" returns to the menu and marks a game as played.
        assertTrue(harness.game.gamePlayed);
        // The dungeon track, still fading in, fades out; the beach track, still fading out since
        // Start, plays on.
        harness.live(2);
        assertFalse(dungeon.isPlaying());
        Music beach = GdxAssets.getManager().get("sound/beach.ogg", Music.class);
        assertTrue(beach.isPlaying());
        assertEquals(1, beach.getVolume(), 0.01f);
    }

    @Test
    public void afterAPlayedGameTheSparkOffersOneVote() {
        // A played game on a platform makes the menu show a spark with the vote popup.
        room(true).keyUp(Input.Keys.ESCAPE);
        harness.click("yes");
        Menu menu = harness.waitFor(Menu.class, 5);
        Spark spark = GameHarness.find(menu.getRoot(), null, Spark.class);
        harness.tap(spark);
        harness.click("go_to_vote");
        // Voting records a store page request in calls and stores that the vote was made.
        assertTrue(Prefs.alreadyVoted());
        assertTrue(harness.calls.contains("https://play.google.com/store/apps/details?id=com.dravorio.comix", false));
        harness.click("close");
        harness.step(1);
        assertNull(GameHarness.find(menu.getRoot(), null, VotePopup.class));
        harness.click("options");
        harness.waitFor(Options.class, 5);
        harness.click("back");
        // After the vote the menu no longer shows the spark when it is shown again.
        assertNull(GameHarness.find(harness.waitFor(Menu.class, 5).getRoot(), null, Spark.class));
    }
}
