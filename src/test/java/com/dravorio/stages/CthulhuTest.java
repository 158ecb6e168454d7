/*
 * Plays the game's Cthulhu area through GameHarness, reading private fields of its frames to find
 * the puzzle answers. start() must come first in each test: it builds the harness, which clears
 * saved preferences, skips to the menu and sets the checkpoint that Start then opens. The
 * side-room test solves WheelRoom and HorseRoom for their valves. The other tests begin at CP_3,
 * where run() opens the safe and enters CthulhuRun, and then take right or wrong ways to the outro
 * or to Rockfall.
 */
package com.dravorio.stages;

import static org.junit.Assert.*;


import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.dravorio.GameHarness;
import com.dravorio.actors.ChessCell;
import com.dravorio.actors.Inventory;
import com.dravorio.actors.SafeGrip;
import com.dravorio.comix.GdxGame;
import com.dravorio.outro.Outro_0;
import com.dravorio.outro.Outro_1;
import com.dravorio.outro.Outro_2;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeManager;
import com.dravorio.utils.Prefs;

public class CthulhuTest {

    private GameHarness harness;

    /** Menu's Start at the checkpoint, into CthulhuRoom. */
    private CthulhuRoom start(String checkpoint) {
        harness = new GameHarness();
        harness.menu();
        // Set after the harness has cleared saved data and before Start reads it.
        Prefs.setCheckpoint(checkpoint);
        harness.click("start");
        return harness.waitFor(CthulhuRoom.class, 10);
    }

    @After
    public void stop() {
        harness.dispose();
    }

    /** Visits cell after cell, each once, by the knight's moves; true once all twelve are in path. */
    private static boolean tour(Array<ChessCell> path) {
        // Depth-first search with backtracking: a dead end pops its cell, so on failure path is
        // left as it was passed in; contains compares cells by identity.
        if (path.size == 12) return true;
        for (ChessCell next : path.peek().availableMoves) {
            if (path.contains(next, true)) continue;
            path.add(next);
            if (tour(path)) return true;
            path.pop();
        }
        return false;
    }

    @Test
    public void theSideRoomsPuzzlesGiveTheValves() throws Exception {
        CthulhuRoom room = start(Prefs.CP_2);
        harness.click("left");
        WheelRoom wheel = (WheelRoom) harness.next(room);
        Actor[] boxes = (Actor[]) GameHarness.field(wheel, "boxes");
        // Presses each box in ORDER's sequence straight through its listener, so hit-testing and
        // overlapping actors play no part.
        for (int sector : (int[]) GameHarness.field(wheel, "ORDER")) {
            ClickListener listener = (ClickListener) boxes[sector].getListeners().first();
            InputEvent event = new InputEvent();
            event.setListenerActor(boxes[sector]);
            listener.touchDown(event, 1, 1, 0, 0);
            listener.touchUp(event, 1, 1, 0, 0);
        }
        harness.step(2);
        harness.tap((Actor) GameHarness.field(wheel, "valve"));
        assertTrue(Inventory.content.contains(13, false));
        harness.click("back");
        room = (CthulhuRoom) harness.next(wheel);
        harness.click("right");
        HorseRoom horse = (HorseRoom) harness.next(room);
        ChessCell[][] field = (ChessCell[][]) GameHarness.field(horse, "field");
        Array<ChessCell> path = new Array<ChessCell>();
        // The tour starts from this cell, which is never clicked; the clicks below begin at the
        // second cell of the path and come 1.2 s apart.
        path.add(field[0][0]);
        assertTrue(tour(path));
        for (int i = 1; i < path.size; i++) {
            path.get(i).clicked();
            harness.step(1.2f);
        }
        harness.step(2);
        harness.tap((Actor) GameHarness.field(horse, "valve"));
        assertTrue(Inventory.content.contains(14, false));
        MazeManager maze = GdxGame.getMazeManager();
        // Both side rooms must record their solve in the shared MazeManager.
        assertTrue(maze.wheelSolved && maze.horseSolved);
        harness.click("back");
        assertTrue(harness.next(horse) instanceof CthulhuRoom);
    }

    @Test
    public void aGameResumedAtTheLastCheckpointHasBothValvesInAndTheSideRoomsSolved() throws Exception {
        start(Prefs.CP_3);
        MazeManager maze = GdxGame.getMazeManager();
        // Resuming at CP_3 must restore both installed valves and both solved rooms.
        assertTrue(maze.valve_0_installed && maze.valve_1_installed && maze.wheelSolved && maze.horseSolved);
        harness.click("show_more");
        harness.step(1);
        assertEquals(Touchable.enabled, ((Actor) GameHarness.field(harness.current(), "safe")).getTouchable());
    }

    /** From CP_3: opens the safe, waits for the eye and runs into CthulhuRun. */
    private CthulhuRun run() throws Exception {
        harness.click("show_more");
        harness.step(1);
        SafeGrip[][] grips = (SafeGrip[][]) GameHarness.field(GameHarness.field(harness.current(), "safe"), "grips");
        // A grip turns its row and its column; turning each grip whose row and column together
        // hold an odd count of closed grips, itself counted once, opens them all.
        boolean[][] turn = new boolean[4][4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                int closed = 0;
                for (int k = 0; k < 4; k++) {
                    if (!grips[i][k].isOpened()) closed++;
                    if (k != i && !grips[k][j].isOpened()) closed++;
                }
                // For example, with only grip [0][0] closed, the seven grips in row 0 or column 0
                // each count one closed grip and are turned; [0][0] is then turned seven times and
                // opens, while [0][1] is turned four times, all by row 0, and stays open.
                turn[i][j] = closed % 2 == 1;
            }
        }
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (!turn[i][j]) continue;
                // Only the grips marked above are tapped, in row order, 0.6 s apart.
                harness.tap(grips[i][j]);
                harness.step(0.6f);
            }
        }
        // Kept before the wait, so that next() below returns the first frame other than this room
        // once Run is clicked.
        Stage room = harness.current();
        harness.step(6);
        harness.click("run");
        CthulhuRun run = (CthulhuRun) harness.next(room);
        harness.step(1);
        return run;
    }

    @Test
    public void everyRightWayLeadsThroughTheOutroAndCreditsToTheMenu() throws Exception {
        start(Prefs.CP_3);
        CthulhuRun run = run();
        for (int i = 0; i < 9; i++) {
            // choice() reads rightIndex and actions from the run; nine right choices, 2.5 s apart,
            // end the chase.
            GameHarness.choice(run, true).clicked();
            harness.step(2.5f);
        }
        Stage outro = harness.next(run);
        assertTrue(outro instanceof Outro_0);
        harness.click("next");
        outro = harness.next(outro);
        assertTrue(outro instanceof Outro_1);
        // The first Next turns Outro_1's page, the second leaves.
        harness.click("next");
        harness.step(2);
        harness.click("next");
        outro = harness.next(outro);
        assertTrue(outro instanceof Outro_2);
        // Outro_2 must show Loc's end text with 1 put into its format.
        assertTrue(GameHarness.shows(harness.current(), String.format(Loc.getString("end"), 1)));
        harness.click("credits");
        Stage credits = harness.next(outro);
        assertTrue(credits instanceof Credits);
        harness.click("to_menu");
        assertTrue(harness.next(credits) instanceof Menu);
    }

    @Test
    public void aWrongWayOrTheTimeRunningOutEndsInRockfallAndBackInCthulhuRoom() throws Exception {
        start(Prefs.CP_3);
        CthulhuRun run = run();
        // The wrong choice is the action after the right one, wrapping around among three.
        GameHarness.choice(run, false).clicked();
        harness.step(2);
        harness.click("next");
        Stage rockfall = harness.next(run);
        assertTrue(rockfall instanceof Rockfall);
        assertTrue(GameHarness.shows(harness.current(), String.format(Loc.getString("end"), 1)));
        harness.click("restart");
        assertTrue(harness.next(rockfall) instanceof CthulhuRoom);
        run = run();
        // With no choice made, ten seconds pass, and this run must also end in Rockfall.
        harness.step(10);
        harness.click("next");
        assertTrue(harness.next(run) instanceof Rockfall);
    }
}
