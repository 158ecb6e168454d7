/*
 * Builds a 4x4 grip puzzle on a door: each row has a bolt beside it and a skull on a column.
 * Clicking a grip inverts every grip in its row and column, and 0.2 s later isFieldValid checks
 * the field. For each row, that check slides the row's bolt and switches its skull when the row
 * becomes fully open or stops being so, and it calls solved() on the CthulhuRoom stage once all 16
 * grips are open. gripLocked blocks clicks until the animations of the last move have settled. Two
 * cells start with their grip hidden unless the maze manager reports the matching valve installed,
 * and showGrip reveals them later.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.debug.DebugGame;
import com.dravorio.stages.CthulhuRoom;
import com.dravorio.utils.Prefs;

public class Safe extends Group {

	/**
	 * 1 marks a grip that starts closed (rotated) and 0 one that starts open; no row starts fully
	 * open, which matches every skull starting on.
	 */
	private static final int START_STATE[][] = {
			{1, 1, 1, 1},
			{1, 0, 1, 0},
			{0, 1, 1, 1},
			{0, 1, 1, 1},
	};

	private SafeGrip grips[][];
	private Actor[] bolts = new Actor[4];
	private Skull skulls[] = new Skull[4];
	private boolean gripLocked;

	public Safe() {
		grips = new SafeGrip[4][4];

		TextureAtlas atlas_na = GdxAssets.getManager().get("data_na/room_13.atlas");

		Actor door = new SimpleActor(atlas_na.findRegion("main_gate"));
		Actor column = new SimpleActor(atlas_na.findRegion("skull_column"));
		column.setPosition(door.getWidth() + 25, - 3);
		setSize(door.getWidth() + 27 + column.getWidth(), door.getHeight());
		addActor(door);
		addActor(column);

		boolean valve_0_installed;
		boolean valve_1_installed;

		// In debug mode the valve flags come from DebugGame's maze manager, otherwise from
		// GdxGame's.
		if (Prefs.DEBUG_MODE) {
			valve_0_installed = DebugGame.getMazeManager().valve_0_installed;
			valve_1_installed = DebugGame.getMazeManager().valve_1_installed;
		} else {
			valve_0_installed = GdxGame.getMazeManager().valve_0_installed;
			valve_1_installed = GdxGame.getMazeManager().valve_1_installed;
		}

		float x;
		// Rows start 102 below the top and each next row is one grip height plus 15 lower; within
		// a row x starts at 40 and steps by the grip width plus 20, so the bolt lands 25 past the
		// last step.
		float y = getHeight() - 102;
		SafeGrip grip = null;
		for (int i = 0; i < 4; i++) {
			x = 40;
			for (int j = 0; j < 4; j++) {
				grip = new SafeGrip();
				grip.setPosition(x, y);
				if (START_STATE[i][j] == 1) {
					grip.forceClose();
				}

				// Hiding affects only the grip image: cell (1,1) without valve 0, or cell (2,3)
				// without valve 1, still has a closed state that isFieldValid counts.
				if (i == 1 && (!valve_0_installed & j == 1)) {
					grip.setGripVisible(false);
				} else if (i == 2 && (!valve_1_installed & j == 3)) {
					grip.setGripVisible(false);
				}

				grips[i][j] = grip;
				addActor(grip);
				final int mI = i;
				final int mJ = j;
				grip.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						gripClick(mI, mJ);
					}
				});
				x += grip.getWidth() + 20;
			}
			Actor bolt = new SimpleActor(atlas_na.findRegion("bolt"));
			bolt.setPosition(x + 25, y + grip.getHeight() / 2 - bolt.getHeight() / 2);
			addActor(bolt);
			bolts[i] = bolt;
			y -= grip.getHeight() + 15;
		}

		// toBack puts each bolt behind the door image, and each skull is centred on the column and
		// aligned with its bolt's vertical middle, plus 4.
		for (int i = 0; i < bolts.length; i++) {
			bolts[i].toBack();

			Skull skull = new Skull();
			skull.setPosition(column.getX() + column.getWidth() / 2 - skull.getWidth() / 2, bolts[i].getY() + bolts[i].getHeight() / 2 -
					skull.getHeight() / 2 + 4);
			skulls[i] = skull;
			addActor(skull);
		}
	}

	public void showGrip(int i, int j) {
		grips[i][j].putGrip();
	}

	/**
	 * Clicking (1,2), for example, inverts all of row 1 and then column 2 in rows 0, 2 and 3, so 7
	 * grips flip and the clicked grip flips only once. The lock is released later by isFieldValid
	 * unless the puzzle is solved, in which case it stays set and no more clicks are accepted.
	 */
	private void gripClick(final int mI, final int mJ) {
		if (!gripLocked) {
			gripLocked = true;

			GdxAssets.playTombRotation();

			for (int i = 0; i < 4; i++) {
				grips[mI][i].invert();
			}
			for (int i = 0; i < 4; i++) {
				if (i != mI) {
					grips[i][mJ].invert();
				}
			}

			addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
				@Override
				public void run() {
					if (isFieldValid()) {
						((CthulhuRoom)getStage()).solved();

					}
				}
			})));
		}
	}

	/**
	 * Every row is scanned even after a closed grip has been found, so each row's bolt and skull
	 * are updated. If a row changed, the unlock waits 0.3 s, the length of the bolt slide;
	 * otherwise the unlock happens at once.
	 */
	private boolean isFieldValid() {
		boolean fieldValid = true;
		boolean lineValid;
		boolean lineUpdated = false;
		for (int i = 0; i < grips.length; i++) {
			lineValid = true;
			for (int j = 0; j < grips[i].length; j++) {
				if (!grips[i][j].isOpened()) {
					fieldValid = false;
					lineValid = false;
				}
			}
			if (updateLine(i, lineValid)) {
				lineUpdated = true;
			}
		}

		if (!fieldValid) {
			if (lineUpdated) {
				addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
					@Override
					public void run() {
						gripLocked = false;
					}
				})));
			} else {
				gripLocked = false;
			}
		}

		return fieldValid;
	}

	/**
	 * A fully open row whose skull is on slides its bolt left by 0.65 of its width and turns the
	 * skull off; a row that is not fully open and whose skull is off slides the bolt back and
	 * turns the skull on. The skull's flag changes only after the 0.15 s delay. Any other row is
	 * left alone and returns false.
	 */
	private boolean updateLine(final int line, boolean b) {
		boolean lineUpdated = false;
		if (b && skulls[line].isOn()) {
			GdxAssets.playSound("sound/tomb_bar.ogg");
			bolts[line].addAction(Actions.moveBy(-bolts[line].getWidth() * 0.65f, 0, 0.3f));
			addAction(Actions.sequence(Actions.delay(0.15f), Actions.run(new Runnable() {
				@Override
				public void run() {
					skulls[line].off();
				}
			})));
			lineUpdated = true;
		} else if (!b && !skulls[line].isOn()) {
			GdxAssets.playSound("sound/tomb_bar.ogg");
			bolts[line].addAction(Actions.moveBy(bolts[line].getWidth() * 0.65f, 0, 0.3f));
			addAction(Actions.sequence(Actions.delay(0.15f), Actions.run(new Runnable() {
				@Override
				public void run() {
					skulls[line].on();
				}
			})));
			lineUpdated = true;
		}

		return lineUpdated;
	}
}
