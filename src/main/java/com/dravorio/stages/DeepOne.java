/*
 * Shows the deep-one ending as one scaled background with a memo, records the ending, and offers a
 * restart that first fades the whole screen to black. populate() builds everything before calling
 * the superclass; ready() unlocks the achievement and spawns the restart button.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.actors.SimpleRectangle;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Ach;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class DeepOne extends SimpleFrame {

	private ActionBlock againButton;
	
	/////////////////////////////////////////////////////////////
	//                     CONSTRUCTOR                         //
	/////////////////////////////////////////////////////////////
	
	public DeepOne(Viewport viewport, MazeNode location) {
		super(viewport, location);
	}

	@Override
	public void populate() {
		final TextureAtlas aback = GdxAssets.getManager().get("data_na/room_6.atlas");
		final BitmapFont font = GdxAssets.getFont();
		
		// Create actors		
		
		SimpleActor back = new SimpleActor(aback.findRegion("deep_one"));
		// Drawn at 1.25 times the region's size.
		back.setScale(1.25f);
		
		// Memo
		
		InfoBlock info = new InfoBlock(860f, 160f, Loc.getString("deep_one"), font);
		// Centred on x = 640, 30 units above the visible bottom.
		info.setPosition(640f - info.getWidth()/2f, GdxViewport.BOTTOM + 30f);
		addActor(info);
		
		// Stage setting
		
		content.addActor(back);

		//Store ending state in preferences
		Prefs.openEnding(Prefs.END_DEEP_ONE);
		
		// Create local UI elements

		info = new InfoBlock(520f, 35f,
				String.format(Loc.getString("end"), Prefs.getOpenedEndingCount()), font);
		// The info variable is reused for the ending counter, placed top-left; the ending was
		// recorded just before its count is read.
		info.setPosition(30f, GdxViewport.TOP - info.getHeight() - 30f);
		addActor(info);

		// A full-world black overlay that starts fully transparent and hidden, to be faded in on
		// restart.
		final SimpleRectangle black = new SimpleRectangle(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, new Color(0f, 0f, 0f, 0f));
		black.setVisible(false);
		
		againButton = new ActionBlock(240f, 40f, Loc.getString("restart"), font) {
			@Override
			public void clicked() {
				super.clicked();
				black.setVisible(true);
				// Fades the overlay to opaque over 0.8 s and only then restarts, so the restart
				// happens behind a black screen.
				black.addAction(Actions.sequence(
						Actions.alpha(1f, 0.8f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								GdxGame.self().restartGame();
							}
						})));
			}
		};
		againButton.setPosition(GdxViewport.WORLD_WIDTH - againButton.getWidth() - 30f, 
				GdxViewport.TOP - 30f - againButton.getHeight());
		addActor(againButton);
		// Added last so that, once shown, the overlay is drawn over every other actor this method
		// adds, the button included.
		addActor(black);
		
		super.populate();
	}
	
	@Override
	public void ready() {
		super.ready();
		GdxGame.self().unlockAchievement(Ach.DEEP_ONES);
		againButton.spawn();
	}
}
