/*
 * Shows one puzzle cell: a hole image under a grip image rotated to show its state. Closed means a
 * rotation of -90 degrees and open means 0; the group is a square whose side is the grip's height,
 * with both images centred in it.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;

public class SafeGrip extends Group {

	private boolean closed;
	private Actor grip;

	public SafeGrip() {
		TextureAtlas atlas = GdxAssets.getManager().get("data/room_3.txt");

		Actor hole = new SimpleActor(atlas.findRegion("grip_place"));
		grip = new SimpleActor(atlas.findRegion("grip"));
		grip.setOrigin(Align.center);
		setSize(grip.getHeight(), grip.getHeight());
		setBounds(0, 0, getWidth(), getHeight());

		grip.setPosition(getWidth() / 2 - grip.getWidth() / 2, getHeight() / 2 - grip.getHeight() / 2);
		hole.setPosition(getWidth() / 2 - hole.getWidth() / 2, getHeight() / 2 - hole.getHeight() / 2);

		addActor(hole);
		addActor(grip);
	}

	public void setGripVisible(boolean v) {
		grip.setVisible(v);
	}

	/**
	 * Shrinks the grip by 0.5 and then grows it back by 0.5 over 0.2 s with a swing-out, so it
	 * ends at the scale it started from, for example 1 to 0.5 and back to 1.
	 */
	public void putGrip() {
		grip.scaleBy(-0.5f, -0.5f);
		grip.setVisible(true);
		grip.addAction(Actions.scaleBy(0.5f, 0.5f, 0.2f, Interpolation.swingOut));
	}

	/**
	 * Rotates without animation and relative to the current angle, so it should run once on a
	 * fresh grip; calling it twice would leave the grip at -180.
	 */
	public void forceClose() {
		closed = true;
		grip.rotateBy(-90);
	}

	public boolean isOpened() {
		return !closed;
	}

	/**
	 * Pending rotations are cleared and an absolute target is used, so fast repeated inverts still
	 * end exactly at -90 or 0.
	 */
	public void invert() {
		closed = !closed;
		grip.clearActions();
		grip.addAction(Actions.rotateTo(closed ? -90 : 0, 0.25f));
	}
}
