/*
 * Shows a found treasure and grants it when take is pressed. The MazeNode type code picks the
 * picture and caption in the constructor, and picks the reward again in close(). Blocks and the
 * map go into Inventory.content; artifacts are recorded through Prefs.foundArtifact with index 0
 * to 7. The chosen spawn method sets the group size from its background, and the caption, button
 * and borders are placed against that size, so the switch must run first. show() grows the popup
 * and spawns take; close() shrinks it, notifies the UIFrame stage and detaches it.
 */
package com.dravorio.popups;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.FrameBorders;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.Inventory;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.stages.UIFrame;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;
import com.dravorio.utils.Prefs;

public class TreasurePopup extends Group {

	private ActionBlock takeButton;
	/**
	 * Kept so close() can apply the reward that matches the picture shown.
	 */
	private int type;
	
	public TreasurePopup (int type) {
		this.type = type;
		
		// the spawned background also sets the popup size
		String info = "";
		switch (type) {
		case MazeNode.TREASURE_BLOCK: {
			info = Loc.getString("block_info");
			spawnBlock();
		} break;
		case MazeNode.TREASURE_MAP: {
			info = Loc.getString("map_info");
			spawnMap();
		} break;
		case MazeNode.TREASURE_ART_0: {
			info = Loc.getString("artifact_title");
			spawnArtifact(0);
		} break;
		case MazeNode.TREASURE_ART_1: {
			info = Loc.getString("artifact_title");
			spawnArtifact(1);
		} break;
		case MazeNode.TREASURE_ART_2: {
			info = Loc.getString("artifact_title");
			spawnArtifact(2);
		} break;
		case MazeNode.TREASURE_ART_3: {
			info = Loc.getString("artifact_title");
			spawnArtifact(3);
		} break;
		case MazeNode.TREASURE_ART_4: {
			info = Loc.getString("artifact_title");
			spawnArtifact(4);
		} break;
		case MazeNode.TREASURE_ART_5: {
			info = Loc.getString("artifact_title");
			spawnArtifact(5);
		} break;
		case MazeNode.TREASURE_ART_6: {
			info = Loc.getString("artifact_title");
			spawnArtifact(6);
		} break;
		case MazeNode.TREASURE_ART_7: {
			info = Loc.getString("artifact_title");
			spawnArtifact(7);
		} break;
		case MazeNode.TREASURE_BLOCK_A: {
			info = Loc.getString("block_info");
			spawnQuad("block_1_popup");
		} break;
		case MazeNode.TREASURE_BLOCK_B: {
			info = Loc.getString("block_info");
			spawnQuad("block_0_popup");
		} break;
		}
		
		BitmapFont font = GdxAssets.getFont();
		
		// The caption spans the width less 30 units on each side and sits 30 units below the top;
		// for a 600-wide background it is 540 wide at x = 30.
		InfoBlock infoBlock = new InfoBlock(getWidth() - 60, 35, info, font);
		infoBlock.setPosition(30, getHeight() - infoBlock.getHeight() - 30);
		addActor(infoBlock);
				
		// The centre origin is computed from the current size, so this must come after the spawn
		// call that set it.
		setOrigin(Align.center);
		setScale(0.1f);
		
		takeButton = new ActionBlock(240, 40, Loc.getString("take"), font) {
			public void clicked () {
				super.clicked();
				close();
			}
		};		
		takeButton.setPosition(getWidth() - takeButton.getWidth() - 30, 30);		
		addActor(takeButton);
		
		// Created only once the size is known, and added last so it draws over everything else.
		FrameBorders borders = new FrameBorders(getWidth(), getHeight());
		addActor(borders);
	}
	
	private void spawnBlock () {
		TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_1.atlas");
		Actor back = new SimpleActor(atlas.findRegion("block_frame"));	
		setSize(back.getWidth(), back.getHeight());
		addActor(back);
	}
	
	private void spawnQuad (String name) {
		TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_11.atlas");
		Actor back = new SimpleActor(atlas.findRegion(name));	
		setSize(back.getWidth(), back.getHeight());
		addActor(back);
	}
	
	private void spawnMap () {		
		TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_4.atlas");
		// The map region comes from a second atlas, while the backing comes from the room_4 atlas.
		TextureAtlas atlas_1 = GdxAssets.getManager().get("data/room_1.txt");
		Actor back_map = new SimpleActor(atlas.findRegion("found_item_back"));
		setSize(back_map.getWidth(), back_map.getHeight());
		
		addActor(back_map);		
		
		Actor map = new SimpleActor(atlas_1.findRegion("map"));
		// Centres the map: x = (width - mapWidth) / 2; with the centre origin, the 0.9 scale keeps
		// it centred.
		map.setPosition(getWidth() / 2 - map.getWidth() / 2, getHeight() / 2 - map.getHeight() / 2);
		map.setOrigin(Align.center);
		map.setScale(0.9f);
		addActor(map);
	}
	
	private void spawnArtifact (int index) {
		TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_4.atlas");
		TextureAtlas atlas_1 = GdxAssets.getManager().get("data/artifacts.txt");
		Actor back_art = new SimpleActor(atlas.findRegion("found_item_back"));
		setSize(back_art.getWidth(), back_art.getHeight());
		addActor(back_art);
		
		// Index 2 uses a separate side-view region; the other indices use the indexed "artifact"
		// region.
		Actor artifact = new SimpleActor(index == 2? atlas_1.findRegion("artifact_2_side") : atlas_1.findRegion("artifact", index));
		artifact.setPosition(getWidth() / 2 - artifact.getWidth() / 2, getHeight() / 2 - artifact.getHeight() / 2);
		artifact.setOrigin(Align.center);
		// Scale per index: 0.6 for 1, 0.7 for 7, and 0.8 for the rest.
		if (index == 1) {
		    artifact.setScale(0.6f);
		} else if (index == 7) {
			artifact.setScale(0.7f);
		} else {
            artifact.setScale(0.8f);
        }
		addActor(artifact);
	}
	
	/**
	 * Unlike the other popups, this one never detaches or restores the input processor; it only
	 * stops taking touches, so the reward is granted once.
	 */
	private void close () {
		setTouchable(Touchable.disabled);
		GdxAssets.playSound("sound/popup.ogg");
		addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f, 0.4f, Interpolation.swingIn),
				Actions.visible(false),
				
				Actions.run(new Runnable() {
					@Override
					public void run() {
						((UIFrame)getStage()).onDialogClose();
						remove();					
					}									
				}))
			);	
		// The reward is applied at once, while the shrink is still running; getStage() still
		// returns the stage here because remove() happens only in the final step.
		switch (type) {
		case MazeNode.TREASURE_BLOCK: {
			Inventory.content.add(MazeNode.TREASURE_BLOCK);
		} break;
		// Besides the inventory entry, the map also makes the UIFrame stage add its icon.
		case MazeNode.TREASURE_MAP: {
			Inventory.content.add(MazeNode.TREASURE_MAP);
			((UIFrame)getStage()).spawnMapIcon();
		}break;
		case MazeNode.TREASURE_ART_0: {
			Prefs.foundArtifact(0);
		} break;
		case MazeNode.TREASURE_ART_1: {
			Prefs.foundArtifact(1);
		} break;
		case MazeNode.TREASURE_ART_2: {
			Prefs.foundArtifact(2);
		} break;
		case MazeNode.TREASURE_ART_3: {
			Prefs.foundArtifact(3);
		} break;
		case MazeNode.TREASURE_ART_4: {
			Prefs.foundArtifact(4);
		} break;
		case MazeNode.TREASURE_ART_5: {
			Prefs.foundArtifact(5);
		} break;
		case MazeNode.TREASURE_ART_6: {
			Prefs.foundArtifact(6);
		} break;
		case MazeNode.TREASURE_ART_7: {
			Prefs.foundArtifact(7);
		} break;
		case MazeNode.TREASURE_BLOCK_A: {
			Inventory.content.add(MazeNode.TREASURE_BLOCK_A);
		} break;
		// Block B also marks the maze manager's chest as opened.
		case MazeNode.TREASURE_BLOCK_B: {
			Inventory.content.add(MazeNode.TREASURE_BLOCK_B);
			GdxGame.getMazeManager().chestOpened = true;
		} break;
		}
	}
	
	public void show () {
		GdxAssets.playSound("sound/popup.ogg");
		addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.6f, Interpolation.swingOut),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// Unlike the other popups, show() leaves the input processor unchanged.
						takeButton.spawn();
					}					
				}))
			);	
	}
}
