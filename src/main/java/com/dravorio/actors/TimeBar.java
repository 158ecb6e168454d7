/*
 * Draws a countdown bar as a scene2d group: a background image, a coloured fill, a wobbling hero
 * icon on the left and an animated monster icon on the right. The constructor flag picks the
 * monster look (a pulsing eye or a swaying monster) and also which stage type is told when time
 * runs out. start shrinks the fill's horizontal scale from 1 to 0 over the given seconds while a
 * timer sound plays, then stops the sound and calls timeIsUp on the stage; stop cancels the
 * countdown and the sound. The group must sit on a CthulhuRun or Run stage that matches the flag
 * when the countdown ends, or the cast throws.
 */
package com.dravorio.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;
import com.dravorio.stages.CthulhuRun;
import com.dravorio.stages.Run;

public class TimeBar extends Group {
	private Actor bar;
	/**
	 * Kept so the end-of-countdown callback casts the stage to the type that matches the chosen
	 * monster.
	 */
	private boolean alt;

	public TimeBar(boolean altMonster) {
		alt = altMonster;

		TextureAtlas atlas = GdxAssets.getManager().get("data/escape.txt");

		Actor back = new SimpleActor(atlas.findRegion("bar"));
		setSize(back.getWidth(), back.getHeight());
		setOrigin(Align.center);

		// The fill is 90 px narrower and 56 px shorter than the background and is placed at (45,
		// 29), leaving 45 px on each side and 29 px below, 27 px above; a 500 px wide background
		// gives a 410 px fill.
		bar = new SimpleActor((int)getWidth() - 90, (int)getHeight() - 56, new Color(0f, 0.7490196f, 0.6431373f, 1f));
		bar.setPosition(45, 29);

		Actor hero = new SimpleActor(atlas.findRegion("icon_hero"));
		// Centres the hero on the bar's left end, pushed 8 px right and up.
		hero.setPosition(0 - hero.getWidth() / 2 + 8, getHeight() / 2 - hero.getHeight() / 2 + 8);
		hero.setOrigin(Align.center);
		hero.rotateBy(-10);
		// The four rotations sum to zero, so starting from the -10 degree tilt the icon swings
		// between -18 and -2 degrees on a 2.4 s loop with no drift.
		hero.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-8, 0.6f), Actions.rotateBy(8, 0.6f),
				Actions.rotateBy(8, 0.6f), Actions.rotateBy(-8, 0.6f))));

		Actor monster;
		if (altMonster) {
			monster = new SimpleActor(atlas.findRegion("icon_eye"));
			monster.setPosition(getWidth() - monster.getWidth() / 2 + 25, getHeight() / 2 - monster.getHeight() / 2 + 15);
			monster.setOrigin(Align.center);
			monster.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 1.4f, Interpolation.smooth),
					Actions.scaleTo(1f, 1f, 1.4f, Interpolation.smooth))));
		} else {
			monster = new SimpleActor(atlas.findRegion("icon_monster"));
			monster.setPosition(getWidth() - monster.getWidth() / 2 - 5, getHeight() / 2 - monster.getHeight() / 2 - 10);
			monster.setOrigin(Align.center);
			// The two moves cancel out, so the monster sways 12 px left and back every 3.6 s
			// without drifting.
			monster.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-12, 0f, 1.8f, Interpolation.smooth),
			Actions.moveBy(12, 0f, 1.8f, Interpolation.smooth))));
		}

		addActor(back);
		addActor(bar);
		addActor(hero);
		addActor(monster);
	}

	public void start(float duration) {
		// Restores a full fill in case an earlier countdown left it shrunk.
		bar.setScale(1);
		GdxAssets.playTimer(duration);
		// The run action fires only if the scale action finishes; stop clears both, so a stopped
		// countdown never reports time up.
		bar.addAction(Actions.sequence(Actions.scaleTo(0f, 1f, duration), Actions.run(new Runnable() {
			@Override
			public void run() {
				GdxAssets.stopTimer();
				if (alt) {
					((CthulhuRun)getStage()).timeIsUp();
				} else {
					((Run)getStage()).timeIsUp();
				}
			}
		})));
	}

	public void stop() {
		bar.clearActions();
		GdxAssets.stopTimer();
	}
}
