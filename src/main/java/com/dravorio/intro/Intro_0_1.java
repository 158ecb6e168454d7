/*
 * Shows an intro panel whose two full-screen backgrounds swap behind a black fade on a timer, with
 * a text block and two buttons drawn over them. populate builds the actors, ready brings in the
 * buttons 0.4 s apart, and act counts the timer down and calls switchBacks, which swaps the
 * backgrounds while the screen is fully black. Next opens Intro_1 without touching the music here;
 * skip stops the storm track, starts the beach track and goes to Menu.
 */
package com.dravorio.intro;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.stages.Menu;
import com.dravorio.stages.SimpleFrame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

public class Intro_0_1 extends SimpleFrame {
	
	private Actor 			back_0,
							back_1;
	private SimpleRectangle black;
	
	private ActionBlock		nextButton,
							skipButton;
	
	private static final float	TIMEOUT = 7f;
	/**
	 * Starts at half the timeout, so the first swap comes after 3.5 s and each later one 7 s after
	 * the last.
	 */
	private float 	timer = TIMEOUT / 2;
	/**
	 * Picks which background the next swap shows: false shows back_1, true shows back_0.
	 */
	private boolean step;
	
	public Intro_0_1(Viewport viewport, MazeNode node) {
		super(viewport, node);
	}

	@Override
	public void populate() {
		TextureAtlas introAtlas = GdxAssets.getManager().get("data_na/intro_0.atlas");
		
		back_0 = new SimpleActor(introAtlas.findRegion("intro", 0));
		back_0.setScale(1.25f);
		back_1 = new SimpleActor(introAtlas.findRegion("intro", 1));
		back_1.setVisible(false);
		back_1.setScale(1.25f);
		
		// Starts fully transparent; switchBacks raises and lowers its alpha to fade the scene out
		// and back in.
		black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
		black.setVisible(false);
		
		addActor(back_0);
		addActor(back_1);
		
		// Added after both backgrounds so it is drawn over them, while the text and buttons added
		// later stay above the fade.
		addActor(black);
		
		BitmapFont font = GdxAssets.getFont();
		
		InfoBlock info = new InfoBlock(740f, 120f, Loc.getString("intro_0"), font);
		info.setPosition(30f, GdxViewport.TOP - info.getHeight() - 30f);
		addActor(info);
		
		nextButton = new ActionBlock(240f, 40f, Loc.getString("next"), font) {
			@Override
			public void clicked() {
				super.clicked();
				GdxGame.self().switchUp(new Intro_1(Intro_0_1.this.getViewport(), null));
			}
		};
		nextButton.setPosition(GdxViewport.WORLD_WIDTH - nextButton.getWidth() - 30f, GdxViewport.BOTTOM + 30f);
		addActor(nextButton);
		
		skipButton = new ActionBlock(240f, 40f, Loc.getString("skip"), font) {
			@Override
			public void clicked() {
				super.clicked();
				GdxAssets.stopMusic("sound/storm.ogg");
				GdxAssets.playMusic("sound/beach.ogg");
				GdxGame.self().switchUp(new Menu(Intro_0_1.this.getViewport(), null));
			}
		};
		skipButton.setPosition(30f, GdxViewport.BOTTOM + 30f);
		addActor(skipButton);
		
		super.populate();
	}
	
	@Override
	public void ready() {
		super.ready();
		
		addAction(Actions.sequence(
				Actions.run(new Runnable() {
					@Override
					public void run() {
						nextButton.spawn();
					}
				}),
				Actions.delay(0.4f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						skipButton.spawn();
					}
				})));
	}
	
	/**
	 * The swap is in the run step, after the 0.6 s fade to black, so the change itself is never
	 * seen; the overlay then fades out over 0.6 s and is hidden again. With step false, the first
	 * call shows back_1 and sets step true, and the next call shows back_0.
	 */
	private void switchBacks() {
		black.setVisible(true);
		black.addAction(Actions.sequence(
				Actions.alpha(1f, 0.6f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						back_0.setVisible(step);
						back_1.setVisible(!step);
						step = !step;
					}
				}),
				Actions.alpha(0f, 0.6f),
				Actions.visible(false)));
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		timer -= delta;
		if (timer <= 0) {
			switchBacks();
			// Resets rather than adding TIMEOUT, so any time past zero in this frame is dropped.
			timer = TIMEOUT;
		}
	}

}
