/*
 * Shows an underwater intro panel where a hand sinks, three rocks drift up while turning, and
 * several bubble actors sit in front of and behind the hand, all set moving in populate before the
 * buttons appear. Three text blocks are stacked one under another near the top right, and ready
 * brings in the next and skip buttons 0.4 s apart. Next fades the whole stage to black over 0.8 s
 * and only then swaps the underwater track for the beach track and opens Intro_4; skip makes the
 * same music swap at once and goes to Menu.
 */
package com.dravorio.intro;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.Bubbles;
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

public class Intro_3 extends SimpleFrame {
	
	private SimpleRectangle black;
	private ActionBlock 	nextButton,
							skipButton;
	
	public Intro_3(Viewport viewport, MazeNode node) {
		super(viewport, node);
	}

	@Override
	public void populate() {
		TextureAtlas introAtlas = GdxAssets.getManager().get("data/intro_0.txt");
		TextureAtlas introAtlasNa = GdxAssets.getManager().get("data_na/intro_1.atlas");
		
		Actor back = new SimpleActor(introAtlasNa.findRegion("intro", 5));
		back.setScale(1.25f);
		
		final Actor hand = new SimpleActor(introAtlas.findRegion("intro_5"));
		// Centres the hand on x = 640 at the bottom edge; its action later sinks it 220 below
		// that.
		hand.setPosition(640f - (hand.getWidth() / 2f), 0f);
		Actor rock_0 = new SimpleActor(introAtlas.findRegion("intro_5", 1));
			rock_0.setPosition(240, 400f);
			// Origin alignment 1 is Align.center, so each rock turns about its middle.
			rock_0.setOrigin(1);
		Actor rock_1 = new SimpleActor(introAtlas.findRegion("intro_5", 2));
			rock_1.setPosition(930f, 380f);
			rock_1.setOrigin(1);
		Actor rock_2 = new SimpleActor(introAtlas.findRegion("intro_5", 3));
			rock_2.setPosition(700f, 600f);
			rock_2.setOrigin(1);
		// The bubble actors share one region but each gets its own number, position and scale.
		Bubbles bubbles_0 = new Bubbles(introAtlas.findRegion("intro_5", 4), 8f);
			bubbles_0.setPosition(60f, 100f);
		Bubbles bubbles_1 = new Bubbles(introAtlas.findRegion("intro_5", 4), 6f);
			bubbles_1.setPosition(300f, 200f);
			bubbles_1.setScale(1.5f, 1.3f);
		Bubbles bubbles_2 = new Bubbles(introAtlas.findRegion("intro_5", 4), 10f);
			bubbles_2.setPosition(480f, 300f);
			bubbles_2.setScale(0.9f);
		Bubbles bubbles_3 = new Bubbles(introAtlas.findRegion("intro_5", 4), 5f);
			bubbles_3.setPosition(680f, 80f);
			bubbles_3.setScale(1.8f, 2f);
		Bubbles bubbles_4 = new Bubbles(introAtlas.findRegion("intro_5", 4), 11f);
			bubbles_4.setPosition(950f, 350f);
			bubbles_4.setScale(0.6f, 0.5f);
			
		content.addActor(back);
		content.addActor(rock_0);
		content.addActor(rock_1);
		content.addActor(rock_2);
		// Added before the hand so it is drawn behind it; the other bubbles go in front.
		content.addActor(bubbles_2);
		content.addActor(hand);
		content.addActor(bubbles_0);
		content.addActor(bubbles_1);
		content.addActor(bubbles_3);
		content.addActor(bubbles_4);
		
		BitmapFont font = GdxAssets.getFont();
		
		final InfoBlock info_0 = new InfoBlock(740f, 90f, Loc.getString("intro_3"), font);
		info_0.setPosition(GdxViewport.WORLD_WIDTH - info_0.getWidth() - 30f, GdxViewport.TOP - info_0.getHeight() - 30f);
		addActor(info_0);
		
		final InfoBlock info_1 = new InfoBlock(300f, 35f, Loc.getString("intro_3_0"), font);
		// x is fixed at 575 while the blocks above and below are right-aligned 30 from the edge;
		// each block sits 10 below the bottom of the one above it.
		info_1.setPosition(575f, info_0.getY() - info_1.getHeight() - 10f);
		addActor(info_1);
		
		final InfoBlock info_2 = new InfoBlock(620f, 70f, Loc.getString("intro_3_1"), font);
		info_2.setPosition(GdxViewport.WORLD_WIDTH - info_2.getWidth() - 30f, info_1.getY() - info_2.getHeight() - 10f);
		addActor(info_2);
		
		nextButton = new ActionBlock(240f, 40f, Loc.getString("next"), font) {
			@Override
			public void clicked() {
				super.clicked();
				// black is assigned further down in populate; the click only reads the field, so
				// it is set by the time a click can happen.
				black.setVisible(true);
				// The music and frame change run only after the fade reaches full black, so the
				// switch happens out of sight.
				black.addAction(Actions.sequence(
						Actions.alpha(1f, 0.8f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								GdxAssets.stopMusic("sound/underwater.ogg");
								GdxAssets.playMusic("sound/beach.ogg");
								GdxGame.self().switchUp(new Intro_4(Intro_3.this.getViewport(), null));
							}
						})));
			}
		};
		nextButton.setPosition(GdxViewport.WORLD_WIDTH - nextButton.getWidth() - 30f, GdxViewport.BOTTOM + 30f);
		addActor(nextButton);
		
		skipButton = new ActionBlock(240f, 40f, Loc.getString("skip"), font) {
			@Override
			public void clicked() {
				super.clicked();
				GdxAssets.stopMusic("sound/underwater.ogg");
				GdxAssets.playMusic("sound/beach.ogg");
				GdxGame.self().switchUp(new Menu(Intro_3.this.getViewport(), null));
			}
		};
		skipButton.setPosition(30f, GdxViewport.BOTTOM + 30f);
		addActor(skipButton);
		
		// A parallel action starts its parts together and ends with the longest one: here the 80 s
		// turn outlasts the 40 s rise.
		rock_0.addAction(Actions.parallel(
				Actions.moveBy(0f, 200f, 40f, Interpolation.swingOut),
				Actions.rotateBy(-360f, 80f)));
		rock_2.addAction(Actions.parallel(
				Actions.moveBy(0f, 100f, 30f, Interpolation.swingOut),
				Actions.rotateBy(180f, 60f, Interpolation.swing)));
		rock_1.addAction(Actions.parallel(
				Actions.moveBy(0f, 100f, 60f, Interpolation.swingOut),
				Actions.rotateBy(-90f, 60f)));
		// A linear 20 s sink; unlike the rocks, it has no interpolation.
		hand.addAction(Actions.moveBy(0f, -220f, 20f));
		
		black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
		black.setVisible(false);
		// Added after the texts and buttons, so the fade covers them too.
		addActor(black);
		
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

}
