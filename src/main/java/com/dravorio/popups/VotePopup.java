/*
 * Asks the player to visit a store page. It uses the same background, label layout and button
 * layout as the clear-data dialog, but belongs to the Menu stage. Go records the vote in Prefs and
 * opens the page through Gdx.net, leaving the popup open. Close shrinks the popup, calls
 * Menu.onDialogClose, then clears and detaches it. show() spawns close, then go after 0.1 s, and
 * only then gives input back to the stage.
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
import com.dravorio.stages.Menu;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class VotePopup extends Group {

	/**
	 * Store page opened by the go button.
	 */
	private static final String PAGE_URI = "https://play.google.com/store/apps/details?id=com.dravorio.comix";
	private ActionBlock goButton, closeButton;
	
	public VotePopup () {
		
		TextureAtlas atlas = GdxAssets.getManager().get("data_na/menu.atlas");
		BitmapFont font = GdxAssets.getFont();
		Actor back = new SimpleActor(atlas.findRegion("vote"));	
		setSize(back.getWidth(), back.getHeight());
		setOrigin(Align.center);
		setScale(0.1f);
		FrameBorders borders = new FrameBorders(getWidth(), getHeight());
		
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = font;
		Label label = new Label(Loc.getString("vote_text"), labelStyle);
		label.setWrap(true);
		label.setAlignment(Align.center);
		label.setSize(340, 250);
		label.setPosition(520, 164);
		
		goButton = new ActionBlock(240, 40, Loc.getString("go_to_vote"), font) {
			public void clicked () {
				super.clicked();
				Prefs.vote();
				// The popup stays up after the page opens; only the close button dismisses it.
				Gdx.net.openURI(PAGE_URI);
			}
		};		
		goButton.setPosition(getWidth() - goButton.getWidth() - 30, 30);
		
		closeButton = new ActionBlock(240, 40, Loc.getString("close"), font) {
			public void clicked () {
				super.clicked();
				close();
			}
		};		
		// Close sits 15 units left of go, which is 30 units from the right edge.
		closeButton.setPosition(goButton.getX() - 15 - closeButton.getWidth(), 30);
		
		addActor(back);
		addActor(label);
		addActor(closeButton);
		addActor(goButton);
		addActor(borders);
	}
	
	public void close () {
		// Input is dropped before the shrink so no button can be pressed during it.
		Gdx.input.setInputProcessor(null);
		GdxAssets.playSound("sound/popup.ogg");
		addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f, 0.4f, Interpolation.swingIn),
				Actions.visible(false),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						((Menu)getStage()).onDialogClose();
						// Children and actions are cleared before the group leaves its parent.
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
						closeButton.spawn();						
					}					
				}),
				Actions.delay(0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						goButton.spawn();
						// Input comes back only after both buttons have spawned.
						Gdx.input.setInputProcessor(getStage());						
					}					
				}))
			);	
	}
}
