/*
 * Runs a timing check for a ChestRoom stage. setCheckPos rotates the scale image and sets an
 * accepted rotation window, and the first check() call fades the scale in and then spins the point
 * around the scale's origin while unlocking the stage's button. The next check() call stops the
 * point and reports checkCorrect or checkWrong. The group ignores touches, so input comes only
 * through check().
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;
import com.dravorio.stages.ChestRoom;

public class SkillCheck extends Group {

	/**
	 * For a check angle a, the accepted rotation window is from a - 26 to a + 20.
	 */
	private static final float LEFT_OFFSET = 20;
	private static final float RIGHT_OFFSET = -26;

	private Actor scale, point;
	private float leftBorder, rightBorder;
	private boolean run;

	public SkillCheck() {
		TextureAtlas atlas = GdxAssets.getManager().get("data/room_2.txt");

		scale = new SimpleActor(atlas.findRegion("scale"));
		scale.setColor(new Color(1, 1, 1, 0.8f));
		setSize(scale.getWidth(), scale.getHeight());
		// The second setColor overrides the 0.8 alpha, so the scale starts fully transparent until
		// check() fades it in.
		scale.setColor(1, 1, 1, 0);
		// Align.center has the value 1, so this centres the scale's origin.
		scale.setOrigin(1);
		point = new SimpleActor(atlas.findRegion("point"));
		point.setPosition(getWidth() / 2 - point.getWidth() / 2, getHeight() - 45);
		point.setColor(1, 1, 1, 0);

		addActor(scale);
		addActor(point);

		setTouchable(Touchable.disabled);
	}

	public void setCheckPos(float angle) {
		scale.setRotation(angle);
		leftBorder = LEFT_OFFSET + angle;
		rightBorder = RIGHT_OFFSET + angle;
	}

	public void check(final boolean forward, final float duration) {
		if (run) {
			point.clearActions();
			float rotation = point.getRotation();
			// Whole turns are removed by truncating division: a rotation of 725 gives 5, while
			// -370 gives -10, so a backward spin stays in the range from -360 to 0.
			int rounds = (int) (rotation / 360);
			rotation -= rounds * 360;

			if (rotation >= rightBorder && rotation <= leftBorder) {
				((ChestRoom)getStage()).checkCorrect();
			} else {
				((ChestRoom)getStage()).checkWrong();
			}

			run = false;
		} else {
			point.clearActions();
			point.setColor(1, 1, 1, 1);
			point.setScale(1);
			// The point's origin is set to the scale's origin in the point's own coordinates, so
			// it orbits the scale's pivot; this replaces the centre origin that showPoint sets.
			point.setOrigin(scale.getOriginX() - point.getX(), scale.getOriginY() - point.getY());
			point.setRotation(0);
			scale.addAction(Actions.sequence(Actions.alpha(1, 0.2f), Actions.run(new Runnable() {
				@Override
				public void run() {
					point.addAction(Actions.forever(Actions.rotateBy(forward ? - 360 : 360, duration)));
					((ChestRoom)getStage()).setButtonLock(false);
				}
			})));

			run = true;
		}

	}

	public void showPoint() {
		point.setScale(0.1f);
		point.setOrigin(Align.center);
		point.addAction(Actions.parallel(Actions.alpha(1, 0.2f), Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
	}

	public void hidePoint() {
		scale.setColor(1, 1, 1, 0);
		point.addAction(Actions.alpha(0, 0.1f));
	}
}
