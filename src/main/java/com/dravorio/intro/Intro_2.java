/*
 * Shows an intro panel with a rocking wheel held by two hands, and after five seconds fades
 * through black to a second background where the wheel, now without hands, spins and then rocks
 * more gently. populate builds the scene and starts the first rocking loop, ready brings in the
 * buttons, and act runs the countdown once, guarded by done, before calling switchBacks. Next
 * stops the storm track, starts the underwater track and opens Intro_3; skip also stops the storm
 * but starts the beach track and goes to Menu. dispose clears the wheel's endless actions before
 * the parent cleanup.
 */
package com.dravorio.intro;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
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

public class Intro_2 extends SimpleFrame {
	
	private Actor 			back_0,
							back_1,
							leftHand,
							rightHand;
	private SimpleRectangle black;
	
	private Group			wheelGroup;
	private ActionBlock		nextButton,
							skipButton;
	
	private static final float TIMEOUT = 5f;
	private float 	timer = TIMEOUT;
	/**
	 * Set once the timer expires so switchBacks runs a single time.
	 */
	private boolean done;
	
	public Intro_2(Viewport viewport, MazeNode node) {
		super(viewport, node);
	}

	@Override
	public void populate() {
		TextureAtlas introAtlasNa = GdxAssets.getManager().get("data_na/intro_0.atlas");
		TextureAtlas introAtlas = GdxAssets.getManager().get("data/intro_0.txt");
		
		back_0 = new SimpleActor(introAtlasNa.findRegion("intro", 3));
		back_0.setScale(1.25f);
		back_1 = new SimpleActor(introAtlasNa.findRegion("intro", 4));
		back_1.setVisible(false);
		back_1.setScale(1.25f);
		
		wheelGroup = new Group();
		final Actor wheel = new SimpleActor(introAtlas.findRegion("intro_3"));
		rightHand = new SimpleActor(introAtlas.findRegion("intro_hand"));
		// Copies the region before flipping it, because the atlas hands back one shared region and
		// flipping that would also mirror rightHand.
		TextureRegion flippedLeftHand = new TextureRegion(introAtlas.findRegion("intro_hand"));
			flippedLeftHand.flip(true, false);
		leftHand = new SimpleActor(flippedLeftHand);
		rightHand.setPosition(4, 298f);
		leftHand.setPosition(410f, 310f);
		// The size must be set before setOrigin(Align.center), which computes the centre from the
		// current width and height; without it the group would rotate about its corner.
		wheelGroup.setSize(wheel.getWidth(), wheel.getHeight());
		wheelGroup.setOrigin(Align.center);
		wheelGroup.setPosition(370f, 230f);
		wheelGroup.addActor(wheel);
		wheelGroup.addActor(rightHand);
		wheelGroup.addActor(leftHand);
		
		black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0, 0, 0, 0));
		black.setVisible(false);
		
		content.addActor(back_0);
		content.addActor(back_1);
		content.addActor(wheelGroup);
		content.addActor(black);
		
		// Each cycle turns +5, -5, -5 and +5 degrees, ending at its starting angle, so it can loop
		// forever without drifting.
		wheelGroup.addAction(Actions.forever(Actions.sequence(
				Actions.rotateBy(5f, 0.7f, Interpolation.swingOut),
				Actions.rotateBy(-5f, 0.7f),
				Actions.rotateBy(-5f, 0.7f, Interpolation.swingOut),
				Actions.rotateBy(5f, 0.7f))));
		
		BitmapFont font = GdxAssets.getFont();
		
		InfoBlock info = new InfoBlock(640f, 70f, Loc.getString("intro_2"), font);
		// Centres the block on x = 640: a 640-wide block gets x = 320.
		info.setPosition(640f - (info.getWidth() / 2f), GdxViewport.BOTTOM + 120f - 14f);
		addActor(info);
		
		nextButton = new ActionBlock(240f, 40f, Loc.getString("next"), font) {
			@Override
			public void clicked() {
				super.clicked();
				GdxAssets.stopMusic("sound/storm.ogg");
				GdxAssets.playMusic("sound/underwater.ogg");
				GdxGame.self().switchUp(new Intro_3(Intro_2.this.getViewport(), null));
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
				GdxGame.self().switchUp(new Menu(Intro_2.this.getViewport(), null));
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
	
	private void switchBacks() {
		black.setVisible(true);
		black.addAction(Actions.sequence(
				Actions.alpha(1f, 0.4f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						back_0.setVisible(false);
						back_1.setVisible(true);
						leftHand.setVisible(false);
						rightHand.setVisible(false);
						
						// Stops the first rocking loop wherever it is, so the spin below and the
						// new loop are relative to that angle.
						wheelGroup.clearActions();
						// Shifts the wheel to its place on the second background.
						wheelGroup.moveBy(-53f, 48f);
						
						// Two full turns over 15 s, then a ±2 degree loop that, like the first
						// one, nets zero each cycle.
						wheelGroup.addAction(Actions.sequence(
								Actions.rotateBy(720f, 15f, Interpolation.swingOut),
								Actions.forever(Actions.sequence(
										Actions.rotateBy(2f, 0.7f),
										Actions.rotateBy(-2f, 0.7f),
										Actions.rotateBy(-2f, 0.7f),
										Actions.rotateBy(2f, 0.7f)))));
					}
				}),
				Actions.alpha(0f, 0.4f),
				Actions.visible(false)));
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if (!done) {
			timer -= delta;
			if (timer <= 0) {
				done = true;
				switchBacks();
			}
		}
	}
	
	@Override
	public void dispose() {
		// The group's forever actions never finish on their own, so they are cleared here.
		wheelGroup.clearActions();
		super.dispose();
	}
	
}
