/*
 * Shows a confirmation dialog for wiping saved data that grows in from a tenth of its size and
 * shrinks back out. The constructor lays out a background, a wrapped prompt and two buttons.
 * show() grows the group, spawns yes, then spawns no after a short delay and hands input to the
 * stage. Both buttons end in close(), which drops input during the shrink, notifies the Options
 * stage and detaches the popup; yes erases saved preferences first.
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
import com.dravorio.stages.Options;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class ClearConfirmPopup extends Group {

	private ActionBlock noButton;
	private ActionBlock yesButton;
	
	public ClearConfirmPopup () {
		
		TextureAtlas atlas = GdxAssets.getManager().get("data_na/menu.atlas");
		BitmapFont font = GdxAssets.getFont();
		Actor back = new SimpleActor(atlas.findRegion("vote"));	
		// The background region's size becomes the group size, and the borders and button
		// positions below all read it, so it has to be set first.
		setSize(back.getWidth(), back.getHeight());
		setOrigin(Align.center);
		// Starts at 0.1 scale around its centre; show() animates it up to 1.
		setScale(0.1f);
		FrameBorders borders = new FrameBorders(getWidth(), getHeight());
		
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = font;
		Label label = new Label(Loc.getString("clear_data_confirm"), labelStyle);
		label.setWrap(true);
		label.setAlignment(Align.center);
		label.setSize(340, 250);
		label.setPosition(520, 164);
		
		noButton = new ActionBlock(240, 40, Loc.getString("alt_no"), font) {
			public void clicked () {
				super.clicked();
				close();
			}
		};		
		noButton.setPosition(getWidth() - noButton.getWidth() - 30, 30);
		
		yesButton = new ActionBlock(240, 40, Loc.getString("alt_yes"), font) {
			public void clicked () {
				super.clicked();
				Prefs.clearSavedData();
				close();
			}
		};		
		// Yes sits 15 units left of no, which is 30 units in from the right edge, so no must be
		// positioned first.
		yesButton.setPosition(noButton.getX() - 15 - yesButton.getWidth(), 30);
		
		addActor(back);
		addActor(label);
		addActor(yesButton);
		addActor(noButton);
		// Added last so the frame draws over the background, text and buttons.
		addActor(borders);
	}
	
	public void close () {
		// Clearing the processor blocks further clicks while the shrink runs.
		Gdx.input.setInputProcessor(null);
		GdxAssets.playSound("sound/popup.ogg");
		addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f, 0.4f, Interpolation.swingIn),
				Actions.visible(false),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						((Options)getStage()).onDialogClose();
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
						// Input returns only after both buttons have spawned.
						Gdx.input.setInputProcessor(getStage());
					}					
				}))
			);	
	}
}
