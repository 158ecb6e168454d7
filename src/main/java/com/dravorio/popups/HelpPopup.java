/*
 * Shows one or two pages of help text in a popup, starting with texts[0]. With more than one
 * entry, show() spawns a next button that switches the label to texts[1], hides itself and spawns
 * the done button. With a single entry, done appears at once. Both buttons share the same
 * bottom-right spot, and only one is spawned at a time. close() turns input off, shrinks the
 * popup, notifies the UIFrame stage, then clears and detaches it.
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
import com.dravorio.stages.UIFrame;
import com.dravorio.utils.Loc;

public class HelpPopup extends Group {

	private ActionBlock doneButton, nextButton;
	private String[] texts;
	
	/**
	 * texts needs at least one entry because texts[0] is read below; next, the only reader of
	 * texts[1], is spawned only when the length is above 1.
	 */
	public HelpPopup (final String[] texts) {
		this.texts = texts;
		
		TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_4.atlas");
		BitmapFont font = GdxAssets.getFont();
		Actor back = new SimpleActor(atlas.findRegion("popup_back"));	
		setSize(back.getWidth(), back.getHeight());
		setOrigin(Align.center);
		setScale(0.1f);
		FrameBorders borders = new FrameBorders(getWidth(), getHeight());
		
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = font;
		// Final so the anonymous next handler can replace its text.
		final Label label = new Label(texts[0], labelStyle);
		label.setWrap(true);
		label.setAlignment(Align.center);
		label.setSize(450, 250);
		label.setPosition(415, 150);
		
		doneButton = new ActionBlock(240, 40, Loc.getString("done"), font) {
			public void clicked () {
				super.clicked();
				close();
			}
		};		
		doneButton.setPosition(getWidth() - doneButton.getWidth() - 30, 30);
		
		nextButton = new ActionBlock(240, 40, Loc.getString("next"), font) {
			public void clicked () {
				super.clicked();
				label.setText(texts[1]);
				nextButton.setVisible(false);
				doneButton.spawn();
			}
		};		
		// Same position as done; next is hidden before done spawns, so the two never show
		// together.
		nextButton.setPosition(getWidth() - nextButton.getWidth() - 30, 30);
		
		addActor(back);
		addActor(label);
		addActor(nextButton);
		addActor(doneButton);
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
						// Picks the first button from the page count; for example, a two-entry
						// array shows next, a one-entry array shows done.
						if (texts.length > 1) {
							nextButton.spawn();
						} else {
							doneButton.spawn();
						}
						// Input is enabled in the same step as the button spawn, with no delay.
						Gdx.input.setInputProcessor(getStage());
						GdxAssets.playSound("sound/tip.ogg");
					}					
				}))
			);	
	}
}
