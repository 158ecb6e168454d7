/*
 * Builds the Dagon ending: a hero trembling between looping jaws and a tongue, an ending counter,
 * a restart button and a memo at the top. populate() places every actor, records the ending, swaps
 * the dungeon music for ending sounds and then calls the superclass. ready() unlocks the
 * achievement and spawns the restart button.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Ach;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class Dagon extends SimpleFrame {

	private InfoBlock infoBlock;
	private ActionBlock againButton;
	
	/////////////////////////////////////////////////////////////
	//                     CONSTRUCTOR                         //
	/////////////////////////////////////////////////////////////
	
	public Dagon(Viewport viewport, MazeNode location, boolean printMemo) {
		super(viewport, location);
		// infoBlock is assigned only in populate(), so this needs populate() to have run already;
		// with printMemo the "dagon_room" text set there is replaced by "dagon_room_alt".
		if(printMemo) infoBlock.setText(Loc.getString("dagon_room_alt"));
	}

	@Override
	public void populate() {
		final TextureAtlas atlas = GdxAssets.getManager().get("data/room_1.txt");
		final TextureAtlas aback = GdxAssets.getManager().get("data_na/room_2.atlas");
		
		// Create actors
		
		SimpleActor back = new SimpleActor(aback.findRegion("back"));
		
		
		// A new region copies the atlas region, so flipping it leaves untouched the region
		// jawBottom takes from the atlas below; flipped on both axes, the lower jaw art serves as
		// the upper jaw.
		TextureRegion jawRegion = new TextureRegion(atlas.findRegion("bottom_jaw"));
		jawRegion.flip(true, true);
		SimpleActor jawTop = new SimpleActor(jawRegion);
		jawTop.setPosition(0f, GdxViewport.WORLD_HEIGHT - jawTop.getHeight());
		
		
		SimpleActor jawBottom = new SimpleActor(atlas.findRegion("bottom_jaw"));
		
		SimpleActor tongue = new SimpleActor(atlas.findRegion("tongue"));
		tongue.setPosition(640f - tongue.getWidth()/2f, -20f);
		
		Group hero = new Group();
		SimpleActor heroGFX = new SimpleActor(atlas.findRegion("hero"));
		// Sizing the group to the sprite gives it real bounds, so the centring on x = 640 uses the
		// hero's width.
		hero.setSize(heroGFX.getWidth(), heroGFX.getHeight());
		hero.setPosition(640f - hero.getWidth()/2f, 0f);
		
		BitmapFont font = GdxAssets.getFont();
		
		SimpleActor scream = new SimpleActor(atlas.findRegion("scream"));
		scream.setPosition(390f, 430f);
		scream.setScale(0.8f, 0.7f);
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = font;
		Label l = new Label(Loc.getString("scream"), style);
		l.setWrap(true);
		l.setAlignment(1);
		// Uses the bubble's unscaled size; the 0.8 by 0.7 scale on the bubble does not apply to
		// the label.
		l.setSize(scream.getWidth(), scream.getHeight());
		l.setPosition(scream.getX() - 30f, scream.getY() - 10f);
		
		
		// Children use the group's coordinates, so the bubble and its text shake with the hero.
		hero.addActor(heroGFX);
		hero.addActor(scream);
		hero.addActor(l);
		
		
		// Stage setting
		
		content.addActor(back);
		// Add order is draw order: the hero sits over the background and under the jaws and
		// tongue.
		content.addActor(hero);
		content.addActor(jawTop);
		content.addActor(jawBottom);
		content.addActor(tongue);
		
		// Animation
		
		jawTop.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(0f, 30f, 3f, Interpolation.swing),
				Actions.moveBy(0f, -30f, 3f, Interpolation.swing)
				)));
		
		// Mirrors the top jaw: while it rises 30 units this one sinks 30, and both return in the
		// same 6 s cycle, so the mouth opens and shuts without drifting.
		jawBottom.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(0f, -30f, 3f, Interpolation.swing),
				Actions.moveBy(0f, 30f, 3f, Interpolation.swing)
				)));
		
		// Both branches last 6 s (two 3 s steps, four 1.5 s steps), so the vertical bob and the
		// sideways wag restart together and end where they began.
		tongue.addAction(Actions.forever(Actions.parallel(
				Actions.sequence(
						Actions.moveBy(0f, -20f, 3f, Interpolation.swing),
						Actions.moveBy(0f, 20f, 3f, Interpolation.swing)
				),
				Actions.sequence(
						Actions.moveBy(20f, 0f, 1.5f),
						Actions.moveBy(-20f, 0f, 1.5f),
						Actions.moveBy(20f, 0f, 1.5f),
						Actions.moveBy(-20f, 0f, 1.5f)
				))));
		
		// Six 0.4 s steps whose x moves (5, -10, 5, -5, 10, -5) and y moves (0, 5, -5, 5, 0, -5)
		// each sum to zero, so the hero trembles in place every 2.4 s.
		hero.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(5f, 0f, 0.4f),
				Actions.moveBy(-10f, 5f, 0.4f),
				Actions.moveBy(5f, -5f, 0.4f),
				Actions.moveBy(-5f, 5f, 0.4f),
				Actions.moveBy(10f, 0f, 0.4f),
				Actions.moveBy(-5f, -5f, 0.4f)
				)));
		
		
		//Store ending state in preferences
		Prefs.openEnding(Prefs.END_DAGON_ROOM);

		// Create local UI elements
		
		final InfoBlock info = new InfoBlock(520f, 35f,
				String.format(Loc.getString("end"), Prefs.getOpenedEndingCount()),
				font);
		// The ending is recorded before its count is read into this label.
		info.setPosition(30f, GdxViewport.BOTTOM + 30f);
		addActor(info);
		
		againButton = new ActionBlock(240f, 40f, Loc.getString("restart"), font) {
			@Override
			public void clicked() {
				super.clicked();
				GdxGame.self().restartGame();
			}
		};
		againButton.setPosition(GdxViewport.WORLD_WIDTH - againButton.getWidth() - 30f, GdxViewport.BOTTOM + 30f);
		addActor(againButton);
		
		// Music

		GdxAssets.stopMusic("sound/dungeon.ogg");
		GdxAssets.stopMusic("sound/dungeon_2.ogg");
		GdxAssets.playSound("sound/ending_dagon.ogg");
		GdxAssets.playSound("sound/mus_death.ogg");

		// Called after the local UI is added and before the memo, so infoBlock is the last actor
		// this method adds.
		super.populate();
		
		infoBlock = new InfoBlock(920f, 120f, Loc.getString("dagon_room"), font);
		infoBlock.setPosition(7f, GdxViewport.TOP - infoBlock.getHeight() - 7f);
		addActor(infoBlock);
	}

	@Override
	public void ready() {
		super.ready();
		GdxGame.self().unlockAchievement(Ach.DAGON);
		// Needs populate() to have assigned againButton.
		againButton.spawn();
	}
}
