/*
 * Asks the player to confirm leaving the game, with a grow-in and shrink-out animation. Yes ends
 * the game at once through the game singleton, with no closing animation. No runs close(), which
 * clears the input processor, shrinks the group, calls onDialogClose on the UIFrame stage, then
 * clears the popup and detaches it. show() spawns yes, waits 0.1 s, spawns no, plays a tip sound
 * and only then restores stage input, so clicks are ignored until both buttons are in place.
 */
package com.dravorio.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.FrameBorders;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.stages.UIFrame;
import com.dravorio.utils.Loc;

public class ExitPopup extends Group {

	private ActionBlock noButton;
	private ActionBlock yesButton;
	
	public ExitPopup () {
		
		TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_4.atlas");
		BitmapFont font = GdxAssets.getFont();
		Actor back = new SimpleActor(atlas.findRegion("popup_back"));	
		// The group takes the size of the background region; every later position is measured from
		// it.
		setSize(back.getWidth(), back.getHeight());
		setOrigin(Align.center);
		setScale(0.1f);
		FrameBorders borders = new FrameBorders(getWidth(), getHeight());
		
		noButton = new ActionBlock(240, 40, Loc.getString("no"), font) {
			public void clicked () {
				super.clicked();
				close();
			}
		};		
		noButton.setPosition(getWidth() - noButton.getWidth() - 30, 30);
		
		yesButton = new ActionBlock(240, 40, Loc.getString("yes"), font) {
			public void clicked () {
				super.clicked();
				GdxGame.self().endGame();
			}
		};		
		// Placed 15 units to the left of no, so it depends on no's position being set first.
		yesButton.setPosition(noButton.getX() - 15 - yesButton.getWidth(), 30);
		
		
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = font;
		Label label = new Label(Loc.getString("exit_confirm"), labelStyle);
		label.setWrap(true);
		label.setAlignment(Align.center);
		label.setSize(450, 250);
		// The label box is 450 by 250 at (415, 150); text wraps and is centred inside it.
		label.setPosition(415, 150);
		
		addActor(back);
		addActor(label);
		addActor(yesButton);
		addActor(noButton);
		// Borders are added last so they draw on top.
		addActor(borders);
	}
	
	public void close () {
		Gdx.input.setInputProcessor(null);
		GdxAssets.playSound("sound/popup.ogg");
		addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f, 0.4f, Interpolation.swingIn),
				Actions.visible(false),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						((UIFrame)getStage()).onDialogClose();
						// clear() strips children and actions before remove() detaches the group
						// from its parent.
						clear();
						remove();					
					}									
				}))
			);	
	}
	
	public void show () {
		GdxAssets.playSound("sound/popup.ogg");
		addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.6f, Interpolation.swingOut),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						yesButton.spawn();						
					}					
				}),
				Actions.delay(0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						noButton.spawn();
						GdxAssets.playSound("sound/tip.ogg");
						Gdx.input.setInputProcessor(getStage());
					}					
				}))
			);	
	}
}
